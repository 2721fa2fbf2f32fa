/*
 * Shows a teammate's info screen: it inflates team_friendinfo_activity without a title bar,
 * registers itself with the CatchExcep application and looks up the chat button and the position
 * and distance text views. onDestroy clears the application's current activity and removes this
 * one from its list, pairing with the registration in initViews.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

public class TeamFriendInfoActivity extends BaseActivity implements View.OnClickListener {

    private CatchExcep application;
    private Button btn_chat;
    private TextView tv_position, tv_distance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires requestWindowFeature before content is set, so it precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.team_friendinfo_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        initViews(view);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initViews(View view) {
        // The cast requires the application class to be CatchExcep.
        application=(CatchExcep)getApplication();
        application.addActivity(this);
        btn_chat = (Button) view.findViewById(R.id.team_friendinfo_startchat_btn);
        tv_position = (TextView) view.findViewById(R.id.team_friendinfo_position_text);
        tv_distance = (TextView) view.findViewById(R.id.team_friendinfo_position_distance_text);
    }

    @Override
    public void initListeners(View view) {
        // The chat button's clicks are routed to this activity's onClick.
        btn_chat.setOnClickListener(this);
    }

    @Override
    public void initParams(Bundle data) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
