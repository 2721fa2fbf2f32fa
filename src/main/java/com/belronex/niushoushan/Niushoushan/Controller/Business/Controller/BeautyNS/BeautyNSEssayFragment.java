/*
 * Shows a grid of essays loaded over the network and opens a detail screen when one is tapped. On
 * the first onCreateView the layout is inflated, and initView creates the manager, registers this
 * fragment as its listener and starts the async request, showing whatever list the manager already
 * holds. When the manager reports back, requestNewDataListener posts a message code to mHandler.
 * Its callback then rebuilds the grid adapter from manager.getEssays() on success, or shows a
 * toast on error.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSEssayManager;
import com.belronex.niushoushan.Niushoushan.View.Adapters.BeautyNS.BeautyNSEssayGridAdapter;
import com.belronex.niushoushan.R;

/**
 * 详情： 美景美文的fragment
 */
public class BeautyNSEssayFragment extends Fragment implements BaseManager.RequestListener {

    /**
     * Message codes passed from the request listener to mHandler; they only need to differ from
     * each other.
     */
    private static final int EssayDataNewSuccess = 102003;
    private static final int EssayDataNewError = 100121;

    private BeautyNSEssayManager manager;
    private View view;


    /**
     * Recreated on every onCreateView by initParas. It is built without a Looper argument, so it
     * binds to the thread running onCreateView, which is the UI thread, and its callback can touch
     * views.
     */
    private Handler mHandler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (null == this.view) {
            this.view = inflater.inflate(R.layout.beautyns_essay_fragment, null);
            initView(this.view);
        }

        //初始化参数
        initParas();
        // The inflated view is cached and reused, so on a later onCreateView it may still be
        // attached to the old container; returning it without detaching would make the framework
        // fail when adding it to the new one.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化参数
     */
    private void initParas() {

        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int messageID = msg.what;

                BaseManager.RequestResultCode result = (BaseManager.RequestResultCode) msg.obj;
                switch (messageID) {
                    case EssayDataNewSuccess: {

                        GridView gridview = (GridView) view.findViewById(R.id.beautyns_essay_gridview);
                        BeautyNSEssayGridAdapter adapter = new BeautyNSEssayGridAdapter(view.getContext(), manager.getEssays());
                        gridview.setAdapter(adapter);
                    }
                    break;

                    case EssayDataNewError:
                        HMToastUtil.showShortToast(getActivity(), "请求错误");

                        break;

                    default:
                        break;
                }
                // Returning false lets the Handler also pass the message to its own handleMessage,
                // which does nothing here.
                return false;
            }
        };
        mHandler = new Handler(callback);

    }

    /**
     * Relies on mHandler having been set by initParas, which onCreateView calls after initView has
     * started the request.
     */
    private void sendMsgToUI(int msgcode) {
        Message msg = new Message();
        msg.what = msgcode;
        mHandler.sendMessage(msg);
    }

    public void initView(View view) {
        GridView gridview = (GridView) view.findViewById(R.id.beautyns_essay_gridview);
        //构造网络查询数据和监听事件
        manager = new BeautyNSEssayManager(getActivity());
        manager.setRequestListener(this);
        manager.requestNewDataAsync();

        BeautyNSEssayGridAdapter adapter = new BeautyNSEssayGridAdapter(getActivity(), manager.getEssays());
        gridview.setAdapter(adapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                //跳转到美文详情
                Intent intent = new Intent();
                // The tapped position indexes straight into the manager's current list, the same
                // list the adapter was built from.
                intent.putExtra("contentUrl", manager.getEssays().get(position).getSImageUrl());
                intent.putExtra("content", manager.getEssays().get(position).getSContent());
                intent.putExtra("name", manager.getEssays().get(position).getSBookName());
                intent.setClass(getActivity(), BeautyNSEssayDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode result) {
        if (result == BaseManager.RequestResultCode.Success) {

            sendMsgToUI(EssayDataNewSuccess);
        } else {

            sendMsgToUI(EssayDataNewError);
        }
    }

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode result) {

    }
}
