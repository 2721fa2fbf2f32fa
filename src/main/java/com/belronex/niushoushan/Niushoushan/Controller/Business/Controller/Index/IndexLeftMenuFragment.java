/*
 * Builds the left drawer menu: three fixed buttons and a five-row list. Each click starts an
 * activity, shows a toast or a dialog, or calls back to the host through
 * LeftMenuItemSelectedListener. The listener must be set before any click, because every handler
 * except the settings button dereferences it. IndexActivity sets it before adding the fragment and
 * again on reuse.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.AboutUs.AboutUsActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OfflineData.OfflineDataActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OneButtonCall.OneButtonCallActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OfflineData.OfflineDataManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Index.IndexLeftMenuListAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IndexLeftMenuFragment extends Fragment {

	View view;
	private RelativeLayout rv_onBtnCall;


	private RelativeLayout rv_index;
	private RelativeLayout rv_serviceCall;
	private ListView listV_btn;
	private RelativeLayout Rela_index_set;


	ImageView bg_iv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root view is not attached here and the fragment
		// framework places it in the container.
		view = inflater.inflate(R.layout.index_leftmenu_fragment, null);

		// Runs on each view creation, so the labels, adapter and click handlers are rebuilt
		// whenever the view is recreated.
		initView();
		return view;
	}

	public void initView() {
		bg_iv = (ImageView) view.findViewById(R.id.left_menu_bg);
		Rela_index_set= (RelativeLayout) view.findViewById(R.id.Rela_index_set);

		bg_iv.setImageBitmap(PublicUtil.decodeSampledBitmapFromResource(
				getResources(), R.drawable.index_leftmenu_bg, 4));

		HMImageButton HMIBtn_onebtncall = (HMImageButton) view
				.findViewById(R.id.index_leftmenu_onebtncall);
		// Button labels come from LanguageManager keys rather than from layout text.
		HMIBtn_onebtncall.setText(LanguageManager.getInstance(getActivity())
				.stringWithName("L_ONEKEYTOALARM"));

		HMImageButton HMIBtn_inbox = (HMImageButton) view
				.findViewById(R.id.index_leftmenu_inbox);
		HMIBtn_inbox.setText(LanguageManager.getInstance(getActivity())
				.stringWithName("L_MAIN_TABBAR_MESSAGE"));

		HMImageButton HMIBtn_servicecall = (HMImageButton) view
				.findViewById(R.id.index_leftmenu_servicecall);
		HMIBtn_servicecall.setText(LanguageManager.getInstance(getActivity())
				.stringWithName("L_CALLSERVICE"));

		listV_btn = (ListView) view.findViewById(R.id.index_leftmenu_listview);
		IndexLeftMenuListAdapter adapter = new IndexLeftMenuListAdapter(
				getActivity());
		listV_btn.setAdapter(adapter);
		listV_btn.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Every row first asks the host to close the drawer, then acts by position;
				// positions follow the row order of IndexLeftMenuListAdapter.
				mLeftMenuItemSelectedListener.leftMenuClick();
				switch (position) {
					case 0:

						Intent intent = new Intent();
						intent.setClass(getActivity(), AboutUsActivity.class);
						getActivity().startActivity(intent);
						break;
					case 1:
						// leftMenuClickToShare closes the drawer again, which has no further
						// effect, and starts the share screen.
						mLeftMenuItemSelectedListener.leftMenuClickToShare();
						break;
					case 2:
						// Clears both the memory and the disk image caches before confirming with
						// a toast.
						ImageLoader.getInstance().clearMemoryCache();
						ImageLoader.getInstance().clearDiskCache();
						HMToastUtil.showShortToast(getActivity(), "清除缓存成功");
						break;
					case 3:

						/**
						 * 判断是否有数据是下载过的
						 */
						OfflineDataManager offlineDataManager = OfflineDataManager
								.getInstance(getActivity());
						// Opens the offline-data screen only if some data was downloaded before;
						// otherwise it shows a toast.
						boolean isExistLocalInfo = offlineDataManager.isExistLocalInfo();
						if (isExistLocalInfo) {
							// 下载过数据
							Intent mIntent = new Intent();
							mIntent.setClass(getActivity(),
									OfflineDataActivity.class);
							getActivity().startActivity(mIntent);
						} else {
							Toast.makeText(getActivity(), "暂时还没有离线数据信息", Toast.LENGTH_SHORT).show();
						}




						break;
					case 4:
						/**
						 * 从配置文件中获取游览区的电话号码
						 */
						String mPhoneNum = LanguageManager.getInstance(getActivity()).stringWithName("L_ABOUT_US_PHONE_NUMBER");
						// Same call dialog as the service button, with the number read from the
						// L_ABOUT_US_PHONE_NUMBER language key.
						HMCallDialog.Builder builder = new HMCallDialog.Builder(getActivity());
						builder.setTelNum(mPhoneNum);
						builder.create().show();
						break;
				}
			}
		});


		rv_onBtnCall = (RelativeLayout) view.findViewById(R.id.index_leftmenu_onebtncall);
		rv_onBtnCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the drawer before leaving for the one-button call screen.
				mLeftMenuItemSelectedListener.leftMenuClick();
				Intent intent = new Intent();
				intent.setClass(getActivity(), OneButtonCallActivity.class);
				getActivity().startActivity(intent);
			}
		});
		//收件箱

		rv_index = (RelativeLayout) view.findViewById(R.id.index_leftmenu_inbox);
		rv_index.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does not call leftMenuClick first; the host's leftMenuClickToInbox closes the
				// drawer itself before switching to tab 4.
				mLeftMenuItemSelectedListener.leftMenuClickToInbox();
			}
		});
		//服务
		rv_serviceCall = (RelativeLayout)view.findViewById(R.id.index_leftmenu_servicecall);
		rv_serviceCall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mLeftMenuItemSelectedListener.leftMenuClick();
				/**
				 * 从配置文件中获取游览区的电话号码
				 */
				String mPhoneNum = LanguageManager.getInstance(getActivity()).stringWithName("L_ABOUT_US_PHONE_NUMBER");
				HMCallDialog.Builder builder = new HMCallDialog.Builder(getActivity());
				builder.setTelNum(mPhoneNum);
				builder.create().show();
			}
		});

		Rela_index_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens settings without closing the drawer.
				Intent it = new Intent().setClass(getActivity(), IndexSetActivity.class);
				startActivity(it);
			}
		});


	}

	/**
	 * Null until setLeftMenuItemSelectedListener is called; any click that uses it before then
	 * throws.
	 */
	private LeftMenuItemSelectedListener mLeftMenuItemSelectedListener;

	/**
	 * Implemented by the host activity: leftMenuClick closes the drawer, and the other two methods
	 * also close it before acting.
	 */
	public interface LeftMenuItemSelectedListener {
		public void leftMenuClick();

		public void leftMenuClickToShare();

		public void leftMenuClickToInbox();
	}

	public void setLeftMenuItemSelectedListener(
			LeftMenuItemSelectedListener leftMenuItemSelectedListener) {
		this.mLeftMenuItemSelectedListener = leftMenuItemSelectedListener;
	}
}
