/*
 * Shows a list of videos as a grid with a scrolling picture strip of "hot" videos above it, filled
 * from a BeautyNSVideoManager. On first view creation, initView binds the grid to the manager's
 * video list and starts an async request. The manager answers through requestNewDataListener,
 * which posts a message code to the Handler built in initParas. That Handler rebuilds the picture
 * strip and grid on success, or shows a toast on failure. Tapping a grid cell or a strip image
 * opens BeautyNSVideoDetailActivity, passing the chosen entry's ID, introduction, hits, title and
 * URL as extras.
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
import android.widget.RelativeLayout;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSVideoManager;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSVideoEntity;
import com.belronex.niushoushan.Niushoushan.View.Adapters.BeautyNS.BeautyNSVideoGridAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureWithTitle;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class BeautyNSVideoFragment extends Fragment implements BaseManager.RequestListener {
    /**
     * Message codes sent through mHandler; the callback in initParas switches on them to pick the
     * success or failure path.
     */
    private static final int VideoDataNewSuccess = 100803;
    private static final int VideoDataNewError = 1000901;
    private HMScrollPicture _pHMScrollPicture;
    private RelativeLayout pImageRelativeLayout;

    private View view;
    private Handler mHandler;
    private BeautyNSVideoManager manager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The inflated view is cached in the field, so inflation, manager creation and the data
        // request run only once per fragment instance, even when onCreateView is called again.
        if (null == view) {
            view = inflater.inflate(R.layout.beautyns_video_fragment, null);
            initView(view);
        }
        // Runs on every onCreateView, replacing mHandler, so later results go to the newest
        // Handler.
        initParas();
        // A cached view may still be attached to the container from a previous call, and Android
        // throws IllegalStateException when a view that already has a parent is added again, so it
        // is detached first.
        ViewGroup mainView = (ViewGroup) view.getParent();
        if (mainView != null) {
            mainView.removeView(view);
        }
        return view;
    }

    private void initParas() {
        Handler.Callback callback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Messages that arrive after the fragment has left its activity are dropped, since
                // both the toast and starting activities need an activity.
                if (BeautyNSVideoFragment.this.getActivity() == null) {
                    return false;
                }
                switch (msg.what) {
                    case VideoDataNewSuccess:// 数据请求更新成功，更新UI
                        pImageRelativeLayout = (RelativeLayout) view.findViewById(R.id.videoImageScrollView_relativelayout);
                        // 初始化ScrollPicturew
                        initScrollPicture(pImageRelativeLayout, manager.getHotVideos());
                        GridView gridview = (GridView) view.findViewById(R.id.beautyns_video_gridview);
                        // A fresh adapter over manager.getVideos() makes the grid show the list as
                        // refreshed by the request.
                        BeautyNSVideoGridAdapter adapter = new BeautyNSVideoGridAdapter(view.getContext(),manager.getVideos());
                        gridview.setAdapter(adapter);
                        break;
                    case VideoDataNewError:
                        HMToastUtil.showShortToast(BeautyNSVideoFragment.this.getActivity(), "请求牛首视频失败");
                        break;
                }
                return false;
            }
        };
        // Built with no Looper argument, the Handler uses the looper of the thread running
        // onCreateView, so results reported from whatever thread the manager calls back on are
        // handled on that thread.
        mHandler = new Handler(callback);
    }

    private void sendMsgToUI(int msgcode) {
        Message msg = new Message();
        msg.what = msgcode;
        mHandler.sendMessage(msg);
    }

    @SuppressWarnings("static-access")
    public void initView(View view) {
        pImageRelativeLayout = (RelativeLayout) view.findViewById(R.id.videoImageScrollView_relativelayout);
        GridView gridview = (GridView) view.findViewById(R.id.beautyns_video_gridview);
        // The manager must exist before the adapter reads getVideos() and before the listener and
        // request are set on it.
        manager = new BeautyNSVideoManager(getActivity());
        BeautyNSVideoGridAdapter adapter = new BeautyNSVideoGridAdapter(view.getContext(), manager.getVideos());
        gridview.setAdapter(adapter);
        //设置异步回调控制
        manager.setRequestListener(this);
        manager.setContext(this.getActivity());
        //请求视频数据
        manager.requestNewDataAsync();
        //设置gridview点击事件
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (manager.getHotVideos() != null) {
                    Intent intent = new Intent();
                    // The grid position indexes manager.getVideos(), the same list the grid
                    // adapter was given.
                    intent.putExtra("ID", manager.getVideos().get(position).getSID());
                    intent.putExtra("sVideoIntroduction", manager.getVideos().get(position).getSVideoIntroduction());
                    intent.putExtra("hits", manager.getVideos().get(position).getIVideoNumOfPlay());
                    intent.putExtra("title", manager.getVideos().get(position).getSVideoName());
                    intent.putExtra("videoUrl", manager.getVideos().get(position).getSVideoUrl());
                    intent.setClass(BeautyNSVideoFragment.this.getActivity(), BeautyNSVideoDetailActivity.class);
                    BeautyNSVideoFragment.this.startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置轮播图的监听事件
     */
    private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
        @Override
        public void onImageClick(int index, View view) {
            Intent intent = new Intent();
            if (manager.getHotVideos() != null) {
                // The carousel index lines up with getHotVideos() because initScrollPicture builds
                // one slide per hot video in list order.
                intent.putExtra("ID", manager.getHotVideos().get(index).getSID());
                intent.putExtra("sVideoIntroduction", manager.getHotVideos().get(index).getSVideoIntroduction());
                intent.putExtra("hits", manager.getHotVideos().get(index).getIVideoNumOfPlay());
                intent.putExtra("title", manager.getHotVideos().get(index).getSVideoName());
                intent.putExtra("videoUrl", manager.getHotVideos().get(index).getSVideoUrl());
                intent.setClass(BeautyNSVideoFragment.this.getActivity(), BeautyNSVideoDetailActivity.class);
                BeautyNSVideoFragment.this.startActivity(intent);
            }
        }
    };

    /**
     * 初始化轮播图
     */
    private void initScrollPicture(RelativeLayout r_layout, List listHotVideo) {
        BeautyNSVideoEntity pBeautyNSVideoEntity = null;
        String sImageUrl = null;
        HMScrollPictureImage pHMScrollPictureImage = null;
        ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();
        // Each hot video becomes one network image slide with its cover URL and name as the title,
        // so three hot videos give slides at index 0, 1 and 2.
        for (int i = 0; i < listHotVideo.size(); i++) {
            pBeautyNSVideoEntity = (BeautyNSVideoEntity) listHotVideo.get(i);
            sImageUrl = pBeautyNSVideoEntity.getSVideoCoverUrl();
            pHMScrollPictureImage = new HMScrollPictureImage();
            pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
            pHMScrollPictureImage.setsImageUrl(sImageUrl);
            pHMScrollPictureImage.setsTitle(pBeautyNSVideoEntity.getSVideoName());
            arrayImageList.add(pHMScrollPictureImage);
        }
        // A new strip view is created and added to r_layout on each call.
        _pHMScrollPicture = new HMScrollPictureWithTitle(this.getActivity(), null);
        r_layout.addView(_pHMScrollPicture);
        _pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
    }

    //请求回调机制
    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode resultCode) {
        // Any result code other than Success takes the error path.
        if (resultCode == BaseManager.RequestResultCode.Success) {
            sendMsgToUI(VideoDataNewSuccess);
        } else {
            sendMsgToUI(VideoDataNewError);
        }
    }

    /**
     * Only the first-page request is made here, so this callback has nothing to handle.
     */
    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode resultCode) {
    }
}
