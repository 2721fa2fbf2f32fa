/*
 * Pop-up list of licence plates that were searched before, shown in a window that fills the
 * screen. The plates come from CarLocatingManager.getHistoryCarPlate and are shown through
 * CarLocatingPlateHistoryAdapter. The adapter calls back clickPlateItem, which returns the chosen
 * plate to the caller under "plateNo" with result code 1002. A tap on the root view just closes
 * the screen. initParams runs before initViews, so the application registration and plateNumber
 * are ready before the list is built.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating.CarLocatingManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.CarLocating.CarLocatingPlateHistoryAdapter;
import com.belronex.niushoushan.R;

import java.util.List;

/**车辆找寻历史车牌列表
 * 
 *
 */
public class CarLocatingHistoryLicenseNumberPickActivity extends BaseActivity implements View.OnClickListener,CarLocatingPlateHistoryAdapter.CarLocatingPlateHistoryListener{

	private View view;
	private Button btn_detail;
	private RelativeLayout rl_payHistory;
	private TextView tv_historypay;
	private TextView tv_historyplate;
	private CatchExcep application;
	private List<String> historyPlate;
	/**
	 * Set only to "" in initParams, so onClick always takes the plain-finish path.
	 */
	String plateNumber;
	String license[];
    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(CarLocatingHistoryLicenseNumberPickActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		view = View.inflate(CarLocatingHistoryLicenseNumberPickActivity.this, R.layout.carlocating_historylicense_activity, null);
		
		setContentView(view);
		// Stretches the window to match the parent in both directions, so the dialog-style screen
		// fills the display.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setLayout(lp.width, lp.height);
		// Must run first: it sets application, which onDestroy uses, and sets plateNumber, which
		// onClick reads.
		initParams(savedInstanceState);
		initViews(view);
		initListeners(view);
		
		
	}
	
	
	@Override
	public void initViews(View view) {
		ListView list = (ListView) view.findViewById(R.id.carlocating_historylicense_listview);
		tv_historyplate = (TextView) view.findViewById(R.id.carloacating_historylicense_name_tv);
		
		CarLocatingManager carLocatingManager = new CarLocatingManager(CarLocatingHistoryLicenseNumberPickActivity.this);
		// Loads the history again with a new manager, replacing the list that initParams loaded;
		// the adapter uses this second list.
		historyPlate = carLocatingManager.getHistoryCarPlate();

		CarLocatingPlateHistoryAdapter adapter = new CarLocatingPlateHistoryAdapter(this, historyPlate);
		adapter.regisPlateClickListener(this);
		list.setAdapter(adapter);
		
		
	}

	
	@Override
	public void initListeners(View view) {
		// Tapping anywhere on the root view goes to onClick and closes the list.
		view.setOnClickListener(this);
	}
	
	
	@Override
	public void initParams(Bundle savedInstanceState) {
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		CarLocatingManager carLocatingManager = new CarLocatingManager(CarLocatingHistoryLicenseNumberPickActivity.this);
		historyPlate = carLocatingManager.getHistoryCarPlate();
		plateNumber = "";
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			// With plateNumber empty, the screen finishes without setting a result, so the
			// fragment's check for result 1002 does not match and its fields stay as they were.
			if(!plateNumber.equals("")){
				Intent intent = new Intent();
				intent.putExtra("plateNo", plateNumber);
				setResult(1002, intent);
				finish();
			}
			finish();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}


	@Override
	public void clickPlateItem(String plate) {
		Intent intent = new Intent();
		intent.putExtra("plateNo", plate);
		setResult(1002, intent);
		finish();
	}


	

}
