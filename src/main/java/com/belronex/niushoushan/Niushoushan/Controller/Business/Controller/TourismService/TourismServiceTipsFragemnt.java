/*
 * Lists tips in a pull-to-refresh list, paging through TourismServiceTipsManager, whose dataList
 * is the list the adapter shows. The fragment is the manager's request listener: each result code
 * is wrapped in a message and posted to mHandler, which rebinds the adapter and ends the refresh
 * or load-more gesture. The first page loads once, in onCreate when the page is already visible or
 * in setUserVisibleHint when it is shown later. Tapping a row opens TipsListDetailActivity with
 * that tip's image URL, introduction and title.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmpulltorefreshandload.layout.PullToRefreshAndLoadLayout;
import com.belronex.hmpulltorefreshandload.view.PullableListView2;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.TourismServiceTipsManager;
import com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService.TourismServiceTipsAdapter;
import com.belronex.niushoushan.R;

public class TourismServiceTipsFragemnt extends Fragment implements BaseManager.RequestListener {
    private View mRootView;

    private PullToRefreshAndLoadLayout ptrl;
    private PullableListView2 mListView;
    private TourismServiceTipsAdapter mTipsAdapter;

    private TourismServiceTipsManager manager;
    private Handler mHandler;

    /**
     * Message codes: new page versus more data, each with an error and a success code.
     */
    private static final int TipsDataNewError = 10001;
    private static final int TipsDataMoreError = 10002;

    private static final int TipsDataNewSuccess = 10003;
    private static final int TipsDataMoreSuccess = 10004;

    /**
     * Ensures the automatic first load happens once, whichever of onCreate and setUserVisibleHint
     * gets there first.
     */
    private boolean isFirstLoad = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //创建请求管理类TourismServiceTipsManager
        manager = new TourismServiceTipsManager(getActivity(), getActivity().getResources().getString(R.string.Tips_TYPE));
        manager.setRequestListener(this);

        //定义接收处理消息的类
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int iMsgWhat = msg.what;
                // sendMsgToUI always puts the manager's result code in obj.
                BaseManager.RequestResultCode eType = (BaseManager.RequestResultCode) msg.obj;

                switch (iMsgWhat) {

                    case TipsDataNewError:
                        // A failed first page turns off pull-up, as there is nothing to extend;
                        // the layout gets 1 on error paths and 0 on success.
                        mListView.setCanPullUp(false);
                        ptrl.refreshFinish(1);
                        break;
                    case TipsDataMoreError:
                        ptrl.loadmoreFinish(1, false);
                        break;

                    case TipsDataNewSuccess:

                        // The adapter is rebound to manager.dataList before redrawing, so it shows
                        // whatever list the manager now holds.
                        mTipsAdapter.setMDataList(manager.dataList);
                        mTipsAdapter.notifyDataSetChanged();

                        // Success_No_More_Data turns off pull-up and tells the layout nothing more
                        // is available; plain Success leaves pull-up on.
                        mListView.setCanPullUp(!(eType == BaseManager.RequestResultCode.Success_No_More_Data));
                        ptrl.refreshFinish(0, (eType == BaseManager.RequestResultCode.Success_No_More_Data));
                        break;

                    case TipsDataMoreSuccess:

                        mTipsAdapter.setMDataList(manager.dataList);
                        mTipsAdapter.notifyDataSetChanged();

                        // When the last page has arrived the load-more footer is told there is no
                        // more data.
                        if (eType == BaseManager.RequestResultCode.Success_No_More_Data) {
                            ptrl.loadmoreFinish(0, true);
                        } else {
                            ptrl.loadmoreFinish(0, false);
                        }

                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        // The pager shows its first page before creating it; that page loads here.
        if (getUserVisibleHint() && !isFirstLoad) {
            isFirstLoad = true;
            manager.requestNewDataAsync();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same reuse as the real-info page: built once, then detached from any old parent before
        // being returned.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.tourismservice_tips_fragment, container, false);

            ptrl = ((PullToRefreshAndLoadLayout) mRootView.findViewById(R.id.refresh_view));
            ptrl.setOnRefreshListener(new PullToRefreshAndLoadLayout.OnRefreshListener() {
                @Override
                public void onRefresh(PullToRefreshAndLoadLayout pullToRefreshAndLoadLayout) {
                    manager.requestNewDataAsync();

                }

                @Override
                public void onLoadMore(PullToRefreshAndLoadLayout pullToRefreshAndLoadLayout) {
                    manager.requestMoreDataAsync();
                }
            });

            mListView = (PullableListView2) mRootView.findViewById(R.id.listView_tourismservice_tips);
            mTipsAdapter = new TourismServiceTipsAdapter(getActivity(), manager.dataList);
            mListView.setAdapter(mTipsAdapter);


            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    
                    // position indexes manager.dataList directly, the same list the adapter
                    // displays.
                    Intent intent_B = new Intent(getActivity(),TipsListDetailActivity.class);
                    intent_B.putExtra("TipsImageURL",manager.dataList.get(position).getSImageURL());
                    intent_B.putExtra("TipsDetailtv",manager.dataList.get(position).getSIntroduction());
                    intent_B.putExtra("TipsTitle",manager.dataList.get(position).getSTitle());
                    startActivity(intent_B);
                    
                }
            });

        }
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // manager is null if the pager calls this before onCreate; in that case onCreate's own
        // visibility check starts the first load.
        if (isVisibleToUser && !isFirstLoad && manager != null) {//为第一次自动加载
            isFirstLoad = true;
            manager.requestNewDataAsync();
        }
    }

    /**
     * Posts to mHandler, created in onCreate on the main thread, so list and layout updates never
     * run on the listener's calling thread.
     */
    private void sendMsgToUI(int msgcode, BaseManager.RequestResultCode eType) {
        Message msg = new Message();
        msg.what = msgcode;
        msg.obj = eType;
        mHandler.sendMessage(msg);
    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode eType) {

        // Both Success and Success_No_More_Data count as success; any other code goes to the error
        // message.
        if (eType == BaseManager.RequestResultCode.Success || eType == BaseManager.RequestResultCode.Success_No_More_Data) {
            sendMsgToUI(TipsDataNewSuccess, eType);
        } else {
            sendMsgToUI(TipsDataNewError, eType);
        }

    }

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode eType) {

        if (eType == BaseManager.RequestResultCode.Success || eType == BaseManager.RequestResultCode.Success_No_More_Data) {
            sendMsgToUI(TipsDataMoreSuccess, eType);
        } else {
            sendMsgToUI(TipsDataMoreError, eType);
        }
    }
}
