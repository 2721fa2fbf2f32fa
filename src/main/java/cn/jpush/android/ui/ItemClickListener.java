/*
 * Row-click handler for a ListViewActivity: it takes the tapped push item from the list it was
 * given, marks it read and starts the activity intent built for it.
 */
package cn.jpush.android.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.jpush.android.data.DownloadRequest;
import cn.jpush.android.util.DeviceInfo;

import java.util.List;

final class ItemClickListener implements AdapterView.OnItemClickListener {

    final ListViewActivity activity;

    final List items;

    ItemClickListener(final ListViewActivity activity, final List items) {
        this.activity = activity;
        this.items = items;
    }

    // 列表项 点击监听
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
            final long id) {
        // position indexes the same list the rows were built from; every element must be a
        // DownloadRequest or the cast throws.
        final DownloadRequest pushData = (DownloadRequest) items.get(position);
        pushData.unread = false;
        final Intent intent = DeviceInfo.buildPushIntent(activity, pushData, false);
        activity.startActivity(intent);
    }
}
