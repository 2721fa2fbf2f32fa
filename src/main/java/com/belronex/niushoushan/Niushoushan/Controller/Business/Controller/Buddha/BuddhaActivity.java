/*
 * Builds a four-tab screen in which each tab pairs a label, an icon drawable and a fragment class.
 * A TabFragmentManager renders the tab bar and places the chosen fragment into
 * buddha_content_frame. The activity registers itself with the CatchExcep application object in
 * initViews and unregisters in onDestroy. onDestroy therefore depends on initViews having set the
 * application field. The back key is sent to back() instead of the default handling.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.ui.fragmenttabhost.TabFragment;
import com.belronex.hmandlib.ui.fragmenttabhost.TabFragmentManager;
import com.belronex.hmandlib.ui.fragmenttabhost.TabItemProperty;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class BuddhaActivity extends BaseFragmentActivity {

	private CatchExcep application;
	private TabFragmentManager tabFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature is requested before setContentView because Android only accepts
		// window features before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buddha_activity);
		super.onCreate(savedInstanceState);
		initViews(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}

	@Override
	public void initViews(View view) {
		application = (CatchExcep) getApplication();
		application.addActivity(this);

		getIntent().getIntExtra("iTag", 0);
		getIntent().getIntExtra("ToIndex", 0);

		// The loop below reads the three arrays together, so entry i of each one describes tab i
		// from left to right. All three must stay the same length: the loop runs to
		// fragmentArray.length and would throw if the icon or label array were shorter. The last
		// two tabs both use BuddhaBlankFragment.
		java.lang.Class<?>[] fragmentArray = { BuddhaMeditationServiceFragment.class,
                                               BuddhaWorshipFragment.class,
				                               BuddhaBlankFragment.class,
                                               BuddhaBlankFragment.class};//左至右
		int[] mImageViewArray = {R.drawable.buddha_ms_tabbar_item,
                                 R.drawable.buddha_worship_tabbar_item,
				                 R.drawable.buddha_instrument_tabbar_item,
                                 R.drawable.buddha_onlinedonation_tabbar_item};

		String[] mTextviewArray = { "禅修服务",
                                    "礼佛仪轨",
                                    "万佛认供",
                                    "电子捐赠"};

		List<TabFragment> TabFragmentList = new ArrayList<TabFragment>();

		for (int i = 0; i < fragmentArray.length; i++) {
			TabFragment pTabFragment = new TabFragment(mTextviewArray[i], -1,
					mImageViewArray[i], fragmentArray[i]);

			TabFragmentList.add(pTabFragment);
		}

		// Applies one look to every tab item: the background selector, the item layout, and the
		// ids inside that layout for the icon, name and badge views.
		TabItemProperty pTabItemProperty = new TabItemProperty(
				R.drawable.selector_tab_background,
				R.layout.public_tab_item,
				R.id.ivIcon,
				R.id.tvName,

				R.id.home_badge);

		tabFragmentManager = new TabFragmentManager(this, TabFragmentList,
				pTabItemProperty, R.id.buddha_content_frame);

		tabFragmentManager.build(1);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the framework's own back handling does not also
		// run after back().
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initListeners(View view) {

	}

	@Override
	public void initParams(Bundle savedInstanceState) {

	}

}
