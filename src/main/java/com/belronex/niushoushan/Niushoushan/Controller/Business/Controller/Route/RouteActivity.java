/*
 * Hosts a three-tab page of route recommendations, scenic spots and travel notes, built by
 * SlidingTab from a TabParam filled in initViews. The tab shown first comes from the "iTag" intent
 * extra. Tab labels are localized through LanguageManager, and the back button in the navigation
 * bar calls back(). The activity adds itself to the application object when views are set up and
 * removes itself on destroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.ui.SlidingTab;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

public class RouteActivity extends BaseFragmentActivity {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteActivity.class);
    private CatchExcep application;
    private SlidingTab slidingTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.route_activity);
        // On a fresh start the bundle handed to super.onCreate carries "bg_color_key" set to
        // white; a restored bundle is passed through as is, without that key being added.
        if (null == savedInstanceState) {
            savedInstanceState = new Bundle();
            savedInstanceState.putInt("bg_color_key", Color.WHITE);
        }
        super.onCreate(savedInstanceState);
        initViews(null);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void initViews(View view) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        Intent intent=getIntent();
        // The starting tab defaults to 1 when the caller sets no "iTag" extra.
        int iTag=intent.getIntExtra("iTag",1);
        SlidingTab.TabParam param = new SlidingTab.TabParam();
        // buttons的间距
        int space = 0;
        param.setItemSpace(space);
        // 按钮的文字颜色
        int textColorId = RouteActivity.this.getResources()
                .getColor(R.color.color_236_194_156);
        param.setTextColorId(textColorId);
        // 默认选中index
        param.setDefaultIndex(iTag);
        // 页面中其它Fragment集合
        Fragment[] fragments = { new RouteRecommendFragment(),
                new RouteSpotFragment(), new RouteTravelNoteFragment() };
        // Fragments are listed in the same order as the names array below, recommendations, spots,
        // then travel notes, so each tab label lines up with its page.
        param.setFragments(fragments);
        // viewpager的id
        int viewpagerID = R.id.viewPager_Route;
        param.setViewPageId(viewpagerID);
        // 标签栏选中的文字颜色
        int UdPageIndicatorSelectedColorId = RouteActivity.this.getResources()
                .getColor(R.color.white);
        param.setTextSelectedColorId(UdPageIndicatorSelectedColorId);
        // 当前选中的按钮图片
        int selected_sliding_bottom = R.drawable.public_segmentedcontrol_selected;
        param.setSelectedImageId(selected_sliding_bottom);
        // 按钮背景图片
        int border_sliding_bottom_id = R.drawable.public_segmentedcontrol_bg;
        param.setmBackgroundImageId(border_sliding_bottom_id);
        LanguageManager languageManager = LanguageManager
                .getInstance(RouteActivity.this);
        // 标签栏
        String[] names = { languageManager.stringWithName("L_RT_ROUTE_LIST"),
                languageManager.stringWithName("L_RT_SPOT_LIST"),
                languageManager.stringWithName("L_RT_NOTE_LIST") };
        // Labels are looked up in the current language each time initViews runs.
        param.setmButtonNameArray(names);
        // 标签文字大小
        param.setTextSize(RouteActivity.this.getResources().getDimension(
                R.dimen.y25));
        // 标签栏的id
        param.setTabWidgetId(R.id.tabWidget_Route);
        // 创建SlidingTab对象
        slidingTab = new SlidingTab(RouteActivity.this, param);
        // 设置某个位置不能滑动
        slidingTab.setUnableSlideAtIndex(2);

        ((TextView) findViewById(R.id.navigationbar_title_tv)).setText(LanguageManager.getInstance(this)
                .stringWithName("L_RT_TITLE"));
        ((Button) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            // Navigation-bar back button leaves through the base class's back().
            @Override
            public void onClick(View v) {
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



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's current-activity reference before dropping this activity from
        // its registry.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }
}
