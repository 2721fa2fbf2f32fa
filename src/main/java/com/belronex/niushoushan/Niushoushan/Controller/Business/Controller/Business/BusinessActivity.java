/*
 * Shows a web page inside the app from the PUBLIC_BUSINESS_SERVER_URL string resource, under a
 * title bar whose text comes from LanguageManager. onCreate inflates the layout and then runs
 * initViews, which does all of the setup; initListeners and initParams are empty. The activity
 * registers itself with the CatchExcep application object when it starts and unregisters in
 * onDestroy. onDestroy also tears down the WebView. The back key first steps back through the
 * WebView's page history and only leaves the screen once no history is left.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Business;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

public class BusinessActivity extends BaseActivity {
    private CatchExcep application;
    private WebView pWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title window feature has to be requested before any content is set, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View container = View.inflate(this, R.layout.business_activity, null);
        setContentView(container);
        initViews(container);
        initListeners(container);
        initParams(savedInstanceState);
    }

    @Override
    public void initViews(View container) {
        // The cast only works if the manifest's application class is CatchExcep. onDestroy depends
        // on this field being set here.
        application = (CatchExcep) getApplication();
        application.addActivity(this);

        ((TextView) container.findViewById(R.id.navigationbar_title_tv)).setText(
                LanguageManager.getInstance(this).
                        stringWithName("L_MAIN_HOME_ECOMMERCE"));
        ((Button) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        pWebView = (WebView) container.findViewById(R.id.business_webview);
        // A link opens in this same WebView because loadUrl is called again and true is returned,
        // so the page is not handed to an outside browser.
        pWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // JavaScript is on, and scripts may open windows. The page is fit to the screen width and
        // is not laid out on a wide virtual viewport.
        WebSettings pSetting = pWebView.getSettings();
        pSetting.setJavaScriptEnabled(true);
        pSetting.setLoadWithOverviewMode(true);
        pSetting.setUseWideViewPort(false);
        pSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        pSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        final String sUrl = PublicUtil.getResString(R.string.PUBLIC_BUSINESS_SERVER_URL, this);
        pWebView.loadUrl(sUrl);
        pWebView.requestFocus();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's current-activity reference and removes this activity from its
        // list, which undoes the addActivity call in initViews.
        application.setCurrentActivity(null);
        application.removeActivity(this);
        // Removes the WebView's children and destroys it, then nulls the field so it is not used
        // again. After this, onKeyDown would fail on pWebView.
        if (null != pWebView) {
            pWebView.removeAllViews();
            pWebView.destroy();
            pWebView = null;
        }

    }

    @Override
    public void initListeners(View container) {

    }

    @Override
    public void initParams(Bundle bundle) {

    }

    /**
     * Back with page history steps back inside the WebView and consumes the event; back without
     * history runs back() and consumes the event; other keys use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event){
        boolean bIsHandle = false;
        if(keyCoder == KeyEvent.KEYCODE_BACK && pWebView.canGoBack()){
            pWebView.goBack();
            bIsHandle = true;
        }else if(keyCoder == KeyEvent.KEYCODE_BACK){
           back();
           bIsHandle = true;
        }else{
           bIsHandle = super.onKeyDown(keyCoder, event);
        }
        return bIsHandle;
    }
}
