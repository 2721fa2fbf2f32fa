/*
 * Shows the detail of one announcement fetched by ID. The navigation title becomes the item's
 * title, the body goes into an aligned text view, and images from the semicolon-separated detail
 * URLs go into a carousel. The flow matches the activity detail screen: initViews registers with
 * CatchExcep, initParams sends the request with this activity as listener, and initListeners wires
 * the back button. The success callback fills the screen.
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

public class InformationAnnouncementDetailActivity extends BaseActivity implements InformationListenner{

	/** ScrollPicture. 	 */ 
	private HMScrollPicture _pHMScrollPicture;
	private HMAlignTextView tv_content;
	
	private CatchExcep application;
	/**
	 * Holds the title of the latest result; initScrollPicture copies it onto each image, so it
	 * must be set before that call.
	 */
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout = View.inflate(this, R.layout.information_detail_content_activity, null);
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
				
		tv_content=(HMAlignTextView) findViewById(R.id.information_InfoHot_detail_content);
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
		Intent intent=getIntent();
		String id=intent.getStringExtra("ID");
		
		
		// The manager is built with type "3" and given this listener before the detail request for
		// the intent's "ID" extra is sent.
		InformationManager manager = new InformationManager(getBaseContext(),"3");

	       // 注册监听事件
	    manager.setInformationListenner(this);
	     // 发送获取详情的请求
	    
	     manager.requestInformationDetailById(id);
		
	}
	
	
	@Override
	public void requestInformationSuccessWithResult(InformationEntity entity) {
		// A local lookup of the navigation bar view, separate from the title string field assigned
		// below.
		TextView title=(TextView) findViewById(R.id.navigationbar_title_tv);
		title.setText(entity.getTitle());
		tv_content.setText(entity.getDetail(),true,true);
		
		// Assigned before initScrollPicture runs so every carousel image carries this title.
		this.title=entity.getTitle();
		
		// An empty URL string gives no images; "x.png;y.png" splits into two carousel entries.
		String[] detailurl=entity.getDetailUrl().isEmpty() ? new String[0] : entity.getDetailUrl().split(";");
		
		RelativeLayout pImageRelativeLayout = (RelativeLayout) findViewById(R.id.Information_detail_imageScrollView_relativelayout);
		
		
		initScrollPicture(pImageRelativeLayout,detailurl);
		
	}
	
	/**
	 * 初始化滚动图片控件
	 */
	private void initScrollPicture(RelativeLayout pRelativeLayout,String[] url) {
		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();
		for (int i = 0; i < url.length; i++) {
			String sImageUrl = url[i];

			HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
			// Every image gets the same announcement title taken from the field.
			pHMScrollPictureImage.setsTitle(title);
			pHMScrollPictureImage.setsImageUrl(sImageUrl);

			arrayImageList.add(pHMScrollPictureImage);
		}

	
			// A new carousel is added to the layout on each successful result.
			_pHMScrollPicture = new HMScrollPicture(getBaseContext(), null);
			pRelativeLayout.addView(_pHMScrollPicture);

		_pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
		_pHMScrollPicture.stopAutoScroll();
	}

	
	/**
	 * Receives image taps but ignores them.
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
