/*
 * Hosts a three-tab news page with hot items, announcements and activities, each a fragment
 * switched by a SlidingTab. initViews reads the starting tab from the intent and builds the
 * fragments and localized tab names. It puts them and the colors, images and view ids into one
 * TabParam, then hands that to SlidingTab. Last it wires the back button and sets the localized
 * title. The activity registers with the CatchExcep application in initViews and is removed from
 * it in onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.ui.SlidingTab;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

public class InformationActivity extends BaseFragmentActivity {

	private SlidingTab slidingTab;
	private CatchExcep application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.information_activity);
		
		// A null state is replaced by an empty Bundle, so super.onCreate always receives a
		// non-null one.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
		}
		super.onCreate(savedInstanceState);
		
		initViews(null);
	}

	@Override
	public void initViews(View view) {
		
		// application
		application = (CatchExcep) getApplication();
		application.addActivity(this);		

		// iTag selects the starting tab and defaults to 1, so without the extra the announcement
		// tab (second of three) opens first.
		int iTag = getIntent().getIntExtra("iTag", 1);
		int ToIndex = getIntent().getIntExtra("ToIndex", 0);

		// 准备3个fragment页面
		final Fragment[] fragments = new Fragment[3];
		fragments[0] = new InformationInfoHotFragment();
		fragments[1] = new InformationManagementFragment();
		fragments[2] = new InformationBuddhaAcFragment();

		// Tab names are fetched from LanguageManager by key rather than from Android string
		// resources.
		String name1 = LanguageManager.getInstance(InformationActivity.this)
				.stringWithName("L_INFO_HOT");
		String name2 = LanguageManager.getInstance(InformationActivity.this)
				.stringWithName("L_INFO_ANNOUNCEMENT");
		String name3 = LanguageManager.getInstance(InformationActivity.this)
				.stringWithName("L_INFO_ACTIVITY");
		// 准备标题文字
		final String[] names = new String[] { name1, name2, name3 };

		final SlidingTab.TabParam tabParam = new SlidingTab.TabParam();
		tabParam.setItemSpace(0);
		tabParam.setTextColorId(getResources().getColor(R.color.color_236_194_156));
		tabParam.setFragments(fragments);
		tabParam.setViewPageId(R.id.viewPager_Info);
		tabParam.setTextSelectedColorId(getResources().getColor(R.color.white));
		tabParam.setSelectedImageId(R.drawable.public_segmentedcontrol_selected);
		tabParam.setmBackgroundImageId(R.drawable.public_segmentedcontrol_bg);
		tabParam.setmButtonNameArray(names);
		tabParam.setTabWidgetId(R.id.tabWidget_Info);
		tabParam.setDefaultIndex(iTag);
		tabParam.setTextSize(getResources().getDimension(R.dimen.y25));

		slidingTab = new SlidingTab(this, tabParam);

		final Button leftButton = (Button) findViewById(R.id.navigationbar_back_btn);
		leftButton.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		TextView title = (TextView) findViewById(R.id.navigationbar_title_tv);
		String textString = LanguageManager.getInstance(InformationActivity.this)
				.stringWithName("L_MAIN_HOME_ANNOUNCEMENT");
		title.setText(textString);

	}

	@Override
	public void initListeners(View view) {
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is handled by back() and consumed by returning true; every other key goes
		// to the base class.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initParams(Bundle savedInstanceState) {

	}
	
	protected void onDestroy()
	{
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
		// Drops the tab helper reference after the activity has been removed from the application.
		slidingTab = null;
	};

}
