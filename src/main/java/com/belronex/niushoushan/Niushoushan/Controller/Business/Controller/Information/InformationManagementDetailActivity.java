/*
 * Shows a web page under a title bar, taking the URL from the launching intent's "webUrl" extra
 * and the title from its "title" extra, as InformationManagementFragment supplies them. onCreate
 * sets the no-title window feature and the content view, then runs initViews, initParams and
 * initListeners in that order. The activity registers with the CatchExcep application in initViews
 * and unregisters in onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

/**
 * Description: 资讯模块---公告详细新闻
 */
public class InformationManagementDetailActivity extends BaseActivity{

    private WebView webView;
    private CatchExcep application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is set, so this call has to come before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.infomation_management_detail_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        initViews(view);
        initParams(savedInstanceState);
        initListeners(view);
    }

    @Override
    public void initViews(View view) {
        // addActivity here pairs with removeActivity in onDestroy, so the application's list holds
        // this activity only while it is alive.
        application = (CatchExcep) getApplication();
        application.addActivity(this);

        TextView navTitle = (TextView)findViewById(R.id.navigationbar_title_tv);
        navTitle.setText(getIntent().getStringExtra("title"));
        webView = (WebView)findViewById(R.id.management_detail_webView);

        Intent intent = getIntent();
        String strUrl = intent.getStringExtra("webUrl");
        webView.loadUrl(strUrl);
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {

        ((Button) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                back();
            }
        });
    }
}
