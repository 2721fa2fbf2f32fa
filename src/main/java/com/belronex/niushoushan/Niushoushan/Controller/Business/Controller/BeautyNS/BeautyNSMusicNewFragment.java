/*
 * Shows the music list in a ListView and opens the same detail screen on tap as the grid fragment.
 * The view is inflated once. On that first inflation, initView creates the manager, registers this
 * fragment as its listener, attaches an adapter over the manager's list and starts the request.
 * requestNewDataListener turns the result into a message code for a Handler built in initParms.
 * That handler swaps in a fresh adapter on success or shows a toast on error. The player callbacks
 * and the paging callback have empty bodies.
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
import android.widget.ListView;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicListenner;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.BeautyNS.BeautyNSMusicPlayMode;
import com.belronex.niushoushan.Niushoushan.Model.BeautyNS.BeautyNSMusicEntity;
import com.belronex.niushoushan.Niushoushan.View.Adapters.BeautyNS.BeautyNSMusicListViewAdapter;
import com.belronex.niushoushan.R;

import java.util.List;

/**
 * 描述：牛首山列表显示的音乐
 */
public class BeautyNSMusicNewFragment extends Fragment implements BeautyNSMusicListenner{


    private List<BeautyNSMusicEntity> musics;//音乐集合
    private View view;
    private BeautyNSMusicManager manager;
    //Handler
    private Handler mHandler;
    /**
     * These codes have the same values as the grid fragment's, but each class switches only on its
     * own constants.
     */
    private static final int MusicDataNewSuccess = 19003;
    private static final int MusicDataNewError = 1002101;


    private ListView listView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView happen only while view is null, so the manager and the request
        // are created once per fragment instance.
        if(null == view){
            view = inflater.inflate(R.layout.beauty_nsmusic_fragment,null);
            initView(view);
        }
        // initParms runs on every call and rebuilds the handler on the calling thread's looper;
        // initData has an empty body.
        initParms();
        initData();
        //复用的view需先从原父布局中移除
        ViewGroup p = (ViewGroup)view.getParent();
        // The kept view may still belong to an old container and must be removed before the
        // framework adds it again.
        if(p != null){
            p.removeView(view);
        }
        return view;
    }

    private void initData() {

    }

    /**
     * 初始化组件
     * @param view
     */
    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.beauty_music_listview);
        // The manager is created here without a null check, which is safe because this method runs
        // only on the first inflation.
        manager = new BeautyNSMusicManager(getActivity());
        manager.setRequestListener(this);
        manager.setContext(getActivity());
        // The adapter shows the manager's list right away, so it is attached before the request
        // that later fills it.
        BeautyNSMusicListViewAdapter adapter = new BeautyNSMusicListViewAdapter(view.getContext(),manager.getMusics());
        listView.setAdapter(adapter);
        // Completion is reported through requestNewDataListener, registered two lines above.
        manager.requestNewDataAsync();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes manager.getMusics(), the same list every adapter in this class
                // is built on, so the row and the entry match.
                Intent intent = new Intent();
                //将内容放入给Intent
                intent.putExtra("introduction",manager.getMusics().get(position).getSDetail());
                intent.putExtra("title",manager.getMusics().get(position).getSTitle());
                intent.putExtra("imageUrl",manager.getMusics().get(position).getSDetailIconURL());
                // The detail activity receives the index along with the text and image fields
                // under these keys.
                intent.putExtra("position", position);

                intent.setClass(getActivity(), BeautyNSMusicDetailActivity.class);

                startActivity(intent);
            }
        });


    }

    private void initParms() {
        //初始化Handler
        Handler.Callback mCallback = new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                int msgWhat = msg.what;
                switch (msgWhat) {
                    case MusicDataNewSuccess:

                        // Reads the manager's list at the moment the message is handled, after the
                        // request has reported success.
                        List<BeautyNSMusicEntity> musics = manager.getMusics();

                        BeautyNSMusicListViewAdapter adapter = new BeautyNSMusicListViewAdapter(view.getContext(),musics);
                        listView.setAdapter(adapter);

                        break;
                    case MusicDataNewError:
                        HMToastUtil.showShortToast(getActivity(), "请求错误");
                        break;
                }

                // Returning false also lets the Handler's own handleMessage run after this
                // callback.
                return false;
            }
        };

        mHandler = new Handler(mCallback);
    }
    /**
     * 主线程发送msg
     */
    private void sendMsgToUI(int msgCode) {
        // Only what is set; obj stays empty because the handler needs nothing else.
        Message msg = new Message();
        msg.what = msgCode;
        mHandler.sendMessage(msg);
    }

    @Override
    public void musicManagerCurrentMusicPlayProgressAndCacheProgress(int playProgress, int cacheProgress) {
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

    @Override
    public void musicEntityIsChange(BeautyNSMusicEntity entity) {//音乐切换
    }

    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode code) {//获取数据成功或者失败回调
        // Anything but Success, including null, falls through to the error message.
        if(code == BaseManager.RequestResultCode.Success)
            sendMsgToUI(MusicDataNewSuccess);
        else
            sendMsgToUI(MusicDataNewError);
    }

    /**
     * Results for further pages are ignored; the list changes only after a new-data request.
     */
    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode requestResultCode) {

    }

}
