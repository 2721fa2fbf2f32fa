/*
 * Shows a pull-to-refresh list of entries loaded through an InformationManager created with the
 * string "3", and opens InformationActivityDetailActivity with the tapped entry's ID. onCreate
 * builds the manager and makes this fragment its RequestListener. onCreateView inflates the layout
 * once, binds an adapter to manager.dataList and starts the first fetch. Pull-down calls
 * requestNewDataAsync and pull-up calls requestMoreDataAsync. The manager answers through
 * requestNewDataListener or requestMoreDataListener, which push manager.dataList into the adapter
 * and tell the pull layout the refresh or load has finished.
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
import com.belronex.niushoushan.Niushoushan.View.Adapters.Information.InformationBuddhaAcAdapter;
import com.belronex.niushoushan.R;

/**
 * Description: 资讯模块---牛首佛事活动
 */
public class InformationBuddhaAcFragment extends Fragment implements BaseManager.RequestListener {

    /**
     * Inflated once and kept, so a later onCreateView returns the same view with its adapter and
     * loaded rows instead of building a new one.
     */
    private View mRootView;
    private InformationManager manager;
    private PullToRefreshAndLoadLayout ptrl;
    private PullableListView2 mListView;
    private InformationBuddhaAcAdapter mBuddhaAcAdapter;

    public InformationBuddhaAcFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here, before onCreateView, because the setup there reads manager.dataList and
        // calls its request methods.
        manager = new InformationManager(getActivity(), "3");
        manager.setRequestListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates, wires the pull listeners and starts a fetch; later calls
        // reuse the cached view.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.information_buddhaac_fragment, container, false);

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

            mListView = (PullableListView2) mRootView.findViewById(R.id.listView_BuddhaAc);
            mBuddhaAcAdapter = new InformationBuddhaAcAdapter(getActivity(), manager.dataList);
            mListView.setAdapter(mBuddhaAcAdapter);
            // The first fetch is issued after the adapter, list and pull layout exist, because
            // requestNewDataListener uses all three.
            manager.requestNewDataAsync();
        }

        // An Android view can have only one parent, so the cached root is detached from the
        // container it was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        //新闻点击事件
        mListView.setOnItemClickListener( new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i is used directly as an index into manager.dataList, so rows must map
                // one-to-one onto that list.
                intent.putExtra("ID",manager.dataList.get(i).getID());
                intent.setClass(getActivity(), InformationActivityDetailActivity.class);
                startActivity(intent);
            }
        });

        return mRootView;
    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode code) {
        // Both success codes update the list. Success_No_More_Data turns pull-up off and passes
        // true to refreshFinish, while plain Success keeps pull-up on and passes false.
        if (code == BaseManager.RequestResultCode.Success || code == BaseManager.RequestResultCode.Success_No_More_Data) {
            mBuddhaAcAdapter.setMDataList(manager.dataList);
            mBuddhaAcAdapter.notifyDataSetChanged();
            mListView.setCanPullUp(code != BaseManager.RequestResultCode.Success_No_More_Data);
            ptrl.refreshFinish(0, code == BaseManager.RequestResultCode.Success_No_More_Data);
        } else {
            // After a failed refresh, pull-up is turned off and the adapter still gets whatever
            // list the manager now holds. refreshFinish then gets 1 instead of the 0 passed on
            // success.
            mListView.setCanPullUp(false);
            mBuddhaAcAdapter.setMDataList(manager.dataList);
            mBuddhaAcAdapter.notifyDataSetChanged();
            ptrl.refreshFinish(1);
        }
    }

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode code) {
        // Pull-up is left as it is here. Only loadmoreFinish's second argument marks the last
        // page: true for Success_No_More_Data and false for Success.
        if (code == BaseManager.RequestResultCode.Success || code == BaseManager.RequestResultCode.Success_No_More_Data) {
            mBuddhaAcAdapter.setMDataList(manager.dataList);
            mBuddhaAcAdapter.notifyDataSetChanged();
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
