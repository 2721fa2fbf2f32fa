/*
 * Shows a pull-to-refresh list of announcements loaded through an InformationManager created with
 * the string "1". Four fixed buttons each open InformationManagementDetailActivity with a web URL
 * and a title. onCreate builds the manager and makes this fragment its RequestListener.
 * onCreateView inflates once, binds an adapter to manager.dataList and starts the first fetch, and
 * on every call it rebinds the buttons and the list's item click. Pull gestures call
 * requestNewDataAsync or requestMoreDataAsync, and the manager answers through
 * requestNewDataListener or requestMoreDataListener, which refresh the adapter and report the
 * outcome to the pull layout.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Information.InformationManager;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Information.InformationManagementAdapter;
import com.belronex.niushoushan.R;

import java.util.Map;

/**
 * Description: 资讯模块---系统公告
 */
public class InformationManagementFragment extends Fragment implements BaseManager.RequestListener {

    /**
     * Inflated once and kept across onCreateView calls so the loaded announcements survive the
     * view being recreated.
     */
    private View mRootView;
    private InformationManager manager;
    private PullToRefreshAndLoadLayout ptrl;
    private PullableListView2 mListView;
    private InformationManagementAdapter mManagementAdapter;
    /**
     * The four button fields are looked up from the cached root on each onCreateView and used only
     * to attach click listeners.
     */
    private Button carInfo;
    private Button carStop;
    private Button buyTickets;
    private Button speakService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onCreateView because the adapter there wraps manager.dataList and the
        // first fetch goes through this manager.
        manager = new InformationManager(getActivity(), "1");
        manager.setRequestListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.information_management_fragment, container, false);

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

            mListView = (PullableListView2) mRootView.findViewById(R.id.listView_Management);
            mManagementAdapter = new InformationManagementAdapter(getActivity(), manager.dataList);
            mListView.setAdapter(mManagementAdapter);
            // Issued after ptrl, mListView and mManagementAdapter exist, since
            // requestNewDataListener uses all three.
            manager.requestNewDataAsync();
        }

        // A view can have only one parent, so the cached root is detached from its old container
        // before it is returned.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        //四大专栏获取
        carInfo = (Button) mRootView.findViewById(R.id.Management_CarInfo);
        carStop = (Button) mRootView.findViewById(R.id.Management_CarStop);
        buyTickets = (Button) mRootView.findViewById(R.id.Management_BuyTickets);
        speakService = (Button) mRootView.findViewById(R.id.Management_Service);

        carInfo.setOnClickListener(new View.OnClickListener() {//游览车
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The map is read at tap time, so the URL is whatever the manager holds at that
                // moment. Map.get returns null for a missing key, and that null is passed on as
                // the webUrl extra.
                Map<String,String> usefulInfo = manager.getUsualAnnouncementDic();
                intent.putExtra("webUrl", usefulInfo.get("ylcxx"));

                // InformationManagementDetailActivity shows this title in its navigation bar and
                // loads the webUrl extra into its WebView.
                intent.putExtra("title", "游览车信息");
                intent.setClass(getActivity(),InformationManagementDetailActivity.class);
                startActivity(intent);
            }
        });
        // Same pattern as the first button: read the manager's map when tapped, then pass one
        // keyed URL and a fixed title.
        carStop.setOnClickListener(new View.OnClickListener() {//停车场
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Map<String,String> usefulInfo = manager.getUsualAnnouncementDic();
                intent.putExtra("webUrl", usefulInfo.get("tccxx"));

                intent.putExtra("title", "停车场信息");
                intent.setClass(getActivity(),InformationManagementDetailActivity.class);
                startActivity(intent);
            }
        });
        buyTickets.setOnClickListener(new View.OnClickListener() {//购票须知
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Map<String,String> usefulInfo = manager.getUsualAnnouncementDic();
                intent.putExtra("webUrl", usefulInfo.get("gpxz"));

                intent.putExtra("title", "购票须知");
                intent.setClass(getActivity(),InformationManagementDetailActivity.class);
                startActivity(intent);
            }
        });
        speakService.setOnClickListener(new View.OnClickListener() {//解说服务
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Map<String,String> usefulInfo = manager.getUsualAnnouncementDic();
                intent.putExtra("webUrl", usefulInfo.get("jjfw"));

                intent.putExtra("title", "导游服务");
                intent.setClass(getActivity(),InformationManagementDetailActivity.class);
                startActivity(intent);
            }
        });

        //公告点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                // Position i is used directly as an index into manager.dataList, so rows must line
                // up one-to-one with that list.
                intent.putExtra("ID",manager.dataList.get(i).getID());
                intent.setClass(getActivity(), InformationAnnouncementDetailActivity.class);
                startActivity(intent);
            }
        });

        return mRootView;
    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode code) {
        // On Success_No_More_Data, pull-up is turned off and refreshFinish receives true. On plain
        // Success, pull-up stays on and it receives false.
        if (code == BaseManager.RequestResultCode.Success || code == BaseManager.RequestResultCode.Success_No_More_Data) {
            mManagementAdapter.setMDataList(manager.dataList);
            mManagementAdapter.notifyDataSetChanged();
            mListView.setCanPullUp(code != BaseManager.RequestResultCode.Success_No_More_Data);
            ptrl.refreshFinish(0, code == BaseManager.RequestResultCode.Success_No_More_Data);
        } else {
            // A failed refresh disables pull-up, still shows the manager's current list, and
            // passes 1 to refreshFinish instead of the 0 used on success.
            mListView.setCanPullUp(false);
            mManagementAdapter.setMDataList(manager.dataList);
            mManagementAdapter.notifyDataSetChanged();
            ptrl.refreshFinish(1);
        }
    }

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode code) {
        // Pull-up is not changed here. loadmoreFinish receives true only for Success_No_More_Data
        // and false for plain Success.
        if (code == BaseManager.RequestResultCode.Success || code == BaseManager.RequestResultCode.Success_No_More_Data) {
            mManagementAdapter.setMDataList(manager.dataList);
            mManagementAdapter.notifyDataSetChanged();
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
