/*
 * Shows one inbox message's title and content on a screen with a back button and an unread-count
 * badge. The text comes from either a list launch, which sets the InboxTitle and InboxSum extras,
 * or a push notification, which carries JPush title and alert extras. onCreate binds views first,
 * then fills data, then wires listeners, because initData writes into views that initViews finds.
 * The screen joins the application's activity list when created and leaves it in onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Inbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Inbox.InboxManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

public class InboxDetailActivity extends BaseActivity {

	private TextView title;
	private Button btn_back;
	private TextView tv_title;
	private TextView tv_content;
	private TextView tv_adress;
	private TextView count;
	private InboxManager manager;
	private ImageView btn_sift;
	//未读邮件数图片
	private ImageView inbox_mail_sum_imgv;
	private CatchExcep application;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(InboxDetailActivity.this,
				R.layout.inboxdetail_activity, null);
		setContentView(view);
		// A fresh bundle replaces null so the base class and initParams always get a non-null
		// bundle.
		if (savedInstanceState == null) {
			savedInstanceState = new Bundle();
		}
		super.onCreate(savedInstanceState);
		
		// Passing null is fine because views are looked up on the activity itself.
		initViews(null);
		
		initData(getIntent());
		initListeners(view);
		initParams(savedInstanceState);
	}
	
	//从Intent中读取邮件标题与内容(列表传入或推送通知)
		private void initData(Intent intent) {
			if (null != intent) {
				if (intent.hasExtra("InboxTitle")) {
					String InboxTitle = intent.getStringExtra("InboxTitle");
					String InboxSum = intent.getStringExtra("InboxSum");
					tv_title.setText(InboxTitle);
					tv_content.setText(InboxSum);

				} else {
					// With no InboxTitle extra, the intent is treated as one built by
					// HmJPushReceiver from the notification's extras.
					Bundle bundle = intent.getExtras();
					String title = bundle
							.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
					String content = bundle.getString(JPushInterface.EXTRA_ALERT);
					tv_title.setText(title);
					tv_content.setText(content);
				}
			}
		}
	
	@Override
	public void initViews(View view) {
		// Requires the app's Application to be CatchExcep. Registering here pairs with
		// removeActivity in onDestroy.
		application = (CatchExcep) getApplication();
		application.addActivity(this);
		
		count  = (TextView) findViewById(R.id.inbox_mail_sum_tv);
		if(getIntent().hasExtra("count")){
			// The int is turned into text by adding an empty string, so a count of 3 shows as "3".
			count.setText(getIntent().getIntExtra("count", 0)+"");
		}
		btn_sift = (ImageView) findViewById(R.id.navigationbar_right_img_btn);
		inbox_mail_sum_imgv = (ImageView) findViewById(R.id.inbox_mail_sum_imgv);
		
		
		tv_title =(TextView) findViewById(R.id.tv_inbox_title);
		tv_content =(TextView) findViewById(R.id.tv_inbox_content);
		btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
		title = (TextView) findViewById(R.id.navigationbar_title_tv);
		title.setText(LanguageManager.getInstance(this).stringWithName("L_MAIN_TABBAR_MESSAGE"));
		// The button is shown by default, and the checks below can hide it again.
		btn_sift.setVisibility(View.VISIBLE);
		btn_sift.setBackgroundResource(R.drawable.inbox_post);
		
		// The badge, count and right button stay visible only when a count extra is present and
		// non-zero. A count of 0, or a notification launch with no count, hides all three.
		if(getIntent().hasExtra("count")){
			int countNum = getIntent().getIntExtra("count", 0);
			if(countNum==0){
				inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
				count.setVisibility(View.INVISIBLE);
				btn_sift.setVisibility(View.INVISIBLE);
			}
		}else{
			inbox_mail_sum_imgv.setVisibility(View.INVISIBLE);
			count.setVisibility(View.INVISIBLE);
			btn_sift.setVisibility(View.INVISIBLE);
		}
		
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current-activity reference as well as removing this screen from
		// its list.
		application.setCurrentActivity(null);
		application.removeActivity(InboxDetailActivity.this);
	}

	
	@Override
	public void initParams(Bundle params) {

	}

	@Override
	public void initListeners(View view) {
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		// The right button behaves the same as back.
		btn_sift.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back();
			}
		});
		
	}
}
