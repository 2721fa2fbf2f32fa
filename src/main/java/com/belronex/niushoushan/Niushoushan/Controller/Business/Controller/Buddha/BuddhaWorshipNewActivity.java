/*
 * Activity form of the worship list, with its own layout and title. onCreate sets the content,
 * then initParams registers the activity with the CatchExcep application object. initViews then
 * binds the views, creates the BuddhaWorshipManager and adapter and sends the first request.
 * Finally initListeners wires the pulls, row taps and back button. The order is required:
 * initListeners dereferences ptrl, mListView and manager, which initViews assigns, and onDestroy
 * uses the application that initParams assigns. Request results come back through the two listener
 * callbacks, which refresh the adapter and end the pull animations.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Buddha.BuddhaWorshipManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Buddha.BuddhaWorshipAdapter;
import com.belronex.niushoushan.R;

public class BuddhaWorshipNewActivity extends BaseActivity implements BaseManager.RequestListener {

    private View mRootView;
    private PullableListView2 mListView;
    private TextView title_tv;
    private BuddhaWorshipAdapter mBuddhaWorshipAdapter;
    private PullToRefreshAndLoadLayout ptrl;
    private BuddhaWorshipManager manager;
    private CatchExcep application;

    @Override
    public void onCreate( Bundle savedInstanceState ) {

        // The layout is inflated without a parent and set as content before super.onCreate runs.
        mRootView = View.inflate( this, R.layout.buddha_worship_new_activity, null );
        setContentView( mRootView );

        super.onCreate(savedInstanceState);

        // Runs first, so the activity is in the application's list before any view work or request
        // starts.
        this.initParams(savedInstanceState);

        // Must precede initListeners, which would otherwise find ptrl, mListView and manager still
        // null.
        this.initViews(mRootView);
        this.initListeners(mRootView);



    }

    /**
     * Either success code copies manager.dataList into the adapter and ends the refresh. Pull-up
     * is allowed only after plain Success, and Success_No_More_Data also closes load-more with its
     * flag true. Any other code blocks pull-up and ends the refresh with the other status value.
     */
    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode requestResultCode) {
        if (requestResultCode == BaseManager.RequestResultCode.Success
                || requestResultCode == BaseManager.RequestResultCode.Success_No_More_Data) {
            mBuddhaWorshipAdapter.setMDataList(manager.dataList);
            mBuddhaWorshipAdapter.notifyDataSetChanged();
            ptrl.refreshFinish(0);
            mListView.setCanPullUp(requestResultCode != BaseManager.RequestResultCode.Success_No_More_Data);
            if (requestResultCode == BaseManager.RequestResultCode.Success_No_More_Data) {
                ptrl.loadmoreFinish(0, true);
            }
        } else {
            mListView.setCanPullUp(false);
            ptrl.refreshFinish(1);
        }
    }

    /**
     * Pull-up permission is left as it is. Load-more ends with its flag true only for
     * Success_No_More_Data, and with the other status value and false on failure.
     */
    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode requestResultCode) {
        if (requestResultCode == BaseManager.RequestResultCode.Success
                || requestResultCode == BaseManager.RequestResultCode.Success_No_More_Data) {
            mBuddhaWorshipAdapter.setMDataList(manager.dataList);
            mBuddhaWorshipAdapter.notifyDataSetChanged();
            if (requestResultCode == BaseManager.RequestResultCode.Success_No_More_Data) {
                ptrl.loadmoreFinish(0, true);
            } else {
                ptrl.loadmoreFinish(0, false);
            }
        } else {
            ptrl.loadmoreFinish(1, false);
        }
    }


    @Override
    public void initViews(View view) {
        // The pull layout is looked up under worship_refresh_view, the id this activity's layout
        // uses.
        ptrl = ((PullToRefreshAndLoadLayout) view.findViewById(R.id.worship_refresh_view));

        title_tv = (TextView) mRootView.findViewById(R.id.navigationbar_title_tv);
        title_tv.setText("礼佛仪轨");

        mListView = (PullableListView2) mRootView.findViewById(R.id.listView_worship);

        // The listener is set before the first request is sent, so its result reaches this
        // activity's callbacks.
        manager = new BuddhaWorshipManager(this);
        manager.setRequestListener(this);
        // The adapter starts with the manager's own list, and each callback sets that list on it
        // again before notifying.
        mBuddhaWorshipAdapter = new BuddhaWorshipAdapter(this ,manager.dataList);
        mListView.setAdapter(mBuddhaWorshipAdapter);

        manager.requestNewDataAsync();
    }

    @Override
    public void initListeners(View view) {
        ptrl.setOnRefreshListener(new PullToRefreshAndLoadLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshAndLoadLayout pullToRefreshLayout) {
                manager.requestNewDataAsync();
            }

            @Override
            public void onLoadMore(PullToRefreshAndLoadLayout pullToRefreshLayout) {
                manager.requestMoreDataAsync();
            }
        });

        // The tapped position indexes manager.getDataList() directly and passes the entry's large
        // image, detail and title to the detail activity under the keys it reads.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent in = new Intent();
                in = new Intent(BuddhaWorshipNewActivity.this, BuddhaWorshipDetailActivity.class);
                in.putExtra("WorshipDetailImage", manager.getDataList().get(position).getLargeImg());
                in.putExtra("WorshipDetailText", manager.getDataList().get(position).getDetail());
                in.putExtra("title", manager.getDataList().get(position).getTitle());
                startActivity(in);
            }
        });

        Button button = (Button) view.findViewById( R.id.navigationbar_back_btn );
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                BuddhaWorshipNewActivity.this.back();
            }
        } );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Depends on initParams having set application, and undoes its addActivity call.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initParams(Bundle params) {
        // Besides registering the activity, this assigns the field that onDestroy uses. The Bundle
        // argument is not read.
        application = (CatchExcep) getApplication();
        application.addActivity(this);
    }
}
