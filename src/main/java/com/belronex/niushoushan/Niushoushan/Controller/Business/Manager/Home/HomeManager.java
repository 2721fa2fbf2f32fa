/*
 * Thin manager for home-screen images that forwards each image operation to a fresh HomeDao built
 * from the current context, so a setContext call affects every later call. The paged request hooks
 * inherited from BaseManager are empty here, so requestNewDataAsync and requestMoreDataAsync send
 * no request and trigger no callback. Name lists, download updates and request-result handling all
 * pass straight through to HomeDao.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Home;

import android.content.Context;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.Home.HomeDao;
import com.belronex.niushoushan.Niushoushan.Model.Home.HomeImageEntity;

import java.util.List;

public class HomeManager extends BaseManager {
    @Override
    public void requestNewDataAsync() {

    }

    @Override
    public void requestMoreDataAsync() {

    }

    public HomeManager(Context context){
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void treatHomeImage() {
        HomeDao homeDao = new HomeDao(context);
        homeDao.treatHomeImage();
    }

    public List getHomeImageNameList() {
        HomeDao homeDao = new HomeDao(context);
        return homeDao.getHomeImageNameList();
    }

    public void updateDownloadImageToDb(HomeImageEntity homeImageEntity) {
        HomeDao homeDao = new HomeDao(context);
        homeDao.updateDownloadImageToDb(homeImageEntity);
    }

    public List<HomeImageEntity> treatImageByRequestResult(List imageNameList) {
        HomeDao homeDao = new HomeDao(context);
        return homeDao.treatImageByRequestResult(imageNameList);
    }
}
