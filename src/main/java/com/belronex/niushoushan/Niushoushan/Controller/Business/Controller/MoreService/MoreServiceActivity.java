/*
 * An Android screen that shows the current Gregorian and lunar date, today's weather and a
 * four-day forecast, air quality and freshness readings, and four buttons that open other screens.
 * onCreate runs initDate, initViews, initListeners and initParams in that order: initDate
 * registers the screen with the application and starts an asynchronous request through
 * MoreServiceManager, initViews finds the views and builds the forecast row, and initParams fills
 * in the date. When the manager reports back through requestNewDataListener, ParseStringResult
 * copies the manager's public fields into the views, finding the forecast cells by the ids that
 * initViews stored in weatherLayoutIdList.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.MoreService;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.TourismServiceActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.MoreService.MoreServiceDateManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.MoreService.MoreServiceManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.MoreService.WeatherEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.Public.ViewIdGenerator;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 生活服务界面
 */
public class MoreServiceActivity extends BaseActivity implements
		View.OnClickListener, BaseManager.RequestListener {
	private static final HMLoggerUtil logger = HMLoggerUtil
			.getLog(MoreServiceActivity.class);

	private Context context;
	private CatchExcep app;
	private ImageView iv_quit, iv_todayWeather, iv_airQuality, iv_airFresh;
	private TextView tv_YearMouth, tv_bigDay, tv_TodayWeek, tv_lunar;
	private TextView tv_nowTemp, tv_todayTempArea, tv_todayWeatherState,
			tv_todayWind;
	private TextView tv_airQuality, tv_airFresh, tv_airQualityLevel,
			tv_airFreshLevel, tv_numberAirQuality, tv_numberAirFresh, tv_bigTitle;
	/**
	 * One Intent is reused for every button; each click resets its target class and overwrites the
	 * single "iTag" extra, so no extra from an earlier click survives.
	 */
	private Intent intent = new Intent();
	private HMImageButton hmImageButton_RealInfo, hmImageButton_Tips,
			hmImageButton_Buddha, hmImageButton_MyNotes;
	public MoreServiceManager manager;
	/**
	 * Generated ids of the four forecast cells, left to right; filled by initViews and read by
	 * index in ParseStringResult, where index i shows forecast entry i + 1.
	 */
	List<Integer> weatherLayoutIdList;
	private List<WeatherEntity> listWeather;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.moreservice_activity, null);
		this.setContentView(view);
		super.onCreate(savedInstanceState);
		view.setBackgroundColor(Color.argb(255, 255, 255, 255));
		getWindow().getDecorView().setBackgroundColor(
				Color.TRANSPARENT);
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		getWindow().setLayout(-1, -1);
		initDate();
		initViews(view);
		initListeners(view);
		initParams(savedInstanceState);
	}

	private void initDate() {
		app = (CatchExcep) getApplication();
		// Paired with removeActivity in onDestroy, so the application's list holds this screen
		// only while it is alive.
		app.addActivity(this);
		manager = new MoreServiceManager(this);
		manager.setRequestListener(this);
		// The results are not returned here; they arrive later through requestNewDataListener,
		// which reads them from the manager's fields.
		manager.requestNewDataAsync();
		weatherLayoutIdList = new ArrayList<Integer>();
	}

	@Override
	public void initViews(View rootView) {
		getWindow().setBackgroundDrawableResource(R.drawable.transparent);
		iv_quit = (ImageView) findViewById(R.id.iv_quit);
		hmImageButton_RealInfo = (HMImageButton) findViewById(R.id.hmib1);
		hmImageButton_Tips = (HMImageButton) findViewById(R.id.hmib2);
		hmImageButton_Buddha = (HMImageButton) findViewById(R.id.hmib3);
		hmImageButton_MyNotes = (HMImageButton) findViewById(R.id.hmib4);

		tv_YearMouth = (TextView) findViewById(R.id.tv_YearMouth);
		tv_bigDay = (TextView) findViewById(R.id.bigDay);
		tv_TodayWeek = (TextView) findViewById(R.id.tv_TodayWeek);
		tv_lunar = (TextView) findViewById(R.id.tv_lunar);
		iv_airQuality = (ImageView) findViewById(R.id.imageAirQuality);
		tv_airQualityLevel = (TextView) findViewById(R.id.textAirQualityLevel);
		tv_numberAirQuality = (TextView) findViewById(R.id.NumberAirQuality);
		iv_airFresh = (ImageView) findViewById(R.id.imageAirFresh);
		tv_airFreshLevel = (TextView) findViewById(R.id.textAirFreshLevel);
		tv_numberAirFresh = (TextView) findViewById(R.id.NumberAirFresh);
		tv_airQuality = (TextView) findViewById(R.id.textAirQuality);
		tv_airFresh = (TextView) findViewById(R.id.textAirFresh);
		tv_bigTitle = (TextView) findViewById(R.id.bigTitle);
		
		hmImageButton_RealInfo.setText(LanguageManager.getInstance(this).stringWithName("L_MAIN_REAL_INFO"));
		hmImageButton_Buddha.setText(LanguageManager.getInstance(this).stringWithName("L_INFO_ANNOUNCEMENT"));
		hmImageButton_Tips.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_LABEL_TIPS"));
		hmImageButton_MyNotes.setText(LanguageManager.getInstance(this).stringWithName("L_RT_NOTE_LIST"));
		
		// The row is built in code: today's cell first, then four forecast cells, each placed
		// RIGHT_OF the one before it, so all five cells line up horizontally in the
		// RelativeLayout.
		RelativeLayout rt = (RelativeLayout) rootView.findViewById(R.id.lvWeekWeather);
		RelativeLayout viewToday = (RelativeLayout) View.inflate(this, R.layout.moreservice_weather_today_listviewitem, null);
		viewToday.setId(ViewIdGenerator.generateViewId());
		rt.addView(viewToday);
		
		RelativeLayout viewLast = null;
		for(int i=0;i<4;i++) {
			RelativeLayout viewOtherDay = (RelativeLayout) View.inflate(this, R.layout.moreservice_weather_otherday_listviewitem, null);
			// The cell must be added before getLayoutParams is read: inflating with a null parent
			// leaves it without layout params, and addView assigns default RelativeLayout params
			// that the cast below depends on.
			rt.addView(viewOtherDay);
			TextView tvWeek = (TextView)viewOtherDay.findViewById(R.id.tvWeek);
			viewOtherDay.setId(ViewIdGenerator.generateViewId());
			weatherLayoutIdList.add(viewOtherDay.getId());
			android.widget.RelativeLayout.LayoutParams lpOtherDay = (android.widget.RelativeLayout.LayoutParams) viewOtherDay.getLayoutParams();
			// The first forecast cell anchors to today's cell; every later one anchors to the cell
			// added in the previous pass, which is why viewLast is updated at the end of each
			// pass.
			if(i==0)  lpOtherDay.addRule(RelativeLayout.RIGHT_OF, viewToday.getId());
			 else lpOtherDay.addRule(RelativeLayout.RIGHT_OF, viewLast.getId());
			viewLast = viewOtherDay;
		}
		
		tv_nowTemp = (TextView) findViewById(R.id.tvNowTemperature);
		iv_todayWeather = (ImageView) findViewById(R.id.ivWeather);
		tv_todayTempArea = (TextView) findViewById(R.id.tvTemperatureArea);
		tv_todayWeatherState = (TextView) findViewById(R.id.tvWeatherState);
		tv_todayWind = (TextView) findViewById(R.id.tvWind);
	}

	@Override
	public void initListeners(View rootView) {
		iv_quit.setOnClickListener(this);
		hmImageButton_RealInfo.setOnClickListener(this);
		hmImageButton_Tips.setOnClickListener(this);
		hmImageButton_Buddha.setOnClickListener(this);
		hmImageButton_MyNotes.setOnClickListener(this);
	}

	@Override
	public void initParams(Bundle savedInstanceState) {
		/**
		 * 调用Calendar获取当前时间
		 */
		Calendar c = Calendar.getInstance();
		// The fields read below are computed in the GMT+8 zone, whatever the device's own zone is.
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Integer year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added; March gives 2 + 1 = 3 and the label reads
		// year-3, without zero padding.
		Integer month = c.get(Calendar.MONTH) + 1;
		Integer day = c.get(Calendar.DATE);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the chain below maps 1 to 天, so a
		// Sunday shows 星期天 and a Monday (2) shows 星期一.
		String Today_week = String.valueOf(c.get(Calendar.DAY_OF_WEEK));

		tv_YearMouth.setText(String.valueOf(year) + "-" + String.valueOf(month));
		tv_bigDay.setText(String.valueOf(day));
		c.get(Calendar.MONTH);
		// 以下程序将数字1-7 转换为 天-六

		if ("1".equals(Today_week)) {
			Today_week = "天";
		} else if ("2".equals(Today_week)) {
			Today_week = "一";
		} else if ("3".equals(Today_week)) {
			Today_week = "二";
		} else if ("4".equals(Today_week)) {
			Today_week = "三";
		} else if ("5".equals(Today_week)) {
			Today_week = "四";
		} else if ("6".equals(Today_week)) {
			Today_week = "五";
		} else if ("7".equals(Today_week)) {
			Today_week = "六";
		}
		tv_TodayWeek.setText("星期" + Today_week);
		/** 阴历 **/
		MoreServiceDateManager moreServiceDateManager = new MoreServiceDateManager();
		// The 1-based month from above is passed here together with the Gregorian year and day.
		String cMonth = moreServiceDateManager.getChineseMonth(year ,month ,day);
		String cDay = moreServiceDateManager.getChineseDay(year ,month ,day);

		tv_lunar.setText(moreServiceDateManager.getYear() + cMonth + cDay);

	}

	@Override
	public void onClick(View view) {
		// Each button maps to a target screen and an iTag value: hmib1 and hmib2 both open
		// TourismServiceActivity with 2 and 0, hmib3 opens InformationActivity with 1, and hmib4
		// opens RouteActivity with 2.
		switch (view.getId()) {
		
		case R.id.iv_quit:
			finish();
			break;
		case R.id.hmib1:
			intent.setClass(this, TourismServiceActivity.class);
			intent.putExtra("iTag", 2);
			startActivity(intent);
			break;
		case R.id.hmib2:
			intent.setClass(this, TourismServiceActivity.class);
			intent.putExtra("iTag", 0);//提示
			startActivity(intent);
			break;		
		case R.id.hmib3:
			/* 生佛信息为公告内容中的子类 */
			intent.setClass(this, InformationActivity.class);
			intent.putExtra("iTag", 1);// 标记int，为标记不同页数
			startActivity(intent);
			break;
		case R.id.hmib4:
			intent.setClass(this, RouteActivity.class);
			intent.putExtra("iTag", 2);
			startActivity(intent);
          	break;
		default:
			break;
		}
	}

	/**
	 * 显示后台返回的请求数据
	 */
	private void ParseStringResult() {
		// The air readings and current temperature are set before the empty-list check, so they
		// still show when no forecast entries came back.
		tv_airQualityLevel.setText(manager.airQualityDesc);
		tv_numberAirQuality.setText("/" + manager.airQuality );
		tv_airFreshLevel.setText(manager.airFreshnessDesc);
		tv_numberAirFresh.setText(manager.airFreshness);
		tv_nowTemp.setText(manager.curTemp);
		if (manager.dataList == null || manager.dataList.size() == 0) {
			return;
		}
		// Index 0 is today and indexes 1 to 4 fill the four forecast cells. A shorter list fills
		// only the cells it has entries for.
		String picName = getPicName(manager.dataList.get(0).getsWeatherStats());
		iv_todayWeather.setImageResource(PublicUtil.getImageResourceId(picName)); // 通知更新为今天的天气图片
		// The image name is lowercased and its extension removed to get a resource name, e.g.
		// "Level2.PNG" becomes "level2.png" and then "level2".
		String picNameQu = manager.getAirQualityImg().toLowerCase();
		picNameQu = picNameQu.substring(0, picNameQu.lastIndexOf("."));
		iv_airQuality.setImageResource(PublicUtil.getImageResourceId(picNameQu));// 重绘空气质量图片
		// Today's temperature range is shown as received, while the forecast cells below append
		// "˚C".
		tv_todayTempArea.setText(manager.dataList.get(0).getsTempRange());
		tv_todayWeatherState.setText(manager.dataList.get(0).getsWeatherStats());
		tv_todayWind.setText(manager.dataList.get(0).getsWindStats());
		// The bound takes the smaller of four cells and size minus one entries; with six entries,
		// entries 1 to 4 are shown and entry 5 is ignored.
		for (int i = 0; i < 4 && i + 1 < manager.dataList.size(); i++) {
			// The id stored for cell i in initViews finds the i-th forecast cell from the left.
			RelativeLayout viewToday = (RelativeLayout) findViewById(weatherLayoutIdList
					.get(i));
			TextView tv_week = (TextView) viewToday.findViewById(R.id.tvWeek);
			TextView tv_day = (TextView) viewToday.findViewById(R.id.tvDay);
			ImageView iv_weather = (ImageView) viewToday
					.findViewById(R.id.ivWeather);
			TextView tv_temperatureArea = (TextView) viewToday
					.findViewById(R.id.tvTemperatureArea);
			TextView tv_weatherState = (TextView) viewToday
					.findViewById(R.id.tvWeatherState);
			TextView tv_windState = (TextView) viewToday
					.findViewById(R.id.tvWind);

			tv_week.setText(manager.dataList.get(i + 1).getsWeekDay());
			tv_day.setText(manager.dataList.get(i + 1).getsDay());
			tv_temperatureArea.setText(manager.dataList.get(i + 1).getsTempRange()+"˚C");
			tv_weatherState.setText(manager.dataList.get(i + 1).getsWeatherStats());
			tv_windState.setText(manager.dataList.get(i + 1).getsWindStats());

			String picNam = getPicName(manager.dataList.get(i + 1)
					.getsWeatherStats());
			
			iv_weather.setImageResource(PublicUtil.getImageResourceId(picNam));
		}

	}

	@Override
	public void requestNewDataListener(BaseManager.RequestResultCode requestResultCode) {
		// The result code is not checked; whatever the manager now holds is shown.
		ParseStringResult();

	}

	@Override
	public void requestMoreDataListener(BaseManager.RequestResultCode requestResultCode) {
	}

	/**
	 * Maps a weather description to a drawable name by substring test. The checks run in order and
	 * the first match wins, so "阴转多云" gives cloudy because 阴 is tested before 多云, and "雷阵雨" gives
	 * rain because 雨 is tested before 雷. Text that matches none of them falls back to the same
	 * image as 多云.
	 */
	public String getPicName(String weatherState) {
		String picName;
		if (weatherState.contains("晴")) {
			picName = "more_weather_sunny";
		} else if (weatherState.contains("阴")) {
			picName = "more_weather_cloudy";
		} else if (weatherState.contains("雨")) {
			picName = "more_weather_rain";
		} else if (weatherState.contains("雪")) {
			picName = "more_weather_snow";
		} else if (weatherState.contains("雷")) {
			picName = "more_weather_thunder";
		} else if (weatherState.contains("多云")) {
			picName = "more_weather_cloud";
		} else if (weatherState.contains("风")) {
			picName = "more_weather_wind";
		} else if (weatherState.contains("冰雹")) {
			picName = "more_weather_hail";
		} else {
			picName = "more_weather_cloud";
		}
		return picName;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the application's current activity and removes this screen from the list it
		// joined in initDate.
		app.setCurrentActivity(null);
		app.removeActivity(this);//调用activity数据结构中的移除action，以实时充值应用的acitivity。

	}
}
