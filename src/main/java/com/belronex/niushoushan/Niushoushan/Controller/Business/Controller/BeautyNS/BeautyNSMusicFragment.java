/*
 * Shows the music list in a grid and opens a detail screen when an item is tapped. On first
 * creation the view is inflated once, a grid adapter is built over the manager's music list, and a
 * data request is started. The manager reports the outcome through requestNewDataListener, which
 * posts a message code to a Handler built in initParms. That handler rebuilds the grid adapter on
 * success or shows a short toast on error. The inflated view and the manager are kept in fields
 * and reused across onCreateView calls, and the player callbacks have empty bodies.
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
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicListenner;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicPlayMode;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;
import com.belronex.niushoushan.Niushoushan.View.Adapters.BeautyNS.BeautyNSMusicGridAdapter;
import com.belronex.niushoushan.R;

/**
 * 描述：牛首山播放音乐列表
 */
public class BeautyNSMusicFragment  extends Fragment implements BeautyNSMusicListenner{
    /**
     * Message code posted after a successful request; its only role is to differ from
     * MusicDataNewError inside this class's handler switch.
     */
    private static final int MusicDataNewSuccess = 19003;//返回成功
    /**
     * Created by whichever of initView or initParms runs first, then shared by the grid adapter,
     * the click listener and the handler.
     */
    private BeautyNSMusicManager manager;
    //Handler
    private Handler mHandler;
    private static final int  MusicDataNewError = 1002101;//返回异常
    /**
     * Inflated layout is kept across onCreateView calls, so the grid setup and its request run
     * only once per fragment instance.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView, and with it the data request, runs only when the view is first inflated; later
        // calls return the same view.
        if(null == view){
            view = inflater.inflate(R.layout.beautyns_music_fragment,null);
            initView(view);
        }
        // Runs on every onCreateView, so the handler is replaced each time; a Handler built
        // without a Looper binds to the calling thread's looper.
        initParms();
        //复用的view需先从原父布局中移除
        ViewGroup p = (ViewGroup)view.getParent();
        // A reused view may still be attached to its previous container, and adding a child that
        // already has a parent throws, so it is detached first.
        if(p != null){
            p.removeView(view);
        }
        return view;
    }

    private void initParms() {
        if (manager == null) {
            manager = new BeautyNSMusicManager(getActivity());
        }
        Handler.Callback mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int msgWhat = msg.what;
                // sendMsgToUI never sets obj, so this value is null; casting null succeeds, and
                // only what decides the branch.
                BaseManager.RequestResultCode requestResultCode = (BaseManager.RequestResultCode) msg.obj;
                switch (msgWhat) {
                    case MusicDataNewSuccess:
                        // On success a new adapter is built over the manager's current list
                        // instead of refreshing the existing one.
                        GridView gridview = (GridView) view.findViewById(R.id.beautyns_music_gridview);
                        BeautyNSMusicGridAdapter adapter = new BeautyNSMusicGridAdapter(view.getContext(),manager.getMusics());
                        gridview.setAdapter(adapter);
                        break;
                    case MusicDataNewError:
                        HMToastUtil.showShortToast(getActivity(), "请求错误");
                        break;
                }

                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        };

        mHandler = new Handler(mCallback);
    }

    /**
     * 主线程发送msg
     */
    private void sendMsgToUI(int msgCode) {
        // Only the code is sent; the handler reads nothing else from the message.
        Message msg = new Message();
        msg.what = msgCode;
        mHandler.sendMessage(msg);
    }

    /**
     * 初始化组件
     * @param view
     */
    public void initView(View view) {
        if (manager == null) {
            manager = new BeautyNSMusicManager(getActivity());
        }
        GridView gridview = (GridView) view.findViewById(R.id.beautyns_music_gridview);
        BeautyNSMusicGridAdapter adapter = new BeautyNSMusicGridAdapter(view.getContext(),manager.getMusics());
        gridview.setAdapter(adapter);
        // The listener is registered before the request starts, so the result can reach
        // requestNewDataListener.
        manager.setRequestListener(this);
        manager.setContext(getActivity());
        manager.requestNewDataAsync();
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes manager.getMusics() directly; this matches the rows because
                // both adapters in this class are built over that list.
                Intent intent = new Intent();
                //将内容放入给Intent
                intent.putExtra("introduction", manager.getMusics().get(position).getSDetail());
                intent.putExtra("title",manager.getMusics().get(position).getSTitle());
                intent.putExtra("imageUrl",manager.getMusics().get(position).getSDetailIconURL());
                intent.putExtra("position",position);
                intent.setClass(getActivity(), BeautyNSMusicDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * The body is empty, so track switches leave the grid unchanged.
     */
    @Override
    public void musicEntityIsChange(BeautyNSMusicEntity entity) {//音乐切换

    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode code) {//获取数据成功或者失败回调
        // Any code other than Success, including null, is reported as an error.
        if(code == BaseManager.RequestResultCode.Success)
            sendMsgToUI(MusicDataNewSuccess);
        else
            sendMsgToUI(MusicDataNewError);
    }

    /**
     * Results for further pages are ignored; only the first request updates the grid.
     */
    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode requestResultCode) {

    }

    @Override
    public  void musicManagerCurrentMusicPlayProgressAndCacheProgress(int playProgress, int cacheProgress) {
        // 当前播放音频的进度和缓存音频的进度

    }

    @Override
    public void musicManagerSwitchCurrentMusicAllTime(int time) {
        //当前音频总时长
    }

    @Override
    public void musicManagerSwitchPlayModeTo(BeautyNSMusicPlayMode mode) {
        //音频播放模式改变

    }

    @Override
    public void musicManagerNoPre() {
        //没有上一首

    }

    @Override
    public void musicManagerNoNext() {
        //没有下一首

    }

    @Override
    public void musicManagerBuffering() {
        //音频缓冲中
    }

    @Override
    public void musicManagerPause() {
        //音频暂停播放

    }

    @Override
    public void musicManagerPlay() {
        // 音频开始播放

    }

    @Override
    public void musicManagerPlayFailture() {
        // 音频播放失败

    }

}
