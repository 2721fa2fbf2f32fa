/*
 * Lets the current team user edit their nickname, gender and head icon, starting from the profile
 * that TeamManager's getMyself returns. Saving builds a new TeamUser holding only gender and
 * nickname and passes it to updateMyselfInfo. The outcome arrives through
 * callBackUpdateMyselfInfo, which is registered only between onResume and onPause, and goes
 * through mHandler, which goes back on success and shows a toast on failure. Icon changes go
 * through UserIconChooser, whose picker results come back via onActivityResult. A touch outside
 * the name field hides the keyboard.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.hmteamservice.entity.TeamUser;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Team.TeamMySelfChangeListener;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;
import com.belronex.usericonchooserutil.UserIconChooser;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TeamModifyActivity extends BaseActivity implements View.OnClickListener,TeamMySelfChangeListener,UserIconChooser.ChooseImageDelegate{
	private Button btn_naviBack;
    private TextView tv_navititle;
    private Button btn_chooseMan;
    private Button btn_chooseWomen;
    private Button btn_updateSave;
    private EditText et_name;
    /**
     * Created in initListeners, so the message helpers below depend on onCreate having finished.
     */
    private Handler mHandler = null;
    /**
     * Gender to send on save: 0 matches the man button and 1 the woman button.
     */
    private int mTempSex = 0;
    private ImageView team_modify_headimage;
    private Button team_modify_headimage_btn;
    private Button team_change_my_icon;
    //更改头像和上传文件用到的工具类
    private UserIconChooser  userIconChooser;
    private List<TeamUser> teamUsersDataList;
    private CatchExcep application;
    /**
     * Message codes that mHandler switches on.
     */
    private final int MODIFY_SELFCHANGE = 1000;
    private final int MODIFY_SELFFAIL_FAIL = 1001;
    /**
     * Holds the offline timeout for a save; it is cancelled before a new save and in onDestroy.
     */
    private Timer updateTimer = null;
    private TimerTask updateTask = null;
    /**
     * initViews runs before initListeners because the listeners are attached to the fields that
     * initViews assigns; super.onCreate is called last.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.team_modify_activity, null);
        setContentView(view);
        application=(CatchExcep)getApplication();
        application.addActivity(this);
        initParams(savedInstanceState);
        initViews(view);
        initListeners(view);
        super.onCreate(savedInstanceState);
    }
	@Override
	public void initParams(Bundle savedInstanceState)
    {
    }

	@Override
	public void initViews(View view)
    {
        TeamUser teamUser = TeamManager.shareInstance(this).getMyself();
        tv_navititle = (TextView)view.findViewById(R.id.navigationbar_title_tv);
        tv_navititle.setText("修改资料");
        et_name = ((EditText)view.findViewById(R.id.team_modify_editname));
        et_name.setText(teamUser.getNickName());
        tv_navititle.setTextColor(Color.WHITE);
        // Looked up on the activity rather than on the view, which works because the view has
        // already been set as the content.
        btn_naviBack = ((Button)findViewById(R.id.navigationbar_back_btn));
        btn_chooseMan = ((Button)view.findViewById(R.id.team_modify_selectman));
        btn_chooseWomen = ((Button)view.findViewById(R.id.team_modify_selectwomen));
        btn_updateSave = ((Button)view.findViewById(R.id.team_modify_updata_save));
        team_change_my_icon = ((Button)view.findViewById(R.id.team_change_my_icon));
        team_modify_headimage = ((ImageView)view.findViewById(R.id.team_modify_headimage));
        team_modify_headimage_btn = ((Button)view.findViewById(R.id.team_modify_headimage_btn));
        //给用户的头像赋值
        if(teamUser.getHeadImage().toString().equals("null")){
        	if(teamUser.getGender()==0){
        		 if(teamUser.getState()==1){
        			 team_modify_headimage.setImageResource(R.drawable.team_friendslist_boy_online);
        		 }else{
        			 team_modify_headimage.setImageResource(R.drawable.team_friendslist_boy_offline);
        		 }
        	}else{
        		 if(teamUser.getState()==1){
        			 team_modify_headimage.setImageResource(R.drawable.team_friendslist_girl_online);
        		 }else{
        			 team_modify_headimage.setImageResource(R.drawable.team_friendslist_girl_offline);
        		 }
        	}
	     }else{
	    	ImageLoader.getInstance().displayImage(teamUser.getHeadImage(), team_modify_headimage); 
	     }
        // Only one button is highlighted here. mTempSex starts from the loaded gender.
        mTempSex = teamUser.getGender();
        if(teamUser.getGender()==0){
        	btn_chooseMan.setBackgroundResource(R.drawable.team_modify_btnselected);
        }else{
        	btn_chooseWomen.setBackgroundResource(R.drawable.team_modify_btnselected);
        }
    }

	@Override
	public void initListeners(View view)
	{
		btn_naviBack.setOnClickListener(this);
		btn_chooseMan.setOnClickListener(this);
		btn_chooseWomen.setOnClickListener(this);
		btn_updateSave.setOnClickListener(this);
		team_change_my_icon.setOnClickListener(this);
		team_modify_headimage_btn.setOnClickListener(this);
        et_name.addTextChangedListener(new TextWatcher(){
          @Override
          public void beforeTextChanged(CharSequence s, int start, int count, int after)
          {
          }

          @Override
          public void onTextChanged(CharSequence s, int start, int before, int count)
          {
          }

          @Override
          public void afterTextChanged(Editable s)
          {
            // Cuts the name to its first 6 characters. The setText call fires this watcher again,
            // but the second pass sees length 6 and stops.
            if (et_name.getText().toString().length() > 6)
            {
              et_name.setText(et_name.getText().toString().substring(0, 6));
              HMToastUtil.showShortToast(TeamModifyActivity.this, "昵称不能超过6个字符");
            }
          }
        });
        // Built on the main thread, so handleMessage runs on the UI thread even when a message
        // comes from the timer's background thread.
        mHandler = new Handler(){
          public void handleMessage(Message message){
        	switch (message.what){
        	case MODIFY_SELFCHANGE:
        		back();
        		break;
        	case MODIFY_SELFFAIL_FAIL:
        		HMToastUtil.showShortToast(TeamModifyActivity.this, "更新失败!");
        		break;
        	default:
        		break;
        	}
            super.handleMessage(message);
          }
        };
        
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
      	// On ACTION_DOWN, the keyboard is hidden if the touch falls outside the focused EditText,
      	// and then normal dispatch continues. All other actions follow the same path as the
      	// default Activity dispatch: the window first, then onTouchEvent.
      	if (ev.getAction() == MotionEvent.ACTION_DOWN) {
    		View v = getCurrentFocus();
    		if (isShouldHideInput(v, ev)) {
    			InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    			if (imm != null) {
    				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    			}
    		}
    		return super.dispatchTouchEvent(ev);
    	}
    	if (getWindow().superDispatchTouchEvent(ev)) {
    		return true;
    	}
    	return onTouchEvent(ev);
    }
	/**
	 * Returns true only when the focused view is an EditText and the touch lies strictly outside
	 * its window rectangle. For example, a field at left 20, top 100, sized 200 by 50 has a right
	 * edge of 220, so a touch at x 250 returns true and clears the name's focus.
	 */
	public  boolean isShouldHideInput(View v, MotionEvent event) {
		if ((v != null) && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if ((event.getX() > left) && (event.getX() < right) && (event.getY() > top)
					&& (event.getY() < bottom)) {
				// 点击的是输入框区域，保留点击EditText的事件
				et_name.requestFocus();
				return false;
			} else {
				et_name.clearFocus();
				return true;
			}
		}
		return false;
	}
	/**
	 * Decodes the file at the given path into a Bitmap and closes the stream in finally. It
	 * returns null when the file cannot be opened.
	 */
	public static Bitmap getLoacalBitmap(String url) {
	    try {
	         FileInputStream fis = new FileInputStream(url);
	         try {
	             return BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片       
	         } finally {
	             try {
	                 fis.close();
	             } catch (IOException e) {
	                 e.printStackTrace();
	             }
	         }

	      } catch (FileNotFoundException e) {
	         e.printStackTrace();
	         return null;
	    }
	}
	public void onClick(View v)
  {
    switch (v.getId())
    {
    default:
      return;
    case R.id.navigationbar_back_btn:
      back();
      return;
    case R.id.team_modify_headimage_btn:
    	// This button and team_change_my_icon share one chooser, created on first use and reused
    	// after that.
    	if (this.userIconChooser == null)
  		{
  			this.userIconChooser = new UserIconChooser(this, team_modify_headimage);
  			this.userIconChooser.delegate = this;
  		}
       this.userIconChooser.show();
      return;
    case R.id.team_change_my_icon:
      //更新用户头像
      if (this.userIconChooser == null)
		{
			this.userIconChooser = new UserIconChooser(this, team_modify_headimage);
			this.userIconChooser.delegate = this;
		}
     this.userIconChooser.show();
     return;
    case R.id.team_modify_selectman:
    	btn_chooseMan.setBackgroundResource(R.drawable.team_modify_btnselected);
    	btn_chooseWomen.setBackgroundResource(R.drawable.team_modify_btndefault);
    	mTempSex = 0;
    	return;
    case R.id.team_modify_selectwomen:
    	btn_chooseMan.setBackgroundResource(R.drawable.team_modify_btndefault);
    	btn_chooseWomen.setBackgroundResource(R.drawable.team_modify_btnselected);
    	mTempSex = 1;
    	return;
    // An empty name stops the save before anything is sent.
    case R.id.team_modify_updata_save:
      String tempString = et_name.getText().toString();
      if ((tempString == null) || (tempString.length() == 0))
      {
    	  //判断更新的昵称是否为空再更新用户的信息
        HMToastUtil.showLongToast(this, "昵称不能为空！");
        return;
      }
      else
      {
        TeamUser myself = new TeamUser();
        // The gender sent is whichever button was last tapped on this screen. It is the loaded
        // gender if neither was tapped.
        myself.setGender(mTempSex);
        myself.setNickName(et_name.getText().toString());
        TeamManager.shareInstance(this).updateMyselfInfo(myself);
        SimplePrompt.getIntance().showLoadingMessage(this, "正在更新...", false);
        // Cancelling the previous timer leaves at most one save timeout pending.
        if (updateTimer != null)
        {
          updateTimer.cancel();
        }
        updateTimer = new Timer();
			updateTask = new TimerTask() {

				@Override
				public void run() {
					// Runs on the timer thread. The failure is routed through mHandler so that the
					// toast shows on the UI thread.
					dealWithTeamMateNullNameFailed();
					SimplePrompt.getIntance().dismiss();
				}
			};
			// The timeout is armed only when the socket is disconnected. After 3000 ms it reports
			// failure and dismisses the loading prompt. When the socket is connected, the timer is
			// cancelled and the result depends on callBackUpdateMyselfInfo.
			if (!TeamManager.shareInstance(this).getSocketIsConnected())
			{
				updateTimer.schedule(updateTask, 3000);
			}
			else
			{
				updateTimer.cancel();
			}
        return;  
      }
      
    }
  }
	/*
	 * 
	 * 修改自己的信息成功后发送消息给handler返回上一个界面
	 * */
  private void dealWithTeamMateModifySelfChange()
  {
    // Posts success to mHandler, which calls back() on the UI thread.
    Message msg = new Message();
    msg.what = MODIFY_SELFCHANGE;
    mHandler.sendMessage(msg);
  }
  
  private void dealWithTeamMateNullNameFailed()
  {
    Message msg = new Message();
    msg.what = MODIFY_SELFFAIL_FAIL;
    mHandler.sendMessage(msg);
  }
  public void callBackQuitTeam(boolean isSuccess, String sErrorMessage)
  {
  }
  /**
   * Dismisses the loading prompt before relaying the result, so the prompt closes whether the save
   * succeeded or failed.
   */
  public void callBackUpdateMyselfInfo(boolean isSuccess, String sErrorMessage){
	  SimplePrompt.getIntance().dismiss();
	  if (isSuccess){
	      dealWithTeamMateModifySelfChange();
    }else{
    	dealWithTeamMateNullNameFailed();
    }
  }

  /**
   * Unregistering here means update results that arrive while the screen is not in the foreground
   * are not delivered to this activity.
   */
  protected void onPause(){
	  TeamManager.shareInstance(this).unRegisMySelfChangeListener();
	  super.onPause();
  }

  protected void onResume()
  {
     TeamManager.shareInstance(this).regisMySelfChangeListener(this);
    super.onResume();
  }
  protected void onDestroy()
  {
    super.onDestroy();
    // Cancelling the timer keeps a pending timeout from firing after the activity is gone.
    if (updateTimer != null)
    {
      updateTimer.cancel();
    }
    // Clears the application's current-activity reference and drops this activity from its list,
    // matching the addActivity call in onCreate.
    application.setCurrentActivity(null);
    application.removeActivity(this);
  }
@Override
public void chooserResult(boolean isSuccess) {
	if(isSuccess)
	{
		// The drawing cache is switched on only long enough to capture what the image view
		// currently shows. That bitmap is what gets sent to updateMyselfIcon.
		team_modify_headimage.setDrawingCacheEnabled(true);
		TeamManager.shareInstance(this).updateMyselfIcon(team_modify_headimage.getDrawingCache());
		team_modify_headimage.setDrawingCacheEnabled(false);
		Intent returnintent = getIntent();
		// Result code 102, sent with the intent that started this activity, tells the caller the
		// icon changed.
		setResult(102, returnintent);
	}
	
}
protected void onActivityResult(int requestCode, int resultCode, Intent data)
{
	super.onActivityResult(requestCode, resultCode, data);
     // Cancelled picks never reach the chooser's listener.
     if (resultCode == RESULT_CANCELED) {
     return;
     } 
     // userIconChooser is created here if the activity was recreated while the picker was open.
     if (this.userIconChooser == null)
     {
       this.userIconChooser = new UserIconChooser(this, team_modify_headimage);
       this.userIconChooser.delegate = this;
     }
     // Hands the request code and data to the chooser's own listener.
     this.userIconChooser.listener.onResult(requestCode, data);
}
}
