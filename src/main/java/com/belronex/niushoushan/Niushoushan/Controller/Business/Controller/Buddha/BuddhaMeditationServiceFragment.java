/*
 * Shows a list of meditation services, loaded by BuddhaMeditationServiceManager, that supports
 * pull-to-refresh and load-more. Tapping a row opens BuddhaMeditationServiceDetailActivity. The
 * fragment is the manager's request listener. Its callbacks turn each result code into one of four
 * message codes and post it through mHandler, whose callback updates the adapter, list and refresh
 * layout. The adapter reads manager.dataList, so the manager owns the data. The root view is
 * cached, so setup and the first request run once per fragment instance.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager.RequestResultCode;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Buddha.BuddhaMeditationServiceManager;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Buddha.BuddhaMeditationServiceAdapter;
import com.belronex.niushoushan.R;

public class BuddhaMeditationServiceFragment extends Fragment implements BaseManager.RequestListener {

	private View mRootView;
	private BuddhaMeditationServiceAdapter mBuddhaMsAdapter;
	private Handler mHandler;
	private PullToRefreshAndLoadLayout ptrl;
	
	private PullableListView2 mListView;
	private BuddhaMeditationServiceManager manager;
	
	private boolean isFirstLoad = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The manager and handler are created in onCreate, before onCreateView sends the first
		// request, so results always find a listener and a handler.
		manager = new BuddhaMeditationServiceManager(this.getActivity());
		manager.setRequestListener(this);
		initParms();
	}

	/**
	 * Message codes for mHandler: refresh error, load-more error, refresh success and load-more
	 * success. They are only compared within this class.
	 */
	private static final int TipsDataNewError = 10001;
	private static final int TipsDataMoreError = 10002;
	private static final int TipsDataNewSuccess = 10003;
	private static final int TipsDataMoreSuccess = 10004;
	
	private void initParms() {
		// A Handler built without a Looper binds to the calling thread, which is the main thread
		// here since initParms runs from onCreate. Posting through it lets results that arrive on
		// any thread update views on the main thread.
		Handler.Callback callback = new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				int msgcode = msg.what;
				// Every message comes from sendMsgToUI, so obj is always a RequestResultCode.
				RequestResultCode result = (RequestResultCode) msg.obj;

				switch (msgcode) {
				case TipsDataNewError:
					// After a failed refresh pull-up loading is turned off, so load-more is not
					// offered on a list that failed to load.
					mListView.setCanPullUp(false);
					ptrl.refreshFinish(1);
					break;
				case TipsDataMoreError:
					ptrl.loadmoreFinish(1, false); 
					break;
				case TipsDataNewSuccess:
					mBuddhaMsAdapter.setMDataList(manager.dataList);
					mBuddhaMsAdapter.notifyDataSetChanged();
					mListView.setAdapter(mBuddhaMsAdapter);
					ptrl.refreshFinish(0);
					// Example: a refresh that returns Success_No_More_Data shows the rows and
					// disables pull-up, while plain Success leaves pull-up enabled for the next
					// page.
					mListView.setCanPullUp(result != RequestResultCode.Success_No_More_Data);
					break;
				case TipsDataMoreSuccess:
					mBuddhaMsAdapter.setMDataList(manager.dataList);
					mBuddhaMsAdapter.notifyDataSetChanged();
					if(result == RequestResultCode.Success_No_More_Data){
						ptrl.loadmoreFinish(0, true); 
					}else{
						ptrl.loadmoreFinish(0, false); 
					}
					
					break;
				default:
					break;
				}
				// Returning false also lets the Handler's own handleMessage run, and a plain
				// Handler's version does nothing.
				return false;
			}
		};
		mHandler = new Handler(callback);

	}
	
	/**
	 * Puts the code in what and the result in obj, the two fields the callback reads.
	 */
	private void sendMsgToUI(int msgcode, RequestResultCode result) {
		Message msg = new Message();
		msg.what = msgcode;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// On later calls the cached view is reused, and no new request or listener setup takes
		// place.
		if (mRootView == null) { 
			// With a null parent the inflater does not apply the root element's layout_*
			// attributes from the XML.
			mRootView = inflater.inflate(R.layout.buddha_meditationservice_fragment,
					null);
			
			ptrl = ((PullToRefreshAndLoadLayout) mRootView.findViewById(R.id.refresh_view));
			ptrl.setOnRefreshListener(new PullToRefreshAndLoadLayout.OnRefreshListener() {
				
				@Override
				public void onRefresh(PullToRefreshAndLoadLayout pullToRefreshAndLoadLayout) {
					manager.requestNewDataAsync();
				}
				
				@Override
				public void onLoadMore(PullToRefreshAndLoadLayout pullToRefreshAndLoadLayout) {
					
					manager.requestMoreDataAsync();
				}
			});
			
			mListView = ((PullableListView2) mRootView.findViewById(R.id.listView_buddha_ms));
			mBuddhaMsAdapter = new BuddhaMeditationServiceAdapter(getActivity(), manager.dataList);
			mListView.setAdapter(mBuddhaMsAdapter);
			// The first refresh is requested only after the adapter is attached, so its success
			// message has a list to fill.
			manager.requestNewDataAsync();
			mListView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {

					Intent in = new Intent();
					in = new Intent(getActivity(), BuddhaMeditationServiceDetailActivity.class);
					
					// The row position is used directly as an index into getDataList(), so that
					// list must match the rows shown, with no header rows shifting positions.
					in.putExtra("MSDetailImage", manager.getDataList().get(position).getLargeImg());
					in.putExtra("MSDetailText", manager.getDataList().get(position).getDetail());
					in.putExtra("MSTitleText", manager.getDataList().get(position).getTitle());
					
					startActivity(in);
				}
			});
		}

		// A reused root view may still belong to the previous container. A view can have only one
		// parent, so it is detached here before the fragment manager adds it again.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		Button btnBack = (Button) mRootView.findViewById(R.id.navigationbar_back_btn);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				BaseFragmentActivity activity = ((BaseFragmentActivity) getActivity());
				activity.back();

			}
		});

		TextView title = (TextView) mRootView.findViewById(R.id.navigationbar_title_tv);
		title.setText("牛首佛缘");

		return mRootView;
	}

	/**
	 * Called when a refresh finishes. Both success codes count as success and any other code as an
	 * error. The code travels with the message so the handler can tell whether more pages remain.
	 */
	@Override
	public void requestNewDataListener(RequestResultCode result) {
		if(result == RequestResultCode.Success || result == RequestResultCode.Success_No_More_Data){
			sendMsgToUI(TipsDataNewSuccess,result);
		}else{
			sendMsgToUI(TipsDataNewError,result);
		}
	}

	@Override
	public void requestMoreDataListener(RequestResultCode result) {
		// The same mapping applies for load-more. Success_No_More_Data still counts as success,
		// and the handler then marks the end of the data.
		if(result == RequestResultCode.Success || result == RequestResultCode.Success_No_More_Data){
			sendMsgToUI(TipsDataMoreSuccess,result);
		}else{
			sendMsgToUI(TipsDataMoreError,result);
		}
	}
	
}
