/*
 * Screen with a title bar and list for past parking payments. It sets the localized title and a
 * fixed heading, and its back button calls back(). initViews registers the activity with the
 * CatchExcep application object, and onDestroy undoes that registration.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

/**车辆找寻历史缴费详情
 * 
 *
 */
public class CarLocatingPayHistoryActivity extends BaseActivity implements View.OnClickListener {

	private View view;
	private TextView tv_title;
	private CatchExcep application;
	private ListView listView;
	private ScrollView scrollView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The feature request has to come before setContentView, which in this method runs before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = View.inflate(CarLocatingPayHistoryActivity.this, R.layout.carlocating_payhistory_activity, null);
		setContentView(view);
		super.onCreate(savedInstanceState);
		initViews(view);
		initListeners(view);
		initParams(savedInstanceState);
		
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}


	@Override
	public void initViews(View container) {
		// Registration happens here rather than in initParams, so onDestroy's use of application
		// relies on initViews having run.
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		((TextView) container.findViewById(R.id.navigationbar_title_tv)).setText(
				LanguageManager.getInstance(this).
				stringWithName("L_CARLOCATING_TITLE"));
		tv_title = (TextView) container.findViewById(R.id.carlocating_payhistory_title);
		tv_title.setText("历史缴费详情");
		listView = (ListView) container.findViewById(R.id.carlocating_payhistory_listview);
		
	}
	
	
	@Override
	public void initListeners(View container) {
		((Button) container.findViewById(R.id.navigationbar_back_btn)).setOnClickListener(this);
		
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		
		
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the navigation back button is wired to this listener; any other id falls through to
		// the empty default.
		case R.id.navigationbar_back_btn:
			back();
			break;

		default:
			break;
		}
	}
}
