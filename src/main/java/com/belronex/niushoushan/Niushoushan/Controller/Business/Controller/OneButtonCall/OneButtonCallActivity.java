/*
 * Shows a screen of six emergency buttons whose labels and phone numbers come from a list loaded
 * for the current language, and tapping one opens a call dialog preset with that entry's number.
 * onCreate loads the list in initDate before initViews runs, because initViews reads entries 0 to
 * 5 to label the buttons. initListeners then sends every button to this activity's onClick, which
 * maps the clicked view id back to the same list index for the number. The activity adds itself to
 * the application object on creation and removes itself on destroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OneButtonCall;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.OneButtonCall.OneButtonCallManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.OneButtonCall.OneButtonCallEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.R;

import java.util.List;

/**
 * 一健报警界面
 *
 */
public class OneButtonCallActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Application object cast to CatchExcep; initDate registers this activity with it and
     * onDestroy unregisters it.
     */
    private CatchExcep application;

    /**
     * 返回按钮
     */
    private Button btn_back;
    /**
     * 亲友走失
     */
    private Button btn_family_lost;
    /**
     * 游客意外受伤
     */
    private Button btn_tourist_hurt;
    /**
     * 财产被窃
     */
    private Button btn_thing_stolen;
    /**
     * 矛盾纠纷
     */
    private Button btn_contradiction;
    /**
     * 游客意外落水
     */
    private Button btn_tourist_drownig;
    /**
     * 其他
     */
    private Button btn_other;

    /**
     * Model
     */

    private List<OneButtonCallEntity> list_oneButtonCallEntity;
    /**
     * Order matters: initDate must fill list_oneButtonCallEntity before initViews indexes it, and
     * initListeners needs the button fields that initViews assigns.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.onebuttoncall_activity, null);
        setContentView(view);

        initDate();
        initViews(null);
        initListeners(view);
        initParams(savedInstanceState);
    }
    //初始化模型相关数据
    private void initDate(){
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        OneButtonCallManager oneButtonCallManager = new OneButtonCallManager(this);
        LanguageEntity language=LanguageManager.getInstance(this).getCurrentLnaguage();
        // The list is read by fixed position in initViews and onClick, so it needs at least six
        // entries in the order of the buttons; with fewer, get() throws IndexOutOfBoundsException.
        list_oneButtonCallEntity=oneButtonCallManager.getOneButtonList(language);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's current-activity reference before dropping this activity from
        // its registry.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initViews(View view) {
        btn_back = (Button)findViewById(R.id.navigationbar_back_btn);
        ((TextView) findViewById(R.id.navigationbar_title_tv)).setText(LanguageManager.getInstance(this)
                .stringWithName("L_ONEKEYTOALARM"));

        TextView tv_OneBtnToCall = (TextView) findViewById(R.id.tv_OneBtnToCall);
        tv_OneBtnToCall.setText(LanguageManager.getInstance(this).stringWithName("L_ONEKEYTOALARM"));


        btn_family_lost = (Button) findViewById(R.id.btn_friendsmiss);
        // Index-to-button mapping used here and in onClick: 0 family lost, 1 tourist hurt, 2
        // theft, 3 dispute, 4 drowning, 5 other.
        btn_family_lost.setText(list_oneButtonCallEntity.get(0).getOneKeyToAlarm_description());

        btn_tourist_hurt = (Button) findViewById(R.id.btn_tourist_hurt);
        btn_tourist_hurt.setText(list_oneButtonCallEntity.get(1).getOneKeyToAlarm_description());

        btn_thing_stolen = (Button) findViewById(R.id.btn_thing_stolen);
        btn_thing_stolen.setText(list_oneButtonCallEntity.get(2).getOneKeyToAlarm_description());

        btn_contradiction = (Button) findViewById(R.id.btn_contradiction);
        btn_contradiction.setText(list_oneButtonCallEntity.get(3).getOneKeyToAlarm_description());

        btn_tourist_drownig = (Button) findViewById(R.id.btn_tourist_drownig);
        btn_tourist_drownig.setText(list_oneButtonCallEntity.get(4).getOneKeyToAlarm_description());

        btn_other = (Button) findViewById(R.id.btn_other);
        btn_other.setText(list_oneButtonCallEntity.get(5).getOneKeyToAlarm_description());

    }

    @Override
    public void initListeners(View view) {
        btn_family_lost.setOnClickListener(this);
        btn_thing_stolen .setOnClickListener(this);
        btn_contradiction.setOnClickListener(this);
        btn_other.setOnClickListener(this);
        btn_tourist_hurt.setOnClickListener(this);
        btn_tourist_drownig.setOnClickListener(this);
        //点击事件
        btn_back.setOnClickListener(this);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        // A builder is made on every click, including the back button, and its confirm label is
        // always the localized "L_CALLPOLICE" text; the back case never shows it.
        HMCallDialog.Builder builder = new HMCallDialog.Builder(this);
        builder.setEnSure(LanguageManager.getInstance(this).stringWithName("L_CALLPOLICE"));
        // Each case uses the same index as initViews, so a button's label and dialed number come
        // from one entry; for example btn_contradiction reads entry 3 for both.
        switch (v.getId()) {
            case R.id.navigationbar_back_btn:// 返回
                back();
                break;
            case R.id.btn_tourist_hurt:

                builder.setTelNum(list_oneButtonCallEntity.get(1).getOneKeyToAlarm_telNumber());

                builder.create().show();
                break;
            case R.id.btn_other:
                builder.setTelNum(list_oneButtonCallEntity.get(5).getOneKeyToAlarm_telNumber());

                builder.create().show();
                break;
            case R.id.btn_contradiction:
                builder.setTelNum(list_oneButtonCallEntity.get(3).getOneKeyToAlarm_telNumber());

                builder.create().show();
                break;
            case R.id.btn_tourist_drownig:
                builder.setTelNum(list_oneButtonCallEntity.get(4).getOneKeyToAlarm_telNumber());

                builder.create().show();
                break;
            case R.id.btn_friendsmiss:
                builder.setTelNum(list_oneButtonCallEntity.get(0).getOneKeyToAlarm_telNumber());

                        builder.create().show();
                break;
            case R.id.btn_thing_stolen:

                builder.setTelNum(list_oneButtonCallEntity.get(2).getOneKeyToAlarm_telNumber());

                        builder.create().show();
                break;

            // Clicks from any other view do nothing.
            default:
                break;
        }
    }
}
