/*
 * Shows the outcome of a self-service car lookup for one plate number, and lets the user open the
 * parking-space view or start a UnionPay payment. onCreate inflates the layout, and initViews
 * hides both the result and the no-result panels. initParams builds a six-row adapter over an
 * empty entity. When the intent carries a non-empty "plateNo", initParams also shows a loading
 * prompt and asks CarLocatingManager for the record. The manager answers through
 * requestCarLocatingSuccessWithResult, which fills the list, keeps the space number and reveals
 * the result panel, or through requestCarLocatingFailure, which reveals the no-result panel. A
 * location-button click sends the space number to CarLocatingSearchCarActivity, and the payment
 * outcome is only logged in onActivityResult.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.ui.SimplePrompt;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating.CarLocatingListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.CarLocating.CarLocatingManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.CarLocating.CarLocatingEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.CarLocating.CarLocatingResultAdapter;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Title: CarLocatingResultActivity.java
 * @Package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating
 * @Description: 自助寻车结果页面
 */
public class CarLocatingResultActivity extends BaseActivity implements CarLocatingListener, OnClickListener
{
    private TextView noResultTitle;
    /**
     * noResultRel and scrollView are the two alternative panels; showResultView and
     * showNoResultView each make one visible and hide the other.
     */
    private RelativeLayout noResultRel;
    private ImageView searchFailImage;
    private TextView resultTitle;
    private RelativeLayout scrollView;
    private ImageView mycarImage;
    private ListView listView;
    private ImageView shadowImage;
    private Button payButton;
    private Button carlocationBtn;
    private Button carlocatingLongBtn;

    private CarLocatingResultAdapter carLocatingResultAdapter;
    /**
     * Empty entity the adapter starts with. A successful lookup hands the adapter the returned
     * entity through setDataList instead of filling this one.
     */
    private CarLocatingEntity entity;
    /**
     * Plate number taken from the starting intent. On success it is written into the returned
     * entity, so the plate row shows the value that was queried.
     */
    private String carPlate;
    /**
     * 应用全局状态实例
     */
    private CatchExcep application;
    private ImageView iv_navi_right;

    private HMLoggerUtil loggerUtil = HMLoggerUtil.getLog(CarLocatingResultActivity.class);

    private int flag = 1;

    // 车位号
    private String spaceNo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Called before setContentView, as Android requires; super.onCreate runs later, after the
        // bundle below is prepared.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.carlocating_result_activity, null);
        setContentView(view);

        // On a first launch there is no saved state, so a new bundle carries the background
        // drawable under "bg_image_key" into BaseActivity.onCreate. On recreation the saved bundle
        // is passed on unchanged, and no key is added here.
        if (null == savedInstanceState)
        {
            savedInstanceState = new Bundle();
            savedInstanceState.putInt("bg_image_key", R.drawable.carlocating_bg);
        }
        // The init calls below come after super.onCreate, and their order matters: initParams sets
        // the adapter on the listView that initViews looked up.
        super.onCreate(savedInstanceState);

        // 初始化界面控件
        initViews(view);
        // 初始化参数
        initParams(savedInstanceState);
        // 初始化请求Request
        initRequestData();
        // 初始化事件监听
        initListeners(view);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The image set in initViews is a BitmapDrawable, or null when none was set.
        BitmapDrawable bd = (BitmapDrawable) searchFailImage.getDrawable();
        // The view is detached from the image before its bitmap is recycled, so the view
        // never draws a recycled bitmap.
        searchFailImage.setImageDrawable(null);
        if (null != bd)
        {
            // Frees the bitmap's pixel memory at once instead of waiting for garbage collection.
            bd.getBitmap().recycle();
        }

        // Dropping the reference releases the view. The application field was set in initParams,
        // so the removal below depends on onCreate having completed.
        searchFailImage = null;
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initViews(View view)
    {
        // 标题栏中心标题
        TextView centerTitle = (TextView) view.findViewById(R.id.navigationbar_title_tv);
        // The title text comes from LanguageManager by key, not from a string resource.
        centerTitle.setText(LanguageManager.getInstance(this).stringWithName("L_CARLOCATING_TITLE"));

        noResultTitle = (TextView) findViewById(R.id.carloacating_inquireresult_textview);
        noResultRel = (RelativeLayout) findViewById(R.id.carlocating_noresult_rel);
        searchFailImage = (ImageView) findViewById(R.id.carlocating_inquirefail_icon);

        // The fail icon is converted to a bitmap and set with setImageBitmap, which wraps it in
        // the BitmapDrawable that onDestroy casts back and recycles.
        searchFailImage.setImageBitmap(HMDrawableUtil
                .drawableToBitmap(getResources().getDrawable(R.drawable.carlocating_search_fail)));

        resultTitle = (TextView) findViewById(R.id.carloacating_hasresult_textview);
        scrollView = (RelativeLayout) findViewById(R.id.carlocating_hasresult_scrollview);
        mycarImage = (ImageView) findViewById(R.id.carlocating_mycar_image);
        listView = (ListView) findViewById(R.id.carlocating_listview);
        shadowImage = (ImageView) findViewById(R.id.carlocating_result_listview_shadow);
        payButton = (Button) view.findViewById(R.id.carlocating_pay_btn);
        carlocationBtn = (Button) findViewById(R.id.carlocating_carposition_btn);
        carlocatingLongBtn = (Button) findViewById(R.id.carlocating_carposition_show_btn);

        // Both panels start hidden, and only the lookup callbacks reveal one. With no plate in the
        // intent, neither panel ever shows.
        scrollView.setVisibility(View.GONE);
        noResultRel.setVisibility(View.GONE);
    }

    @Override
    public void initParams(Bundle savedInstanceState)
    {
        // 获取全局状态
        application = (CatchExcep) getApplication();
        // 将Activity添加到Activity栈中
        application.addActivity(this);

        entity = new CarLocatingEntity();
        // The six row labels in the order the adapter receives them: plate, parking location,
        // parking time, parking duration, amount due and payment status.
        List<String> strings =
                Arrays.asList("车牌号", "停车位置", "停车时间",
                        "停车时长", "应付金额", "支付状态");
        // Arrays.asList returns a fixed-size list, so the labels are copied into a resizable
        // ArrayList.
        List<String> keyStrings = new ArrayList<>(strings);
        carLocatingResultAdapter = new CarLocatingResultAdapter(this, keyStrings, entity);

        listView.setAdapter(carLocatingResultAdapter);

        CarLocatingManager carLocatingManager = new CarLocatingManager(this);
        // The same manager gets this activity as both its generic request listener and its
        // car-locating listener.
        carLocatingManager.setRequestListener(this);
        carLocatingManager.regisCarLocatingListener(this);

        // 获取传递的车牌号
        Intent it = getIntent();

        // The request is sent only for a non-null, non-empty plate. Otherwise no loading prompt
        // appears and both panels stay hidden.
        if ((it.getStringExtra("plateNo") != null) && (!it.getStringExtra("plateNo").equals("")))
        {
            carPlate = it.getStringExtra("plateNo");
            // The loading prompt stays up until one of the two lookup callbacks dismisses it.
            SimplePrompt.getIntance().showLoadingMessage(this, "正在查询", true);
            carLocatingManager.requestCarlocatingInfoWithCarPlate(carPlate);
        }

    }

    public void initRequestData()
    {
    }

    @Override
    public void initListeners(View view)
    {
        Button btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
        btn_back.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The navigation-bar back button is handled here directly and is not routed
                // through onClick.
                back();
            }
        });
        payButton.setOnClickListener(this);
        carlocationBtn.setOnClickListener(this);
        carlocatingLongBtn.setOnClickListener(this);
    }

    @Override
    public void requestCarLocatingSuccessWithResult(CarLocatingEntity entity)
    {
        SimplePrompt.getIntance().dismiss();
        // 车位号
        spaceNo = entity.getSpaceNo();

        ListView listView = (ListView) findViewById(R.id.carlocating_listview);
        // 将车牌号设置给数据源
        entity.setPlateNo(carPlate);
        // From here the adapter reads the returned entity, and notifyDataSetChanged makes the list
        // redraw its rows.
        carLocatingResultAdapter.setDataList(entity);
        carLocatingResultAdapter.notifyDataSetChanged();
        showResultView();
        // ImageLoader fetches the car picture only when the record has an image address; otherwise
        // mycarImage keeps what the layout gives it.
        if (null != entity.getCarImage())
        {
            ImageLoader.getInstance().displayImage(entity.getCarImage(), mycarImage);
        }
        // The success path always shows the no-payment-needed layout and the payment tips,
        // whatever the entity holds.
        showNotNeedPayView();
        showTips();
    }

    @Override
    public void requestCarLocatingFailure()
    {
        SimplePrompt.getIntance().dismiss();
        // A failed lookup swaps to the no-result panel; the adapter keeps its previous entity.
        showNoResultView();
    }

    private void showNoResultView()
    {
        scrollView.setVisibility(View.GONE);
        noResultRel.setVisibility(View.VISIBLE);
    }

    private void showResultView()
    {
        scrollView.setVisibility(View.VISIBLE);
        noResultRel.setVisibility(View.GONE);
    }

    /**
     * Hides the two payment-prompt text views; showTips makes the same two visible.
     */
    private void hideTips()
    {
        // 隐藏支付提示信息
        ((TextView) findViewById(R.id.carloacating_inquiresuccess_paysuccess_prompt)).setVisibility(View.GONE);
        // 隐藏支付提示文本内容
        ((TextView) findViewById(R.id.carloacating_inquiresuccess_paysuccess_promptcontent)).setVisibility(View.GONE);
    }

    private void showTips()
    {
        ((TextView) findViewById(R.id.carloacating_inquiresuccess_paysuccess_prompt)).setVisibility(View.VISIBLE);
        // 显示支付提示文本内容
        ((TextView) findViewById(R.id.carloacating_inquiresuccess_paysuccess_promptcontent)).setVisibility(View.VISIBLE);
    }

    /**
     * Shows the pay-needed layout and hides the paid layout. showNotNeedPayView does the reverse,
     * so after either call exactly one of the two is visible.
     */
    private void showNeedPayView()
    {
        ((LinearLayout) findViewById(R.id.carlocating_inquiresuccess_releativelayout)).setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.carlocating_inquiresuccess_paysuccess_releativelayout))
                .setVisibility(View.GONE);
    }

    private void showNotNeedPayView()
    {
        ((LinearLayout) findViewById(R.id.carlocating_inquiresuccess_paysuccess_releativelayout))
                .setVisibility(View.VISIBLE);
        ((LinearLayout) findViewById(R.id.carlocating_inquiresuccess_releativelayout)).setVisibility(View.GONE);
    }

    /**
     * Generic BaseManager callbacks are accepted but do nothing; lookup outcomes reach this screen
     * through the two CarLocatingListener methods.
     */
    @Override
    public void requestNewDataListener(BaseManager.RequestResultCode code)
    {
    }

    @Override
    public void requestMoreDataListener(BaseManager.RequestResultCode code)
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.carlocating_pay_btn:
                // 发起银联支付请求
                String tn = "201510192008044634088";
                String payMode = "01";
                // Starts the UnionPay payment screen with the tn and payMode values above; its
                // outcome comes back through onActivityResult.
                UPPayAssistEx.startPayByJAR(CarLocatingResultActivity.this, PayActivity.class, null, null, tn, payMode);
                break;

            // Both location buttons open CarLocatingSearchCarActivity with the stored space number
            // under "spaceNo".
            case R.id.carlocating_carposition_btn:
            case R.id.carlocating_carposition_show_btn:
                Intent locationIntent = new Intent();
                locationIntent.putExtra("spaceNo", spaceNo);
                locationIntent.setClass(CarLocatingResultActivity.this, CarLocatingSearchCarActivity.class);
                startActivity(locationIntent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null result intent is read. Its "pay_result" string is logged under the
        // devlog tag, and the screen is not updated.
        if (data != null)
        {
            String str = data.getExtras().getString("pay_result");
            loggerUtil.info("devlog", "支付状态：" + str);
        }
    }

}
