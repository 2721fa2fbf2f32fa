/*
 * Lists worship entries in a fragment. A BuddhaWorshipManager supplies the data and a
 * BuddhaWorshipAdapter is bound to the manager's dataList. Pulling down calls requestNewDataAsync
 * and pulling up calls requestMoreDataAsync. The manager reports back through the two
 * RequestListener callbacks, which push the list into the adapter and end the pull animations.
 * Tapping a row opens BuddhaWorshipDetailActivity with that entry's large image, detail and title.
 * The manager is created in onCreate, so it exists before onCreateView wires anything to it.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseFragmentActivity;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Buddha.BuddhaWorshipManager;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Buddha.BuddhaWorshipAdapter;
import com.belronex.niushoushan.R;

public class BuddhaWorshipFragment extends Fragment implements BaseManager.RequestListener {

    private View mRootView;
    private PullableListView2 mListView;
    private BuddhaWorshipAdapter mBuddhaWorshipAdapter;

    private PullToRefreshAndLoadLayout ptrl;
    /**
     * Registered with this fragment as its listener, so both request callbacks below come here.
     */
    private BuddhaWorshipManager manager ;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );

        // Created here rather than in onCreateView, because the adapter, the pull handlers and the
        // first request all dereference it.
        manager = new BuddhaWorshipManager(getActivity());
        manager.setRequestListener(this);
    }
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState ) {

        // The root view is kept in a field and built only once. When the fragment's view is
        // recreated, for example on returning from the back stack, the same tree is reused and the
        // first request is not sent again.
        if( mRootView == null ) {
            mRootView = inflater.inflate( R.layout.buddha_worship_fragment, null );

            ptrl = ((PullToRefreshAndLoadLayout) mRootView.findViewById(R.id.refresh_view));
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
            mListView = (PullableListView2) mRootView.findViewById(R.id.listView_worship);

            mBuddhaWorshipAdapter = new BuddhaWorshipAdapter(getActivity() ,manager.dataList);
            mListView.setAdapter(mBuddhaWorshipAdapter);

            // The initial load runs only on the first build. Later updates come from pulls and the
            // callbacks.
            manager.requestNewDataAsync();

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent in = new Intent();
                    in = new Intent(getActivity(), BuddhaWorshipDetailActivity.class);
                    // The row position indexes manager.getDataList() directly, which works because
                    // the adapter was given that same list, so rows and entries share an order.
                    in.putExtra("WorshipDetailImage", manager.getDataList().get(position).getLargeImg());
                    in.putExtra("WorshipDetailText", manager.getDataList().get(position).getDetail());
                    in.putExtra("title", manager.getDataList().get(position).getTitle());
                    startActivity(in);
                }
            });

        }
        // A reused root may still be attached to the container from the last time. A view with a
        // parent cannot be added again, so it is detached before being returned.
        ViewGroup vg = (ViewGroup) mRootView.getParent();
        if(vg != null) {
            vg.removeView(mRootView);
        }
        // The back handler and title are set on every call, outside the one-time build block.
        Button button = (Button) mRootView.findViewById( R.id.navigationbar_back_btn );
        button.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ((BaseFragmentActivity) getActivity()).back();
            }
        } );
        TextView title_tv = (TextView) mRootView.findViewById( R.id.navigationbar_title_tv );
        title_tv.setText( "牛首佛缘" );
        return mRootView;
    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode requestResultCode) {
        // Both success codes copy manager.dataList into the adapter and end the refresh. Pull-up
        // stays enabled only for plain Success. With Success_No_More_Data the load-more state is
        // also closed with its flag true. Any other code disables pull-up and ends the refresh
        // with the other status value.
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

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode requestResultCode) {
        // This callback never changes whether pull-up is allowed. The load-more flag is true only
        // for Success_No_More_Data, and a failed request ends loading with the other status value
        // and false.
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
}
