package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Inbox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationActivityDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationAnnouncementDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Inbox.InboxListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Inbox.InboxManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Inbox.INBOX_TYPE;
import com.belronex.niushoushan.Niushoushan.Model.Inbox.InboxEntity;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Inbox.InboxAdapter;
import com.belronex.niushoushan.R;

import java.util.List;

public class InboxViewFragment extends Fragment implements InboxListener {

	private ListView listView;
	private InboxAdapter adapter;
	private InboxManager manager;
	private Button btn_back;
	private TextView title, navigationbar_right_btn;
	private TextView count;
	private ImageView btn_sift;
	private RelativeLayout Rela_NoInbox;
	private ImageView inbox_mail_sum_imgv;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(view==null){
			view = inflater.inflate(R.layout.inbox_fragment, container, false);
			
			
			/*
			 * 去掉重复inflate布局的异常
			 */
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initDate(view);
			initParams();
			
		}
		
		return view;
		
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser && manager != null) {
			manager.requestNewDataAsync();
		}
	}
	
	
	private void initView() {
		count = (TextView) view.findViewById(R.id.inbox_mail_sum_tv);
		btn_back = (Button) view.findViewById(R.id.navigationbar_back_btn);
		btn_sift = (ImageView) view.findViewById(R.id.navigationbar_right_img_btn);
		inbox_mail_sum_imgv = (ImageView) view.findViewById(R.id.inbox_mail_sum_imgv);
		title = (TextView) view.findViewById(R.id.navigationbar_title_tv);
		navigationbar_right_btn = (TextView) view.findViewById(R.id.navigationbar_right_btn);
		Rela_NoInbox = (RelativeLayout) view.findViewById(R.id.Rela_NoInbox);
		
		btn_back.setVisibility(View.INVISIBLE);
		btn_sift.setVisibility(View.VISIBLE);
		btn_sift.setBackgroundResource(R.drawable.inbox_post);
		title.setText(LanguageManager.getInstance(getActivity())
				.stringWithName("L_MAIN_TABBAR_MESSAGE"));
	}

	

	@Override
	public void onResume() {
		super.onResume();

	}
	
	private void initParams() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				if(adapter.getCount()==manager.inboxList.size()){
					InboxEntity item = manager.getInboxList().get(position);
					Intent intent = new Intent();
					manager.changeReadStateToReadWithInboxListWithEntity(item);
					if(manager.inboxList.get(position).getType()==INBOX_TYPE.INBOXTYPE_ALLTEXT){
						intent = new Intent(getActivity(),InboxDetailActivity.class);
						intent.putExtra("InboxTitle",manager.inboxList.get(position).getTitle());
						intent.putExtra("InboxSum",manager.inboxList.get(position).getIntroduction());
						intent.putExtra("count",manager.unReadInboxList.size());
						startActivity(intent);
					}else if(manager.inboxList.get(position).getType()==INBOX_TYPE.INBOXTYPE_AC){
						intent = new Intent(getActivity(),InformationActivityDetailActivity.class);
						intent.putExtra("ID", manager.inboxList.get(position).getReceiptID());
						startActivity(intent);
					}else if(manager.inboxList.get(position).getType()==INBOX_TYPE.INBOXTYPE_AN){
						intent = new Intent(getActivity(),InformationAnnouncementDetailActivity.class);
						intent.putExtra("ID", manager.inboxList.get(position).getReceiptID());
						startActivity(intent);
					}
					if(manager.unReadInboxList.size()<1){
						count.setVisibility(View.INVISIBLE);
						btn_sift.setVisibility(View.INVISIBLE);
						inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
					}
					count.setText(manager.unReadInboxList.size()+"");
				}else{
					InboxEntity item = manager.unReadInboxList.get(position);
					Intent intent = new Intent();
					manager.changeReadStateToReadWithInboxListWithEntity(item);
					if(item.getType()==INBOX_TYPE.INBOXTYPE_ALLTEXT){
						intent = new Intent(getActivity(),InboxDetailActivity.class);
						intent.putExtra("InboxTitle",item.getTitle());
						intent.putExtra("InboxSum",item.getIntroduction());
						intent.putExtra("count",manager.unReadInboxList.size());
						startActivity(intent);
					}else if(item.getType()==INBOX_TYPE.INBOXTYPE_AC){
						intent = new Intent(getActivity(),InformationActivityDetailActivity.class);
						intent.putExtra("ID", item.getReceiptID());
						startActivity(intent);
					}else if(item.getType()==INBOX_TYPE.INBOXTYPE_AN){
						intent = new Intent(getActivity(),InformationAnnouncementDetailActivity.class);
						intent.putExtra("ID", item.getReceiptID());
						startActivity(intent);
					}
					if(manager.unReadInboxList.size()==0){
						inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
						count.setVisibility(View.INVISIBLE);
						btn_sift.setVisibility(View.INVISIBLE);
					}
					count.setText(manager.unReadInboxList.size()+"");
				}
				
			}
		});
		
		btn_sift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				List<InboxEntity> inboxList = manager.unReadInboxList;
				if(adapter.getCount()==manager.inboxList.size()){
					adapter = new InboxAdapter(getActivity(), inboxList);
					listView.setAdapter(adapter);
					count.setText(adapter.getCount()+"");
				}else{
					inboxList = manager.getInboxList();
					adapter = new InboxAdapter(getActivity(), inboxList);
					listView.setAdapter(adapter);
					count.setText(manager.unReadInboxList.size()+"");
				}
			}
		});
		
		
	}
	

	public void initDate(View v) {
		listView = (ListView) v.findViewById(R.id.inbox_list_view);
		manager = new InboxManager(getActivity());
		manager.setListener(this);
		manager.setRequestListener(this);
		manager.requestNewDataAsync();
	}

	@Override
	public void requestNewDataListener(BaseManager.RequestResultCode code) {

	}

	@Override
	public void requestMoreDataListener(BaseManager.RequestResultCode code) {

	}

	@Override
	public void inboxManagerInboxListRequestSuccess() {
		List<InboxEntity> inboxList = manager.getInboxList();
		adapter = new InboxAdapter(getActivity(), inboxList);
		listView.setAdapter(adapter);
		if(inboxList.size()==0){
			Rela_NoInbox.setVisibility(View.VISIBLE);
			inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
			count.setVisibility(View.INVISIBLE);
			btn_sift.setVisibility(View.INVISIBLE);
		}else{
			Rela_NoInbox.setVisibility(View.INVISIBLE);
		}
		if( manager.unReadInboxList.size()==0){
			inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
			count.setVisibility(View.INVISIBLE);
			btn_sift.setVisibility(View.INVISIBLE);
		}
		if(adapter.getCount()==manager.inboxList.size()){
			count.setText(manager.unReadInboxList.size()+"");
		}
		if(manager.inboxList.size()==0){
			Rela_NoInbox.setVisibility(View.VISIBLE);
			inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
			count.setVisibility(View.INVISIBLE);
			btn_sift.setVisibility(View.INVISIBLE);
		}
		if(manager.inboxList.size()==0){
			Rela_NoInbox.setVisibility(View.VISIBLE);
			inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
			count.setVisibility(View.INVISIBLE);
			btn_sift.setVisibility(View.INVISIBLE);
		}
		
		
	}

	@Override
	public void inboxManagerInboxListRequestFailure() {
		Rela_NoInbox.setVisibility(View.VISIBLE);
		inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
		count.setVisibility(View.INVISIBLE);
		btn_sift.setVisibility(View.INVISIBLE);
		Log.d("asd", "sd");
	}

}
