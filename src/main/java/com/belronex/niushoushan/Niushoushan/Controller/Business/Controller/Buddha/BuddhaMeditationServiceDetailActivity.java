/*
 * Shows one meditation-service entry passed in through Intent extras. MSTitleText sets the
 * navigation title, MSDetailText the body text, and MSDetailImage the pictures. The pictures go
 * into an HMScrollPicture added to the top RelativeLayout. Auto-scroll is stopped at creation,
 * resume, pause and destroy. The activity registers with the CatchExcep application in initViews
 * and unregisters in onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture.HMScrollPictureListener;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;

// 禅修服务详情
public class BuddhaMeditationServiceDetailActivity  extends BaseActivity {

	private HMScrollPicture _pHMScrollPicture;

	private CatchExcep application;
	private TextView tv_detail = null;
	private TextView tv_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		View view = View.inflate(this, R.layout.buddha_meditationservice_detail_activity, null);
		this.setContentView(view);

		// Null is passed because initViews finds its views through the activity after
		// setContentView, not through its argument.
		initViews(null);
		initListeners(null);
		initParams(null);

	}

	
	@Override
	public void initViews(View view) {
		application = (CatchExcep) getApplication();
		application.addActivity(this);

		tv_detail = (TextView) this.findViewById(R.id.buddha_ms_detail_text);
		tv_detail.setText(getIntent().getStringExtra("MSDetailText"));
		
		tv_title = (TextView) this.findViewById(R.id.navigationbar_title_tv);
		tv_title.setText(getIntent().getStringExtra("MSTitleText"));

		RelativeLayout pImageRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.buddha_ms_detail_top_relative);

		initScrollPicture(pImageRelativeLayout);

		Button btnBack = (Button) findViewById(R.id.navigationbar_back_btn);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				back();
			}
		});
	}

	@Override
	public void initListeners(View view) {

	}

	@Override
	public void initParams(Bundle savedInstanceState) {

	}

	/**
	 * After initScrollPicture this holds only the last image built; each pass overwrites it once
	 * the previous object is already in the list.
	 */
	private HMScrollPictureImage pHMScrollPictureImage;

	private void initScrollPicture(RelativeLayout pImageRelativeLayout) {

		ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();

		String sImageUrl = getIntent().getStringExtra("MSDetailImage");
		// A missing or empty MSDetailImage gives a single local image named tmp_default. Otherwise
		// the value is split on ';' and each piece becomes a network image in order. For example,
		// "a.jpg;b.jpg" gives two images. A trailing ';' adds nothing, because String.split drops
		// trailing empty strings.
		if(sImageUrl == null || sImageUrl.equals(""))
		{
			pHMScrollPictureImage = new HMScrollPictureImage();
			pHMScrollPictureImage
					.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
			pHMScrollPictureImage.setsImageUrl("tmp_default");
			arrayImageList.add(pHMScrollPictureImage);
		}
		else 
		{
			String[] arrayImageUrl = sImageUrl.split(";");
			for (int i = 0; i < arrayImageUrl.length; i++) {
				pHMScrollPictureImage = new HMScrollPictureImage();
				pHMScrollPictureImage
						.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
				pHMScrollPictureImage.setsImageUrl(arrayImageUrl[i]);
				arrayImageList.add(pHMScrollPictureImage);
			}
		}
		// The scroll view is created in code with null attributes and added to the layout before
		// its images are set.
		_pHMScrollPicture = new HMScrollPicture(this, null);
		pImageRelativeLayout.addView(_pHMScrollPicture);

		_pHMScrollPicture.setImageResources(arrayImageList,
				pHMScrollPictureListener);

		_pHMScrollPicture.stopAutoScroll();
	}

	/**
	 * This field initializer runs when the activity is constructed, before onCreate, so the
	 * listener already exists when initScrollPicture passes it. Image clicks are ignored.
	 */
	private HMScrollPictureListener pHMScrollPictureListener = new HMScrollPictureListener() {

		@Override
		public void onImageClick(int position, View imageView) {

		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// _pHMScrollPicture is created during onCreate, which always comes before onResume, so it
		// is non-null here.
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_pHMScrollPicture.stopAutoScroll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// application is set in initViews during onCreate; this line relies on that having run.
		application.setCurrentActivity(null);
		application.removeActivity(this);
        _pHMScrollPicture.stopAutoScroll();
	}
}
