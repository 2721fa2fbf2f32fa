package cn.jpush.android.ui;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    final PushActivity activity;

    ToggleClickListener(final PushActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Go back in the page history if possible, otherwise close the activity
        if (null == activity.webView || !activity.webView.canGoBack()) {
            activity.close();
        } else {
            activity.webView.goBack();
        }
    }
}
