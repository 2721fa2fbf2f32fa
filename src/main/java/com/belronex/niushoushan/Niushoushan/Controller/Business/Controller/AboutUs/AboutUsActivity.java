/*
 * Shows a fixed about-us screen. On creation it registers the activity with the CatchExcep
 * application, loads an AboutUsEntity through AboutUsManager and copies its fields into the text
 * views. It also turns a background drawable into a bitmap for the image view. onDestroy undoes
 * both: it unregisters the activity and recycles that bitmap. Only initViews does work;
 * initListeners and initParams are empty overrides of BaseActivity hooks.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.AboutUs;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.AboutUs.AboutUsManager;
import com.belronex.niushoushan.Niushoushan.Model.AboutUs.AboutUsEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

public class AboutUsActivity extends BaseActivity {

	/**
	 * Kept as a field so onDestroy can reach the bitmap it shows and release it.
	 */
	private ImageView iv_bg = null;
	private TextView tv_CompanyName = null;
	private TextView tv_Helper = null;
	private TextView tv_Version = null;
	private TextView tv_Service = null;
	private TextView tv_Phone = null;
	private TextView tv_Copyright = null;

	// 异常处理 begin
	private CatchExcep application;

	// 异常处理 end

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// request no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The no-title request above has to come before setContentView, because Android rejects
		// window features once content has been added.
		super.onCreate(savedInstanceState);
		View parentView = View.inflate(this, R.layout.aboutus_activity, null);
		this.setContentView(parentView);

		// initViews must run here because it assigns application, which onDestroy later
		// dereferences.
		initViews(parentView);
		initListeners(parentView);
		initParams(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Reverses the addActivity registration made in initViews.
		application.setCurrentActivity(null);
		application.removeActivity(this);

		// The drawable is detached from the view before its bitmap is recycled, so the view never
		// draws a recycled bitmap; the cast holds because setImageBitmap in initViews gave the
		// view a BitmapDrawable.
		BitmapDrawable bd = (BitmapDrawable) iv_bg.getDrawable();
		iv_bg.setImageDrawable(null);
		if (null != bd) {
			bd.getBitmap().recycle();
		}
		iv_bg = null;
	}

	@Override
	public void initViews(View parentView) {

		// 异常处理 begin
		application = (CatchExcep) getApplication();
		application.addActivity(this);

		// Every text on the screen comes from this entity, read once, so the screen shows new
		// values only after it is recreated.
		AboutUsManager mAboutUsManager = new AboutUsManager(this);
		AboutUsEntity mAboutUsEntity = mAboutUsManager.getAboutUsEntity();

		// background pic
		iv_bg = (ImageView) findViewById(R.id.about_us_bg);
		// The resource is turned into a bitmap so that the view holds a BitmapDrawable, which
		// onDestroy can recycle.
		iv_bg.setImageBitmap(HMDrawableUtil.drawableToBitmap(getResources()
				.getDrawable(R.drawable.aboutus_bg)));

		// company name
		tv_CompanyName = (TextView) findViewById(R.id.aboutus_companyname);
		tv_CompanyName.setText(mAboutUsEntity.getCompanyName());

		// helper
		tv_Helper = (TextView) findViewById(R.id.aboutus_helper);
		tv_Helper.setText(mAboutUsEntity.getHelper());

		// version
		tv_Version = (TextView) findViewById(R.id.aboutus_version);
		// The version gets a V prefix, so a version of 2.1 shows as V2.1.
		tv_Version.setText("V" + mAboutUsEntity.getVersion());

		// service
		tv_Service = (TextView) findViewById(R.id.aboutus_service);
		tv_Service.setText(mAboutUsEntity.getService());

		// phone
		tv_Phone = (TextView) findViewById(R.id.aboutus_phone);
		tv_Phone.setText(mAboutUsEntity.getPhoneNumber());

		// copyright
		tv_Copyright = (TextView) findViewById(R.id.aboutus_copyright);
		tv_Copyright.setText(mAboutUsEntity.getCopyright());

		// The back button on the shared navigation bar calls back() from the base class.
		Button btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		TextView tv_aboutUsName = (TextView)findViewById(R.id.navigationbar_title_tv);
		tv_aboutUsName.setText(mAboutUsEntity.getAboutUsName());
	}

	@Override
	public void initListeners(View parentView) {

	}

	@Override
	public void initParams(Bundle params) {

	}
}
