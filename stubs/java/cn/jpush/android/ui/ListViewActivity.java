/* Stand-in for a class of the JPush Android SDK, which can't be had: written from its callers in the tree. */
package cn.jpush.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import cn.jpush.android.data.DownloadRequest;

import java.util.ArrayList;
import java.util.List;

/** Lists push messages (intent extra "messages", a list of DownloadRequest); tapping one opens it. */
public class ListViewActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<DownloadRequest> items = (List<DownloadRequest>) getIntent().getSerializableExtra("messages");
        if (items == null) items = new ArrayList<DownloadRequest>();
        ListView list = new ListView(this);
        list.setAdapter(new PushListAdapter(this, 0, items));
        list.setOnItemClickListener(new ItemClickListener(this, items));
        setContentView(list);
    }
}
