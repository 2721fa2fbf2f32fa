/*
 * Runs a search screen that lists hot search keys for the current language and hands typed or
 * tapped keys to SearchManager, which reports POI and menu-function matches through the
 * SearchListener built in initViews. The callback stores a SearchResultAdapter in the shared
 * adapter field, and the result list's click handler later reads that adapter to open a detail
 * page, show a POI on the map, or launch a menu-function activity by class name. onCreate runs
 * initViews before initData because initData uses pSearchManager and lv_hotSearch, which initViews
 * creates. softInputOpened and clickedCloseWindow link the close button to onLayoutChange, so that
 * the keyboard closes first and the page then closes.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Search;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteSpotDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.MenuCaterListDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.MenuHotelListDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService.MenuShopListDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Search.SearchListener;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Search.SearchManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.MenuFunction.MenuFunctionEntity;
import com.belronex.niushoushan.Niushoushan.Model.Search.SearchHotEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Search.SearchHotListAdapter;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Search.SearchResultAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMSearchEdit;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMSearchEditListener;
import com.belronex.niushoushan.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：搜索
 */
public class SearchActivity extends BaseActivity implements View.OnLayoutChangeListener {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(SearchActivity.class);
    private Context context;
    private ImageButton ibClose;
    private ImageView iv_Search;
    private CatchExcep application;
    private ListView lv_hotSearch, lv_searchResult;
    private RelativeLayout rl_hotSearch, v_noResult;
    private HMSearchEdit editText_input;

    private double fTopButton = 24 / 667.0;//顶部图片尺寸
    private double fTopButtonWidth = 128 / 2000.0;
    private double fTopButtonMargin = 24 / 450.0;

    private int iFullWindowWidth = 0;
    private int iFullWindowHeight = 0;
    private int iWindowHeightNoStatusBar = 0;
    private int iCenterHeight = 0;
    /**
     * Keyboard detection threshold, set to a quarter of the display height; a 1920 px display
     * gives 480.
     */
    private int keyHeight = 0;

    /**
     * Hot list positions index straight into this list, in the order given to
     * SearchHotListAdapter.
     */
    public List<SearchHotEntity> listSearchHotEntity;//热门搜索数据源
    /**
     * Only the close button sets this to true, and nothing sets it back to false, so after that
     * every later keyboard-close layout change closes the page.
     */
    private boolean clickedCloseWindow = false;//是否点击关闭窗口按钮
    private boolean softInputOpened = false;//输入法是否打开了
    /**
     * Stays null until a search returns at least one match. In its rows the POIs come first,
     * followed by the menu functions.
     */
    private SearchResultAdapter adapter;

    private SearchManager pSearchManager;
    private String searchKey;

    private View activityRootView;

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this call comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(SearchActivity.this, R.layout.search_activity, null);
        SearchActivity.this.context = SearchActivity.this;
        SearchActivity.this.setContentView(view);

        // Called after the content view is set, so activityRootView can be found right after it.
        super.onCreate(savedInstanceState);
        // The layout-change listener is attached to this view in onResume, not here.
        activityRootView = findViewById(R.id.root_layout);

        view.setBackgroundColor(Color.argb(0xFF, 0xF6, 0xF5, 0xF9));
        initViews(view);
        initData();
        initListeners(view);
        initParams(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // The language decides which hot keys are loaded.
        LanguageEntity pCurrentLanguage = LanguageManager.getInstance(context).getCurrentLnaguage();//获取当前语言
        // Needs pSearchManager, which is created in initViews.
        listSearchHotEntity = pSearchManager.getAllHotSearchWithLanguage(pCurrentLanguage);//获取当前语言的热门搜索

        SearchHotListAdapter photSearchListAdapter = new SearchHotListAdapter(SearchActivity.this, listSearchHotEntity);
        lv_hotSearch.setAdapter(photSearchListAdapter);//设置适配器
    }

    /**
     * 初始化视图标签
     */
    @Override
    public void initViews(View view) {
        application = (CatchExcep) getApplication();
        // Registers this activity with the application object; onDestroy removes it again.
        application.addActivity(this);  // 监控
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        int tt = getWindowManager().getDefaultDisplay().getHeight();
        // onLayoutChange compares the change in the root view's bottom against this value.
        keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 4;

        SearchListener pSearchListener = new SearchListener() {
            @Override
            public void returnSearchResult(List<PoiEntity> arraySearchItemPoi, List<MenuFunctionEntity> arraySearchItemFunction) {
                // Hides the keyboard as soon as results come back, whether or not there are
                // matches.
                closeBoard(context);
                // If both lists are empty the no-result view is shown; otherwise the result list
                // is shown. The hot list is hidden in both cases.
                if (arraySearchItemPoi.size() + arraySearchItemFunction.size() == 0) {
                    v_noResult.setVisibility(View.VISIBLE);
                    lv_searchResult.setVisibility(View.INVISIBLE);
                    rl_hotSearch.setVisibility(View.INVISIBLE);
                } else {
                    // A new adapter is built for each search, which replaces the one the result
                    // click handler reads.
                    adapter = new SearchResultAdapter(getBaseContext(), arraySearchItemPoi, arraySearchItemFunction);
                    lv_searchResult.setAdapter(adapter);
                    lv_searchResult.setVisibility(View.VISIBLE);
                    rl_hotSearch.setVisibility(View.INVISIBLE);
                    v_noResult.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void requestNewDataListener(BaseManager.RequestResultCode result) {

            }

            @Override
            public void requestMoreDataListener(BaseManager.RequestResultCode result) {

            }
        };
        this.pSearchManager = new SearchManager(this, pSearchListener);

        //设置窗口大小
        iFullWindowHeight = getIntent().getIntExtra("iFullHeight", -1);
        iFullWindowWidth = getIntent().getIntExtra("iFullWidth", -1);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        this.getWindow().setLayout(-1, -1);

        rl_hotSearch = (RelativeLayout) view.findViewById(R.id.rl_hotSearch);
        editText_input = (HMSearchEdit) view.findViewById(R.id.et_input);
        lv_hotSearch = (ListView) view.findViewById(R.id.lv_hotSearch);
        lv_searchResult = (ListView) view.findViewById(R.id.lv_searchResult);
        v_noResult = (RelativeLayout) view.findViewById(R.id.v_noResult);
        iv_Search = (ImageView) view.findViewById(R.id.ivSearch);

        initTopButton(view);
    }

    private void initTopButton(View view) {
        ibClose = (ImageButton) view.findViewById(R.id.ibClose);
    }

    /**
     * 初始化监听事件
     */
    @Override
    public void initListeners(View view) {
        ibClose.setOnClickListener(new View.OnClickListener() {

            //关闭按钮
            @Override
            public void onClick(View v) {
                // Closing happens in two steps. While the keyboard is open, this only hides it and
                // sets a flag; onLayoutChange then sees the keyboard close and calls back() 300 ms
                // later.
                if (softInputOpened) {//如果输入法已经打开，则只关闭输入法
                    clickedCloseWindow = true;
                    closeBoard(context);
                } else {
                    back();
                }
            }
        });

        editText_input.setSearchListen(new HMSearchEditListener() {
            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text brings back the hot list and the search icon. Typing only
                // hides the icon; the result list keeps its old state until the next search
                // returns.
                if (s.length() == 0 || s == null) {
                    v_noResult.setVisibility(View.INVISIBLE);
                    lv_searchResult.setVisibility(View.INVISIBLE);
                    rl_hotSearch.setVisibility(View.VISIBLE);
                    iv_Search.setVisibility(View.VISIBLE);
                } else {
                    iv_Search.setVisibility(View.INVISIBLE);
                }


            }

            @Override
            public void onSearchTextFocusChange(View v, boolean hasFocus) {
                // Losing focus hides the keyboard, which also makes onLayoutChange clear
                // softInputOpened.
                if (!hasFocus) {
                    closeBoard(context);
                }
            }

            @Override
            public void onClearButtonClicked() {

            }
        });
        editText_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a search, and returning true consumes it.
                // Other actions return false so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPoiAndMenu();
                    return true;
                }
                return false;
            }
        });
        lv_hotSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // A tapped hot key fills the box, puts the cursor at its end and searches right
                // away.
                editText_input.setText(listSearchHotEntity.get(position).getsHotSearchKey());
                editText_input.setSelection(listSearchHotEntity.get(position).
                        getsHotSearchKey().length());
                searchPoiAndMenu();
            }
        });

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the keyboard to show for the search box when the screen opens.
        inputMethodManager.showSoftInput(editText_input, 0);
    }

    private void searchPoiAndMenu() {
        // The key is trimmed, so input that is blank or only whitespace starts no search and
        // leaves the screen as it is.
        String sSearchKey = editText_input.getText().toString().trim();
        if (sSearchKey != null && !sSearchKey.equals("")) {
            LanguageEntity pCurrentLanguage = LanguageManager.getInstance(this).getCurrentLnaguage();
            Location pCurrentLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
            // Results arrive through returnSearchResult of the listener passed to SearchManager in
            // initViews.
            pSearchManager.searchMenuAndPoi(sSearchKey, pCurrentLanguage, pCurrentLocation);
        }
    }


    @Override
    public void initParams(Bundle params) {
        lv_searchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For POI rows this stays empty, so the launch block below starts nothing; POI
                // rows are handled inside their own branch.
                String className = "";
                Intent intent = new Intent();

                // Rows below the POI count are POIs, and the rest are menu functions.
                if (position < adapter.poiEntityList.size()) {
                    PoiEntity pPoiEntity = adapter.poiEntityList.get(position);
                    String sPoiType = pPoiEntity.getsPoiType();
                    //用户选择了Poi
                    if (sPoiType.equals(getResources().getString(R.string.POI_TYPE_CATER)) ||
                            sPoiType.equals(getResources().getString(R.string.POI_TYPE_HOTEL)) ||
                            sPoiType.equals(getResources().getString(R.string.POI_TYPE_SPOT)) ||
                            sPoiType.equals(getResources().getString(R.string.POI_TYPE_SHOP))) {
                        // Each of the four known POI types opens its own detail page. The id extra
                        // key differs per type: sCaterId, sHotelId, pShopId or sSpotId.
                        if (sPoiType.equals(getResources().getString(R.string.POI_TYPE_CATER))) {
                            Intent newIntent = new Intent();
                            newIntent.setClass(SearchActivity.this, MenuCaterListDetailActivity.class);
                            newIntent.putExtra("sCaterId", pPoiEntity.getsID());
                            startActivity(newIntent);
                        }
                        if (sPoiType.equals(getResources().getString(R.string.POI_TYPE_HOTEL))) {
                            Intent newIntent = new Intent();
                            newIntent.setClass(SearchActivity.this, MenuHotelListDetailActivity.class);
                            newIntent.putExtra("sHotelId", pPoiEntity.getsID());
                            startActivity(newIntent);
                        }
                        if (sPoiType.equals(getResources().getString(R.string.POI_TYPE_SHOP))) {
                            Intent newIntent = new Intent();
                            newIntent.setClass(SearchActivity.this, MenuShopListDetailActivity.class);
                            newIntent.putExtra("pShopId", pPoiEntity.getsID());
                            startActivity(newIntent);
                        }
                        if (sPoiType.equals(getResources().getString(R.string.POI_TYPE_SPOT))) {
                            Intent newIntent = new Intent();
                            newIntent.setClass(SearchActivity.this, RouteSpotDetailActivity.class);
                            newIntent.putExtra("sSpotId", pPoiEntity.getsID());
                            startActivity(newIntent);
                        }
                    } else {
                        // POIs of any other type are shown on the map instead of a detail page.
                        map(position);
                    }
                } else {
                    //用户选择了快捷功能
                    int newPosition = position;//换算为快捷功能列表中的位置
                    if (position >= adapter.poiEntityList.size()) {
                        newPosition = position - adapter.poiEntityList.size();
                    }
                    MenuFunctionEntity pMenuFunctionEntity = adapter.menuFunctionEntityList.get(newPosition);
                    // The target class name is this package prefix plus the activity name stored
                    // in the entity. iTag and ToIndex travel with the intent as extras.
                    className = "com.belronex.niushoushan.Niushoushan.Controller.Business.Controller." + pMenuFunctionEntity.getActivityName();
                    int iTag = pMenuFunctionEntity.getiTag();
                    int iToindex = pMenuFunctionEntity.getiToIndex();
                    intent.putExtra("iTag", iTag);
                    intent.putExtra("ToIndex", iToindex);
                }

                try {
                    // When the target is the main tab controller, nothing new is started. The
                    // extras go back to the caller with result code 10013, and this page closes.
                    if (className.equals("com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.MainIndexTabBarViewController")) {
                        logger.info("jjz", "发送：toIndex");
                        setResult(10013, intent);
                        back();
                    } else {
                        Class<?> newClass = null;
                        // An empty className skips the lookup. If Class.forName fails, the
                        // exception is printed and nothing is started.
                        if (className != null && !className.equals("")) {
                            newClass = Class.forName(className);
                        }
                        if (newClass != null) {
                            intent = intent.setClass(SearchActivity.this, newClass);
                            startActivity(intent);
                        }
                    }
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 地图显示多个poi
     */
    private void toMapOtherPoi(int sPoiType) {
        // The int type is turned into its decimal string for the lookup. The map is opened only if
        // at least one POI of that type is found.
        String poiType = String.valueOf(sPoiType);

        List<PoiEntity> pArrayOtherPoi = this.getPoiByPoiType(poiType);
        if (pArrayOtherPoi.size() > 0) {
            HMMapManager mapManager = new HMMapManager(this);
            mapManager.mapLocationPois(pArrayOtherPoi);
        }
    }

    /**
     * 按类型获取POI
     *
     * @param sPoiType 类别id
     */
    private List<PoiEntity> getPoiByPoiType(String sPoiType) {
        // POIs are fetched for the given type, the current language and the current location.
        PoiManager pPoiManager = new PoiManager(this);
        LanguageEntity languageEntity = LanguageManager.getInstance(this).getCurrentLnaguage();
        Location location = HMLocationManager.sharedInstance(this).getCurrentLocation();
        return pPoiManager.getPoiByPoiType(sPoiType, languageEntity, location);
    }

    /**
     * 功能：关闭输入法
     */
    public static void closeBoard(Context context) {
        // context must be an Activity, because its window token is read after the cast.
        InputMethodManager mInputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(((Activity) context).getWindow().getDecorView()
                .getWindowToken(), 0);
    }

    /**
     * 地图显示单个POI
     */
    private void map(int position) {
        // Copies the selected POI's distance, coordinates, navigation coordinates, name, type,
        // display flag and scale range into a new PoiEntity. That new entity is the one handed to
        // the map for navigation.
        HMMapManager mapManager = new HMMapManager(this);
        PoiEntity poiEntity = new PoiEntity();
        poiEntity.setdPoiDistance(adapter.poiEntityList.get(position).getdPoiDistance());
        poiEntity.setdPoiLat(adapter.poiEntityList.get(position).getdPoiLat());
        poiEntity.setdPoiLng(adapter.poiEntityList.get(position).getdPoiLng());
        poiEntity.setdPoiNavLat(adapter.poiEntityList.get(position).getdPoiNavLat());
        poiEntity.setdPoiNavLng(adapter.poiEntityList.get(position).getdPoiNavLng());
        poiEntity.setsPoiName(adapter.poiEntityList.get(position).getsPoiName());
        poiEntity.setsPoiType(adapter.poiEntityList.get(position).getsPoiType());
        poiEntity.setiPoiDisplay(adapter.poiEntityList.get(position).getiPoiDisplay());
        poiEntity.setiPoiScaleMax(adapter.poiEntityList.get(position).getiPoiScaleMax());
        poiEntity.setiPoiScaleMin(adapter.poiEntityList.get(position).getiPoiScaleMin());
        mapManager.mapNaviPoi(poiEntity);
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Layouts where either bottom is 0 are ignored. If the bottom shrinks by more than
        // keyHeight, the keyboard is taken as opened; if it grows by more than that, as closed.
        // With keyHeight 480, a bottom going from 1920 to 1100 (820) counts as opened.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            softInputOpened = true;
            logger.debug("", "打开键盘");
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            logger.debug("", "关闭键盘");
            softInputOpened = false;
            if (clickedCloseWindow) {
                // back() runs on the Timer's own thread after 300 ms, not on the UI thread.
                Timer mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        logger.debug("", "关闭页面");
                        back();
                    }
                }, 300);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册layout变化监听
        activityRootView.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's current activity and unregisters this one, balancing the
        // addActivity call in initViews.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }
}
