/*
 * Shows a tip whose title, body text and image URLs all arrive as Intent extras, so nothing is
 * loaded here. initViews fills the title bar and the aligned text view and builds an image
 * carousel. The carousel auto-scrolls between onResume and onPause, and the back button calls the
 * base class back().
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;

/**
 * 功能描述：贴士详情界面
 */
public class TipsListDetailActivity extends BaseActivity {

	public String TipsID;
	/**
	 * Read from the "TipsImageURL" extra in initViews and consumed by initScrollPicture, which
	 * therefore must run after that read.
	 */
	public String TipsImageURL;
	public String TipsDetailtvPar;
	public Button btn_back;
	public HMAlignTextView TipsDetailtv;
	private HMScrollPicture _pHMScrollPicture;//滚动视图
	private CatchExcep application;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// activity layout
		View vi = View.inflate(this,R.layout.tourismservice_tips_list_detail_activity, null);
		//getId
		initDate();
		// initDate can run before the layout is set because it only reads the Intent.
		setContentView(vi);
		application = (CatchExcep) getApplication();
		//add activity
		application.addActivity(this);
		//界面初始化
		initViews(vi);
		//绑定事件
		initListeners(vi);
		//参数设置
		initParams(savedInstanceState);
	}
	//getId
	private void initDate() {
		TipsID = this.getIntent().getStringExtra("TipsID");
	}
	//初始化界面元素
	@Override
	public void initViews(View view) {
		btn_back =(Button)findViewById(R.id.navigationbar_back_btn);
		TipsDetailtv = (HMAlignTextView) findViewById(R.id.tv_tipsDetail);
		// The extras are read here, not in initDate. A missing "TipsImageURL" leaves null, which
		// initScrollPicture turns into the local default picture.
		TipsImageURL = this.getIntent().getStringExtra("TipsImageURL");
		TipsDetailtvPar = this.getIntent().getStringExtra("TipsDetailtv");
		String TipsTitle = this.getIntent().getStringExtra("TipsTitle");
		((TextView)findViewById(R.id.navigationbar_title_tv)).setText(TipsTitle);
		TipsDetailtv.setText(TipsDetailtvPar,true,true);
		//轮播图
		RelativeLayout pImageRelativeLayout = (RelativeLayout)findViewById(R.id.Rela_tipsImage);
		initScrollPicture(pImageRelativeLayout);
	}
	
	
	/**
	 * 初始化顶部滚动视图
	 */
	private void initScrollPicture(RelativeLayout pImageRelativeLayout){
		
		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();//图片数据
		String sImageUrl = TipsImageURL;
		// Semicolon-separated URLs become one network page each. For example, "x.png;y.png" gives
		// two pages, and null or empty gives one local tmp_default.png page.
		if (sImageUrl != null && !sImageUrl.equals("")) {
			//网络图片
			String[] arrayImageUrl = sImageUrl.split(";");
			for(int i=0;i<arrayImageUrl.length;i++){
				HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
				pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
				pHMScrollPictureImage.setsImageUrl(arrayImageUrl[i]);
				arrayImageList.add(pHMScrollPictureImage);
			}
		} else {
			//本地图片
			HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
			pHMScrollPictureImage.setsImageUrl("tmp_default.png");
			arrayImageList.add(pHMScrollPictureImage);
		}
		
		// Auto-scroll is stopped right after the images are set; onResume then starts it, and it
		// runs until onPause.
		_pHMScrollPicture = new HMScrollPicture(this, null);
		pImageRelativeLayout.addView(_pHMScrollPicture);
		_pHMScrollPicture.setImageResources(arrayImageList,pHMScrollPictureListener);
		_pHMScrollPicture.stopAutoScroll();
	}
	
	/**
	 * 滚动视图事件
	 */
	private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
		
		// Taps on a picture are ignored.
		@Override
		public void onImageClick(int index, View view) {
		}
		
	};
	
	@Override
	public void initListeners(View view) {
		btn_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				TipsListDetailActivity.this.back();
			}
		});	
		
	}

	@Override
	public void initParams(Bundle params) {
		
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Relies on initViews having built _pHMScrollPicture during onCreate, which runs before
		// the first onResume.
		_pHMScrollPicture.startAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current-activity reference and removes this activity from the
		// list it joined in onCreate; the carousel is stopped last.
		application.setCurrentActivity(null);
		application.removeActivity(this);
		_pHMScrollPicture.stopAutoScroll();

	}
}
