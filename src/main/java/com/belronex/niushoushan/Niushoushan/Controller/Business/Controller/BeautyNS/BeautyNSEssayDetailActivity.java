/*
 * Shows one essay passed in through intent extras: its name in the title bar, its content in an
 * HMAlignTextView, and its contentUrl split on semicolons into network images for an
 * HMScrollPicture, with a local default image when the URL is absent. Auto-scroll is stopped after
 * setup and again on image click, resume, pause and destroy. The right navigation button shows a
 * loading prompt and renders the essay ScrollView on a worker thread through
 * RouteTools.getBitmapByView. A main-thread Handler then dismisses the prompt and opens the share
 * screen for a result, which is shown in a toast.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;

public class BeautyNSEssayDetailActivity extends BaseActivity {

	private HMAlignTextView tv_content;
	/**
	 * Created in initScrollPicture during initViews; onResume, onPause and onDestroy call it, so
	 * initViews must have run first.
	 */
	private HMScrollPicture _pHMScrollPicture;
	private RelativeLayout imageV_icon;
	/**
	 * Navigation bar that is shown or hidden each time hidden_topbottom is tapped.
	 */
	private RelativeLayout beautyns_navigationbar_relativelayout;
	private RelativeLayout hidden_topbottom;

	/**
	 * Created in initListeners on the main thread; the share worker thread posts to it, so the
	 * prompt and the next activity are handled on the main thread.
	 */
	private Handler mHandler;

	/**
	 * 异常处理 begin
	 */
	private CatchExcep application;

	/**
	 * 异常处理 end
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// request no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		View parentView = View.inflate(this, R.layout.beautyns_essay_detail_activity, null);
		this.setContentView(parentView);
		// With no saved state, a bundle with bg_image_key set to the essay background drawable id
		// goes to the base onCreate.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
			savedInstanceState.putInt("bg_image_key", R.drawable.beautyns_essay_detail_bg);
		}
		super.onCreate(savedInstanceState);

		// initViews comes first because initListeners attaches handlers to hidden_topbottom and
		// beautyns_navigationbar_relativelayout, which initViews looks up.
		this.initViews(parentView);
		this.initParams(savedInstanceState);
		this.initListeners(parentView);
	}
	
	@Override
	public void initViews(View parentView) {

		/**
		 * 异常处理 begin
		 */
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		/**
		 * 异常处理 end
		 */
		beautyns_navigationbar_relativelayout = (RelativeLayout)findViewById(R.id.beautyns_navigationbar_relativelayout);
		hidden_topbottom = (RelativeLayout)findViewById(R.id.beautyns_essay_detail_hiddentopbottom);
		
		Button navigationbar_right_btn = (Button)findViewById(R.id.navigationbar_right_btn);
		navigationbar_right_btn.setVisibility(View.VISIBLE);
		// The right button is made visible and colored #EEAA1E; its click starts the share flow
		// set up in initListeners.
		navigationbar_right_btn.setTextColor(Color.parseColor("#EEAA1E"));
		
		TextView tv_name = (TextView)findViewById(R.id.navigationbar_title_tv);
		tv_name.setText(getIntent().getStringExtra("name"));
		
		tv_content = (HMAlignTextView)findViewById(R.id.beautyns_essay_detail_content_textview);
		tv_content.setText(getIntent().getStringExtra("content"), true, true);
		
		RelativeLayout pImageRelativeLayout = (RelativeLayout)findViewById(
				R.id.beautyns_essay_detail_icon_imageview);
		initScrollPicture(pImageRelativeLayout);
	}
	
	/**
	 * Tapping any image, whatever its index, stops auto-scrolling.
	 */
	private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
		@Override
		public void onImageClick(int index, View v) {
			_pHMScrollPicture.stopAutoScroll();
		}
	};
	
	private void initScrollPicture(RelativeLayout pImageRelativeLayout) {
		ArrayList<HMScrollPictureImage> arrayImageList = 
				new ArrayList<HMScrollPictureImage>();
		
		String sImageUrl = getIntent().getStringExtra("contentUrl");
		// A null or empty contentUrl both fall to the else branch, which uses a single local
		// tmp_default.png.
		if (null != sImageUrl && !sImageUrl.equals("")) {
			// Each semicolon-separated piece becomes one network image, so "a.jpg;b.jpg" gives
			// two. String.split drops trailing empty pieces, so "a.jpg;" gives one, while
			// "a.jpg;;b.jpg" keeps an empty URL in the middle.
			String[] arrayImageUrl = sImageUrl.split(";");
			for (int i=0;i<arrayImageUrl.length;i++) {
				HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
				pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
				pHMScrollPictureImage.setsImageUrl(arrayImageUrl[i]);
				arrayImageList.add(pHMScrollPictureImage);
			}
		} else {
			HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
			pHMScrollPictureImage.setsImageUrl("tmp_default.png");
			arrayImageList.add(pHMScrollPictureImage);
		}
		_pHMScrollPicture = new HMScrollPicture(this, null);
		// The view is attached to the layout before its images are set.
		pImageRelativeLayout.addView(_pHMScrollPicture);
		_pHMScrollPicture.setImageResources(arrayImageList,
				pHMScrollPictureListener);
		// Auto-scroll is turned off right after loading, so the pictures do not advance by
		// themselves.
		_pHMScrollPicture.stopAutoScroll(); // 停止自动滚动
	}

	@Override
	public void initParams(Bundle params) {

	}

	@Override
	public void initListeners(View parentView) {
		Button btn_back = (Button)findViewById(R.id.navigationbar_back_btn);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
		Button navigationbar_right_btn = (Button)findViewById(R.id.navigationbar_right_btn);
		navigationbar_right_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SimplePrompt.getIntance().showLoadingMessage(
						BeautyNSEssayDetailActivity.this, "正在提取美文分享内容", true);

				// The snapshot of the essay ScrollView runs on a new thread; once it returns, an
				// empty message wakes the handler.
				Runnable mRunnable = new Runnable() {
					@Override
					public void run() {

						ScrollView scrollView = (ScrollView) findViewById(R.id.essaydetail);
						RouteTools.getBitmapByView(scrollView);
						
						Message msg = new Message();
						mHandler.sendMessage(msg);
					}
				};
				new Thread(mRunnable).start();
			}
		});
		
		// Each tap flips the navigation bar between VISIBLE and GONE; GONE also frees the space it
		// took in the layout.
		hidden_topbottom.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (beautyns_navigationbar_relativelayout.getVisibility() == View.VISIBLE) {
					beautyns_navigationbar_relativelayout.setVisibility(View.GONE);
				} else {
					beautyns_navigationbar_relativelayout.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// Any message, including the empty one from the share thread, dismisses the prompt and
		// opens the share screen with request code 1000, which onActivityResult matches.
		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {

				SimplePrompt.getIntance().dismiss();

				Intent intent = new Intent();
				intent.setClass(BeautyNSEssayDetailActivity.this.getBaseContext(), 
						BeautyNSEssayShareViewActivity.class);
				intent.putExtra("ShareContent", "美丽牛首App－诗画牛首欣赏");
				// The image path is the SD root from PublicUtil plus /nss/cache/share.png, so a
				// root of /sdcard gives /sdcard/nss/cache/share.png.
				intent.putExtra("ShareImagePath", 
						PublicUtil.getSDRootPath()+"/nss/cache/share.png");
				startActivityForResult(intent, 1000);
				
				return false;
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1001 for request 1000 shows a toast, built from "你点击了" plus the result
		// extra; every other code, including a cancel, does nothing.
		if (requestCode == 1000 && resultCode == 1001) {
			String result_value = data.getStringExtra("result");
			Toast.makeText(getApplicationContext(), 
					"你点击了"+result_value, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		// Auto-scroll is stopped again on each resume, pause and destroy, not only at setup.
		_pHMScrollPicture.stopAutoScroll(); //停止自动滚动
	}
	
	@Override
	protected void onPause() {
		
		super.onPause();
		_pHMScrollPicture.stopAutoScroll(); //停止自动滚动
	}
	
	@Override
	protected void onDestroy() {

		super.onDestroy();
		
		/**
		 * 异常处理 begin
		 */
		application.setCurrentActivity(null);
		// Reverses the addActivity registration made in initViews.
		application.removeActivity(this);
		/**
		 * 异常处理 end
		 */
		
		_pHMScrollPicture.stopAutoScroll(); //停止自动滚动
	}
}
