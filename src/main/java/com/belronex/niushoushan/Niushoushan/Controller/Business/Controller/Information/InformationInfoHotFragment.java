/*
 * Shows a pull-to-refresh list of entries loaded through an InformationManager created with the
 * string "2", and opens a detail screen chosen by the tapped entry's type. onCreate builds the
 * manager and makes this fragment its RequestListener. onCreateView inflates once, binds an
 * adapter to manager.dataList and starts the first fetch, and pull gestures call
 * requestNewDataAsync or requestMoreDataAsync. The manager answers through requestNewDataListener
 * or requestMoreDataListener, which refresh the adapter from manager.dataList and report the
 * outcome to the pull layout. Those callbacks use views built in onCreateView, so the first fetch
 * is issued only after those views exist.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information.InformationManager;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Information.InformationInfoHotAdapter;
import com.belronex.niushoushan.R;

public class InformationInfoHotFragment extends Fragment implements BaseManager.RequestListener {

    /**
     * Inflated once and kept, so later onCreateView calls return the same view with its adapter
     * and rows already in place.
     */
    private View mRootView;
    private InformationManager manager;
    private PullToRefreshAndLoadLayout ptrl;
    private PullableListView2 mListView;
    private InformationInfoHotAdapter mInfoHotAdapter;

    public InformationInfoHotFragment(){
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView because the adapter built there wraps manager.dataList.
        manager = new InformationManager(getActivity(),"2");
        manager.setRequestListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires listeners and fetches; later calls reuse the cached
        // root.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.information_infohot_fragment, container, false);

            ptrl = (PullToRefreshAndLoadLayout) mRootView.findViewById(R.id.refresh_view);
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

            mListView = (PullableListView2)mRootView.findViewById(R.id.listView_InfoHot);
            mInfoHotAdapter = new InformationInfoHotAdapter(getActivity(), manager.dataList);
            mListView.setAdapter(mInfoHotAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                }
            });
            // Started last, after ptrl, mListView and mInfoHotAdapter are assigned, because
            // requestNewDataListener touches all of them.
            manager.requestNewDataAsync();
        }

        // A view can belong to only one parent, so the cached root is removed from its previous
        // container before being handed back.
        ViewGroup parent = (ViewGroup)mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        mListView = (PullableListView2) mRootView.findViewById(R.id.listView_InfoHot);
        //新闻点击事件
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // The tapped position indexes manager.getDataList() directly, so adapter rows must
                // match that list one-to-one.
                intent.putExtra("ID", manager.getDataList().get(i).getID());
                String infoHotType = manager.getDataList().get(i).getInfoHotType();
                // Only an exact "2" opens InformationAnnouncementDetailActivity. Any other type,
                // for example "1", opens InformationActivityDetailActivity, and both receive the
                // same ID extra.
                if (infoHotType.equals("2")) {
                    intent.setClass(getActivity(), InformationAnnouncementDetailActivity.class);
                }else{
                    intent.setClass(getActivity(), InformationActivityDetailActivity.class);
                }
                startActivity(intent);
            }
        });

        return mRootView;
    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode code) {
        // Success_No_More_Data disables pull-up and passes true to refreshFinish. Plain Success
        // leaves pull-up enabled and passes false. Both success codes refresh the adapter from
        // manager.dataList.
        if (code == BaseManager.RequestResultCode.Success || code == BaseManager.RequestResultCode.Success_No_More_Data) {
            mInfoHotAdapter.setMDataList(manager.dataList);
            mInfoHotAdapter.notifyDataSetChanged();
            mListView.setCanPullUp(code != BaseManager.RequestResultCode.Success_No_More_Data);
            ptrl.refreshFinish(0, code == BaseManager.RequestResultCode.Success_No_More_Data);
        } else {
            // On failure, pull-up is switched off, the adapter is still refreshed with the
            // manager's current list, and refreshFinish gets status 1 rather than 0.
            mListView.setCanPullUp(false);
            mInfoHotAdapter.setMDataList(manager.dataList);
            mInfoHotAdapter.notifyDataSetChanged();
            ptrl.refreshFinish(1);
        }
    }

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode code) {
        // Pull-up stays as it was here. The true or false passed to loadmoreFinish on success
        // depends only on whether the code was Success_No_More_Data.
        if (code == BaseManager.RequestResultCode.Success || code == BaseManager.RequestResultCode.Success_No_More_Data) {
            mInfoHotAdapter.setMDataList(manager.dataList);
            mInfoHotAdapter.notifyDataSetChanged();
            if (code == BaseManager.RequestResultCode.Success_No_More_Data) {
                ptrl.loadmoreFinish(0, true);
            } else {
                ptrl.loadmoreFinish(0, false);
            }
        } else {
            // Failure passes false, so loading more can be tried again.
            ptrl.loadmoreFinish(1, false);
        }
    }

}
