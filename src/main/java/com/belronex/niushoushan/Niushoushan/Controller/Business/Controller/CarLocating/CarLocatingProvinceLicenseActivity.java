/*
 * Shows a full-screen grid of 31 buttons for picking the one-character province prefix of a
 * licence plate, and returns the pick to the activity that started this screen. onCreate inflates
 * the layout and keeps it. initViews registers the activity with the application's activity stack
 * and looks up each button. initListeners routes every button, and the root view itself, to
 * onClick. onClick maps the pressed view's id to its prefix character, puts it in a result intent
 * under "result", sets result code 1001 and finishes. onDestroy undoes the stack registration made
 * in initViews.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.R;

/**
 * @Title: CarLocatingProvinceLicenseActivity.java
 * @Package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating
 * @Description: 选择车牌号首字母
 */
public class CarLocatingProvinceLicenseActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Inflated root layout, kept so that onClick can search it. onCreate assigns it before any
	 * listener is attached, so it is always set when a click arrives.
	 */
	private View view;
	/**
	 * One button per province prefix. The field names do not always match the ids they are bound
	 * to: btn_chongqingyu is bound to the id ending in _yu (渝), while btn_yu is bound to _henan_yu
	 * (豫).
	 */
	private Button btn_beijing, btn_tianjin, btn_ji, btn_jin, btn_meng,
			btn_liao, btn_jilin, btn_hei, btn_hu, btn_su, btn_zhe, btn_wan,
			btn_min, btn_gan, btn_lu, btn_yu, btn_e, btn_xiang, btn_yue,
			btn_gui, btn_qiong, btn_chongqingyu, btn_chuan, btn_guizhou,
			btn_yun, btn_zang, btn_shanxi, btn_gansu, btn_qing, btn_ning,
			btn_xin;
	/**
	 * Looked up afresh from the kept root view on every click in onClick, not in initViews.
	 */
	private TextView textView_province;
	/** 应用全局状态实例 */
	private CatchExcep application;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Must run before setContentView adds content, or Android throws an exception; here it
		// runs even before super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// Inflated with no parent and stored in the view field, so initViews, initListeners and
		// onClick all work on the same view tree.
		view = View.inflate(this,
				R.layout.carlocating_provincelicense_activity, null);
		setContentView(view);
		// 设置窗体全屏
		getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// 初始化界面控件
		initViews(view);
		// 初始化参数
		initParams(savedInstanceState);
		// 初始化事件监听
		initListeners(view);
	}

	@Override
	protected void onDestroy()
	{
		// Clears the application's current-activity pointer and removes this activity from its
		// stack. This relies on the application field, which is set only in initViews, and
		// onCreate always calls initViews.
		super.onDestroy();
		application.setCurrentActivity(null);
		application.removeActivity(this);
	}

	@Override
	public void initViews(View view)
	{
		// initViews is the only place this field is assigned, so onDestroy depends on initViews
		// having run.
		application = (CatchExcep) getApplication();
		// 将Activity添加到Activity栈中
		application.addActivity(this);
		// 直辖市
		btn_beijing = (Button) findViewById(R.id.carlocating_provincelicense_beijing);
		// initListeners calls setOnClickListener on each of these fields, so every id looked up
		// here has to exist in carlocating_provincelicense_activity.
		btn_tianjin = (Button) findViewById(R.id.carlocating_provincelicense_tianjin);
		// 河北
		btn_ji = (Button) findViewById(R.id.carlocating_provincelicense_ji);
		// 山西、蒙古
		btn_jin = (Button) findViewById(R.id.carlocating_provincelicense_jin);
		btn_meng = (Button) findViewById(R.id.carlocating_provincelicense_meng);
		// 辽宁
		btn_liao = (Button) findViewById(R.id.carlocating_provincelicense_liao);
		// 吉林、黑龙江
		btn_jilin = (Button) findViewById(R.id.carlocating_provincelicense_jilin);
		btn_hei = (Button) findViewById(R.id.carlocating_provincelicense_hei);
		// 上海、江浙、安徽
		btn_hu = (Button) findViewById(R.id.carlocating_provincelicense_hu);
		btn_su = (Button) findViewById(R.id.carlocating_provincelicense_su);
		btn_zhe = (Button) findViewById(R.id.carlocating_provincelicense_zhe);
		btn_wan = (Button) findViewById(R.id.carlocating_provincelicense_wan);
		// 福建、江西
		btn_min = (Button) findViewById(R.id.carlocating_provincelicense_min);
		// The Jiangxi button is bound to the id ending in _ganzhou, and onClick maps that id to 赣.
		btn_gan = (Button) findViewById(R.id.carlocating_provincelicense_ganzhou);
		// 山东、河南、湖北、湖南
		btn_lu = (Button) findViewById(R.id.carlocating_provincelicense_lu);
		// btn_yu is Henan (豫, id _henan_yu). Chongqing's 渝 is btn_chongqingyu further down, with
		// id _yu.
		btn_yu = (Button) findViewById(R.id.carlocating_provincelicense_henan_yu);
		btn_e = (Button) findViewById(R.id.carlocating_provincelicense_e);
		btn_xiang = (Button) findViewById(R.id.carlocating_provincelicense_xiang);
		// 广东、广西、海南
		btn_yue = (Button) findViewById(R.id.carlocating_provincelicense_yue);
		// The Guangxi button is bound to id _guilin, which onClick maps to 桂.
		btn_gui = (Button) findViewById(R.id.carlocating_provincelicense_guilin);
		btn_qiong = (Button) findViewById(R.id.carlocating_provincelicense_qiong);
		// 重庆、四川、贵州、云南、西藏
		btn_chongqingyu = (Button) findViewById(R.id.carlocating_provincelicense_yu);
		btn_chuan = (Button) findViewById(R.id.carlocating_provincelicense_chuan);
		btn_guizhou = (Button) findViewById(R.id.carlocating_provincelicense_guizhou);
		btn_yun = (Button) findViewById(R.id.carlocating_provincelicense_yun);
		btn_zang = (Button) findViewById(R.id.carlocating_provincelicense_zang);
		// 陕西、甘肃、青海、宁夏、新疆
		btn_shanxi = (Button) findViewById(R.id.carlocating_provincelicense_shanxi);
		btn_gansu = (Button) findViewById(R.id.carlocating_provincelicense_gansu);
		btn_qing = (Button) findViewById(R.id.carlocating_provincelicense_qing);
		btn_ning = (Button) findViewById(R.id.carlocating_provincelicense_ning);
		btn_xin = (Button) findViewById(R.id.carlocating_provincelicense_xin);
	}

	@Override
	public void initParams(Bundle bundle)
	{
	}

	@Override
	public void initListeners(View view)
	{
		// The root view gets this listener too, so a tap outside every button still reaches
		// onClick's default branch and closes the screen.
		view.setOnClickListener(this);
		// 直辖市
		btn_beijing.setOnClickListener(this);
		btn_tianjin.setOnClickListener(this);
		// 河北
		btn_ji.setOnClickListener(this);
		// 山西、蒙古
		btn_jin.setOnClickListener(this);
		btn_meng.setOnClickListener(this);
		// 辽宁
		btn_liao.setOnClickListener(this);
		// 吉林、黑龙江
		btn_jilin.setOnClickListener(this);
		btn_hei.setOnClickListener(this);
		// 上海、江浙、安徽
		btn_hu.setOnClickListener(this);
		btn_su.setOnClickListener(this);
		btn_zhe.setOnClickListener(this);
		btn_wan.setOnClickListener(this);
		// 福建、江西
		btn_min.setOnClickListener(this);
		btn_gan.setOnClickListener(this);
		// 山东、河南、湖北、湖南
		btn_lu.setOnClickListener(this);
		btn_yu.setOnClickListener(this);
		btn_e.setOnClickListener(this);
		btn_xiang.setOnClickListener(this);
		// 广东、广西、海南
		btn_yue.setOnClickListener(this);
		btn_gui.setOnClickListener(this);
		btn_qiong.setOnClickListener(this);
		// 重庆、四川、贵州、云南、西藏
		btn_chongqingyu.setOnClickListener(this);
		btn_chuan.setOnClickListener(this);
		btn_guizhou.setOnClickListener(this);
		btn_yun.setOnClickListener(this);
		btn_zang.setOnClickListener(this);
		// 陕西、甘肃、青海、宁夏、新疆
		btn_shanxi.setOnClickListener(this);
		btn_gansu.setOnClickListener(this);
		btn_qing.setOnClickListener(this);
		btn_ning.setOnClickListener(this);
		btn_xin.setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		textView_province = (TextView) this.view
				.findViewById(R.id.carlocating_province_textview);
		// A fresh intent is built per click; it carries a "result" extra only when the view id
		// matches one of the 31 cases.
		Intent intent = new Intent();
		// The tapped view's id selects at most one case. For example, a tap on the button bound to
		// carlocating_provincelicense_yu yields "渝", while _henan_yu yields "豫".
		switch (view.getId())
		{
		// 直辖市
		case R.id.carlocating_provincelicense_beijing:
			intent.putExtra("result", "京");
			break;
		case R.id.carlocating_provincelicense_tianjin:
			intent.putExtra("result", "津");
			break;
		// 河北
		case R.id.carlocating_provincelicense_ji:
			intent.putExtra("result", "冀");
			break;
		// 山西、蒙古
		case R.id.carlocating_provincelicense_jin:
			intent.putExtra("result", "晋");
			break;
		case R.id.carlocating_provincelicense_meng:
			intent.putExtra("result", "蒙");
			break;
		// 辽宁
		case R.id.carlocating_provincelicense_liao:
			intent.putExtra("result", "辽");
			break;
		// 吉林、黑龙江
		case R.id.carlocating_provincelicense_jilin:
			intent.putExtra("result", "吉");
			break;
		case R.id.carlocating_provincelicense_hei:
			intent.putExtra("result", "黑");
			break;
		// 上海、江浙、安徽
		case R.id.carlocating_provincelicense_hu:
			intent.putExtra("result", "沪");
			break;
		case R.id.carlocating_provincelicense_su:
			intent.putExtra("result", "苏");
			break;
		case R.id.carlocating_provincelicense_zhe:
			intent.putExtra("result", "浙");
			break;
		case R.id.carlocating_provincelicense_wan:
			intent.putExtra("result", "皖");
			break;
		// 福建、江西
		case R.id.carlocating_provincelicense_min:
			intent.putExtra("result", "闽");
			break;
		case R.id.carlocating_provincelicense_ganzhou:
			intent.putExtra("result", "赣");
			break;
		// 山东、河南、湖北、湖南
		case R.id.carlocating_provincelicense_lu:
			intent.putExtra("result", "鲁");
			break;
		case R.id.carlocating_provincelicense_henan_yu:
			intent.putExtra("result", "豫");
			break;
		case R.id.carlocating_provincelicense_e:
			intent.putExtra("result", "鄂");
			break;
		case R.id.carlocating_provincelicense_xiang:
			intent.putExtra("result", "湘");
			break;
		// 广东、广西、海南
		case R.id.carlocating_provincelicense_yue:
			intent.putExtra("result", "粤");
			break;
		case R.id.carlocating_provincelicense_guilin:
			intent.putExtra("result", "桂");
			break;
		case R.id.carlocating_provincelicense_qiong:
			intent.putExtra("result", "琼");
			break;
		// 重庆、四川、贵州、云南、西藏
		case R.id.carlocating_provincelicense_yu:
			intent.putExtra("result", "渝");
			break;
		case R.id.carlocating_provincelicense_chuan:
			intent.putExtra("result", "川");
			break;
		case R.id.carlocating_provincelicense_guizhou:
			intent.putExtra("result", "贵");
			break;
		case R.id.carlocating_provincelicense_yun:
			intent.putExtra("result", "云");
			break;
		case R.id.carlocating_provincelicense_zang:
			intent.putExtra("result", "藏");
			break;
		// 陕西、甘肃、青海、宁夏、新疆
		case R.id.carlocating_provincelicense_shanxi:
			intent.putExtra("result", "陕");
			break;
		case R.id.carlocating_provincelicense_gansu:
			intent.putExtra("result", "甘");
			break;
		case R.id.carlocating_provincelicense_qing:
			intent.putExtra("result", "青");
			break;
		case R.id.carlocating_provincelicense_ning:
			intent.putExtra("result", "宁");
			break;
		case R.id.carlocating_provincelicense_xin:
			intent.putExtra("result", "新");
			break;
		// Reached for the root view or any other id; no "result" extra is added, so a caller
		// reading that extra gets null.
		default:
			break;
		}
		// Result code 1001 is sent for every click, including the default branch, so a caller
		// cannot tell a real choice from a background tap by the code alone; it has to check the
		// extra.
		setResult(1001, intent);
		// Closes the picker after a single tap and delivers the result intent to the starting
		// activity.
		finish();
	}
}
