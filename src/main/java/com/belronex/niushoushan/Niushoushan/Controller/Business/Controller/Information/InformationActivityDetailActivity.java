/*
 * Shows the detail of one activity-type news item fetched by its ID. onCreate inflates the layout,
 * then initViews registers with CatchExcep and finds the content views. initParams asks an
 * InformationManager for the detail with this activity as listener, and initListeners wires the
 * back button. On success, requestInformationSuccessWithResult fills labels and text and builds an
 * image carousel from the semicolon-separated detail URLs. The failure and paging callbacks leave
 * the screen unchanged.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information.InformationListenner;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information.InformationManager;
import com.belronex.niushoushan.Niushoushan.Model.Information.InformationEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;

public class InformationActivityDetailActivity extends BaseActivity implements InformationListenner{

	/** ScrollPicture. 	 */ 
	private HMScrollPicture _pHMScrollPicture;
	/**
	 * Views that receive the entity's fields; title is the navigation bar title, not a section
	 * label.
	 */
	private TextView title,content,activitytime,activityplace,activityneedknowcontent;
	private HMAlignTextView activityarrangement;
	
	private InformationManager manager;
	private CatchExcep application;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout = View.inflate(this, R.layout.information_detail_timeposition_activity, null);
		setContentView(layout);
		super.onCreate(savedInstanceState);

		initViews(layout);
		initParams(savedInstanceState);
		initListeners(layout);
	}

	@Override
	public void initViews(View view) {
		
		// application
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		
		title=(TextView) findViewById(R.id.navigationbar_title_tv);
		content=(TextView) findViewById(R.id.information_InfoHot_detail_content);
		activityarrangement=(HMAlignTextView) findViewById(R.id.information_InfoHot_detail_activityarrangementcontent);
		activitytime=(TextView) findViewById(R.id.information_InfoHot_detail_activitytimecontent);
		activityplace=(TextView) findViewById(R.id.information_InfoHot_detail_activityplacecontent);
		activityneedknowcontent=(TextView) findViewById(R.id.information_InfoHot_detail_activityneedknowcontent);
	}
	
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	};

	@Override
	public void initListeners(View view) {
		final Button navigationbar_back_btn = (Button) findViewById(R.id.navigationbar_back_btn);
		navigationbar_back_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		// The item ID comes from the "ID" string extra of the starting intent.
		Intent intent=getIntent();
		String id=intent.getStringExtra("ID");
		
		
		// The manager is built with the type string "3", and this activity is set as its listener
		// before the request is sent so the result callback reaches it.
		InformationManager manager = new InformationManager(getBaseContext(),"3");

	       // 注册监听事件
	    manager.setInformationListenner(this);
	     // 发送获取详情的请求
	    
	     manager.requestInformationDetailById(id);
		
	}
	
	
	@Override
	public void requestInformationSuccessWithResult(InformationEntity entity) {
		// The section labels are looked up and given their text each time a result arrives.
		TextView title=(TextView) findViewById(R.id.information_InfoHot_detail_activityarrangement);
		title.setText("活动安排：");
		TextView title2=(TextView) findViewById(R.id.information_InfoHot_detail_activitytime);
		title2.setText("活动时间：");
		TextView title3=(TextView) findViewById(R.id.information_InfoHot_detail_activityplace);
		title3.setText("活动地点：");
		
		TextView title4=(TextView) findViewById(R.id.information_InfoHot_detail_activityneedknow);
		// The notes label is hidden, as is its content view further down, though both still get
		// their text.
		title4.setVisibility(View.GONE);
		title4.setText("活动须知：");
		
		this.title.setText(entity.getTitle());
		content.setText(entity.getSummary());
		// HMAlignTextView's setText takes two extra boolean flags along with the detail text.
		activityarrangement.setText(entity.getDetail(),true,true);
		activitytime.setText(entity.getTime());
		activityplace.setText(entity.getPlace());
		activityneedknowcontent.setVisibility(View.GONE);
		activityneedknowcontent.setText(entity.getExtra());
		
		// An empty URL string yields an empty array instead of split's one-element array holding
		// "", so no blank image is added; "a.jpg;b.jpg" gives two entries.
		String[] detailurl=entity.getDetailUrl().isEmpty() ? new String[0] : entity.getDetailUrl().split(";");
		
		RelativeLayout pImageRelativeLayout = (RelativeLayout) findViewById(R.id.information_InfoHot_detailmore_pic);
		
		
		initScrollPicture(pImageRelativeLayout,detailurl);
		
	}
	
	/**
	 * 初始化滚动图片控件
	 */
	private void initScrollPicture(RelativeLayout pRelativeLayout,String[] url) {
		// Each URL becomes one network-type carousel image; an empty array yields an empty list.
		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();
		for (int i = 0; i < url.length; i++) {
			String sImageUrl = url[i];

			HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
			pHMScrollPictureImage.setsImageUrl(sImageUrl);

			arrayImageList.add(pHMScrollPictureImage);
		}

	
			// A new carousel is created with the base context and added to the container on every
			// call.
			_pHMScrollPicture = new HMScrollPicture(getBaseContext(), null);
			pRelativeLayout.addView(_pHMScrollPicture);

		_pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
		// Automatic scrolling is stopped right after the images are loaded.
		_pHMScrollPicture.stopAutoScroll();
	}

	
	/**
	 * Receives image taps but does nothing with them.
	 */
	private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
		@Override
		public void onImageClick(int iIndex, View pView) {

		}
	};


	@Override
	public void requestInformationFailure() {
		
	}

	@Override
	public void requestNewDataListener(BaseManager.RequestResultCode pRequestResultCode) {
		
	}

	@Override
	public void requestMoreDataListener(BaseManager.RequestResultCode pRequestResultCode) {
		
	}
}
