/*
 * Shows the settings screen: a titled page with a back button and a list filled from setting
 * entries read through SettingManager. onCreate inflates the layout and calls initViews,
 * initParams and initListeners in that order. initViews looks up the title, the list and the back
 * button. initListeners then loads the entries and binds them to the list through SettingAdapter,
 * so the list must already be found by then.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.SettingManager.SettingManager;
import com.belronex.niushoushan.Niushoushan.Model.Setting.SettingEntity;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Index.SettingAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置列表页面
 */
public class IndexSetActivity extends BaseActivity {
	private TextView navigationbar_title_tv;
	private ListView lv_setting;
	/**
	 * Starts as an empty list but is replaced by whatever getSettingValueFromDB returns in
	 * initListeners.
	 */
	private List<SettingEntity> settinglist = new ArrayList<SettingEntity>();
	private SettingAdapter adapter;
	private SettingManager settingManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View layout = View.inflate(this, R.layout.index_set_activity, null);
		setContentView(layout);
		super.onCreate(savedInstanceState);
		
		// Passed null because initViews looks up every view with findViewById on the activity
		// rather than through the given view.
		initViews(null);
		initParams(savedInstanceState);
		initListeners(layout);
	}
	
	@Override
	public void initViews(View view) {
		navigationbar_title_tv = (TextView) findViewById(R.id.navigationbar_title_tv);
		navigationbar_title_tv.setText("设置");
		lv_setting = (ListView) findViewById(R.id.lv_setting);
		
		final Button navigationbar_back_btn = (Button) findViewById(R.id.navigationbar_back_btn);
		navigationbar_back_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@Override
	public void initListeners(View view) {	
		
		settingManager=new SettingManager(this);
		settinglist=settingManager.getSettingValueFromDB();
		// When the read returns null, no adapter is set and the list stays empty, but the item
		// click listener below is still attached.
		if (settinglist!=null)
		{
			 adapter=new SettingAdapter(this, settinglist);
			 lv_setting.setAdapter(adapter);
			 
		}
		
		lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}

	@Override
	public void initParams(Bundle savedInstanceState) {

	}
}
