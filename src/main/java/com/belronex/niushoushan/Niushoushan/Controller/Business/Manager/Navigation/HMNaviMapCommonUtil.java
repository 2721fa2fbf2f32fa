/*
 * Updates a turn-by-turn navigation panel from navigation data. setNaviViews must be called first
 * to bind the six views; each setter after it writes to those fields and would throw
 * NullPointerException if one is unbound. setTurnImgByAction maps an action phrase to a turn icon
 * and instruction. setNaviDis rounds the distance to the next turn and estimates the remaining
 * time from a fixed speed. setTargetPoiDestination shows the destination name.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.NaviPoint;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

/**
 * 导航视图辅助类
 */

public class HMNaviMapCommonUtil {
    private Context pContext;
    private TextView tv_naviTitle;    // 导航剩余时间和剩余里程
    private ImageView imgV_naviTurn; //  导航下一转弯图标
    private TextView tv_naviTurnDis; //  导航转弯距离
    private TextView tv_naviTurninfo; //  导航转弯指令信息
    private TextView tv_naviTurnRouteName;  //  导航转弯道路名称信息
    private TextView tv_naviTargetName;  //  导航目的地名称信息

    public HMNaviMapCommonUtil(Context context)
    {
        pContext =context;
    }

    /**
     * Stores the references only; none is checked for null, and the helper holds the views for as
     * long as it is kept.
     */
    public void setNaviViews(TextView naviTitle,ImageView naviImg,TextView naviDisTxt,TextView naviTurnInfoTxt,TextView tv_naviTurnRouteNameTxt,TextView naviTargetNameTxt)
    {
        tv_naviTitle = naviTitle;
        imgV_naviTurn = naviImg;
        tv_naviTurnDis = naviDisTxt;
        tv_naviTurninfo = naviTurnInfoTxt;
        tv_naviTurnRouteName = tv_naviTurnRouteNameTxt;
        tv_naviTargetName = naviTargetNameTxt;
     }


    public void setTurnImgByAction(String actionStr,String nRouteName)
    {
        // Null, empty and both placeholder road names all show "下一路段" instead.
        if(null!= nRouteName && !nRouteName.equals("") && !nRouteName.equals("无名道路")&&!nRouteName.equals("unkown road"))
        {
            tv_naviTurnRouteName.setText(nRouteName);
        }else{tv_naviTurnRouteName.setText("下一路段");}

        // Branch order decides overlaps: a phrase containing both 右转 and 直行 gets the right-turn
        // icon. For "左转掉头", the third branch is excluded by its second test and the fourth
        // matches, giving map_navi_action_8. A null actionStr throws NullPointerException here.
        if(actionStr.contains("右转"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_3);
            tv_naviTurninfo.setText("右转进入");
        }
        else if(actionStr.contains("直行"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_9);
            tv_naviTurninfo.setText("直行进入");
        }else if(actionStr.contains("左转") && !actionStr.contains("左转掉头"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_2);
            tv_naviTurninfo.setText("左转进入");
        }else if(actionStr.contains("左转掉头"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_8);
            tv_naviTurninfo.setText("左转掉头进入");
        }else if(actionStr.contains("终点"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_15);
            tv_naviTurninfo.setText("即将到达终点");
        }else if(actionStr.contains("靠右"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_5);
            tv_naviTurninfo.setText("靠右进入");
        } else if(actionStr.contains("靠左"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_4);
            tv_naviTurninfo.setText("靠左进入");
        } else if(actionStr.contains("环岛"))
        {
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_11);
            tv_naviTurninfo.setText("环岛进入");
        }
        else {
            // Any phrase that matches none of the tests above falls back to the straight-ahead
            // icon and text.
            imgV_naviTurn.setBackgroundResource(R.drawable.map_navi_action_9);
            tv_naviTurninfo.setText("直行进入");
        }
    }

    //  设置转弯剩余距离/剩余花费时间以及剩余距离
    public void setNaviDis(double discurrent,double disTotal,NaviPoint.NAV_TYPE NaviType)
    {
        /// 保留5的倍数
        int keepNum = 5;
        // The cast truncates, then integer division floors to a multiple of 5: 37.8 becomes 37,
        // 37/5 is 7, and the label shows 35米. For -3.2 the result is 0, because Java division
        // truncates toward zero.
        int coutKeepNum = ((int) discurrent) / keepNum;
        int disKeep = coutKeepNum * keepNum;
        tv_naviTurnDis.setText(disKeep + "米");
        String remainNavi = "";
        String distanceShow=PublicUtil.stringFromDitance(disTotal,pContext);
        String timeShow="";
        int leftTimeSecond=0;
        // Only NAV_WALK uses 1 m/s; NAV_DRIVE, any other type and null all use 5 m/s. Example:
        // 1200 m takes 240 s driving and 1200 s walking.
        if(NaviType==NaviPoint.NAV_TYPE.NAV_WALK)
        {
            double walkSpeed=1/1.0; //步行速度定义为1m/s
            leftTimeSecond=(int)(disTotal/walkSpeed);
        }
        else if(NaviType==NaviPoint.NAV_TYPE.NAV_DRIVE)  //驾车速度定义 5m/s
        {
            double driveSpeed=5/1.0; //驾车速度定义为5m/s
            leftTimeSecond=(int)(disTotal/driveSpeed);
        }else{
            double driveSpeed=5/1.0; //其他方式速度定义为5m/s
            leftTimeSecond=(int)(disTotal/driveSpeed);
        }
        timeShow = PublicUtil.stringFromTime(leftTimeSecond,pContext);  //时间显示转换辅助函数

        remainNavi=timeShow + " " +distanceShow;
        tv_naviTitle.setText(remainNavi);
    }

    public void setTargetPoiDestination(String destinationName)
    {
        // Only null is replaced with "未知目的地"; an empty string is shown as an empty label.
        if(null!=destinationName)
        {  //设置终点名称

            tv_naviTargetName.setText(destinationName);
        }
        else
        tv_naviTargetName.setText("未知目的地");
    }

}
