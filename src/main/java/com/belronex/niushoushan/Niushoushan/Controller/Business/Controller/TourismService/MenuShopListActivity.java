/*
 * Lists shops for the current language and location, filtered by a shop type id. The first load
 * uses the filter "". The filter button opens TourismServiceFilterListActivity with request code
 * 1002; its returned "result" becomes _sDefaultFilterId, and a handler message with what 1 reloads
 * the list. listShops is replaced on each reload and read by row clicks, by position, and by the
 * right navigation button, which sends every listed shop to the map.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.ShopManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService.TourismServiceMenuShopAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class MenuShopListActivity extends BaseActivity {
    private ListView lvShop;
    private CatchExcep application;
    private Button btn_back;
    private ImageButton iBtnFilter;
    /**
     * Rows map to this list by index because the adapter is built from the same list in
     * refreshAdapter.
     */
    public List<ShopEntity> listShops;
    private Activity mAc = MenuShopListActivity.this;
    private ImageView navigationbar_right_img_btn;
    /**
     * Holds the current filter id; it is sent back to the filter screen as the preselected id and
     * reused whenever the list reloads.
     */
    private String _sDefaultFilterId = "";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    refreshAdapter(_sDefaultFilterId);
                    break;
            }
        }
    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,
                R.layout.tourismservice_menu_shop_list_activity, null);
        setContentView(view);
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        initViews(null);
        initListeners(view);
        initParams(savedInstanceState);
    }

    /**
     * Queries ShopManager for the given type, the current language and the current location, then
     * builds a new adapter each time, so the list view always shows the latest listShops.
     */
    private void refreshAdapter(String type) {
        ShopManager ShopManager = new ShopManager(this);
        LanguageEntity language = LanguageManager.getInstance(this).getCurrentLnaguage();
        Location currentLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
        listShops = ShopManager.getShopListByType(type, language, currentLocation);
        TourismServiceMenuShopAdapter ShoplistAdapter = new TourismServiceMenuShopAdapter(
                this, listShops);
        lvShop.setAdapter(ShoplistAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initViews(View view) {
        navigationbar_right_img_btn = (ImageView) findViewById(R.id.navigationbar_right_img_btn);
        // The right navigation image is shown with the location icon; initListeners makes it open
        // the map with all listed shops.
        navigationbar_right_img_btn.setVisibility(View.VISIBLE);
        int right_img_id = PublicUtil.getImageResourceId("tourismservice_btn_location");
        navigationbar_right_img_btn.setBackgroundResource(right_img_id);
        btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
        iBtnFilter = (ImageButton) findViewById(R.id.iBtnFilter);
        TextView title = (TextView) findViewById(R.id.navigationbar_title_tv);
        title.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_SHOP"));
        lvShop = (ListView) findViewById(R.id.lvShop);
        // Loads the list before initListeners runs, so listShops is set before any click can read
        // it.
        refreshAdapter("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1002, the filter screen, is handled; a missing data intent or "result"
        // extra keeps the previous filter without reloading.
        if (requestCode == 1002) {
            if (data != null && data.getStringExtra("result") != null) {
                _sDefaultFilterId = data.getStringExtra("result");
                Message message = new Message();
                message.what = 1;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Converts each listed shop into a PoiEntity with id, distance, coordinates, navigation
     * coordinates, name, type and scale range, then asks HMMapManager to show all of them. An
     * empty list does nothing.
     */
    private void toMapOtherPoi(int iPoiType) {
        if (listShops.size() > 0) {
            List<PoiEntity> pArrayOtherPoi = new ArrayList<PoiEntity>();
            HMMapManager mapManager = new HMMapManager(this);
            for (ShopEntity pCaterEntity : listShops) {
                PoiEntity poiEntity = new PoiEntity();
                poiEntity.setsID(pCaterEntity.getsShopID());
                poiEntity.setdPoiDistance(pCaterEntity.getdPoiDistance());
                poiEntity.setdPoiLat(pCaterEntity.getdPoiLat());
                poiEntity.setdPoiLng(pCaterEntity.getdPoiLng());
                poiEntity.setdPoiNavLat(pCaterEntity.getdPoiNavLat());
                poiEntity.setsPoiName(pCaterEntity.getsPoiName());
                poiEntity.setdPoiNavLng(pCaterEntity.getdPoiNavLng());
                poiEntity.setsPoiType(pCaterEntity.getsPoiType());
                poiEntity.setiPoiScaleMax(pCaterEntity.getiPoiScaleMax());
                poiEntity.setiPoiScaleMin(pCaterEntity.getiPoiScaleMin());
                pArrayOtherPoi.add(poiEntity);
            }
            mapManager.mapLocationPois(pArrayOtherPoi);
        }
    }

    private List<PoiEntity> getPoiByPoiType(String sPoiType) {
        PoiManager pPoiManager = new PoiManager(this);
        LanguageEntity language = LanguageManager.getInstance(this).getCurrentLnaguage();
        Location currentLocation = HMLocationManager.sharedInstance(this).getCurrentLocation();
        return pPoiManager.getPoiByPoiType(sPoiType, language, currentLocation);
    }

    /**
     * 系统本地返回键
     *
     * @param keyCode Keyboard key code.
     * @param event   The key event object.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back() and is consumed; all other keys get the default
        // handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            this.back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void initListeners(View view) {
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MenuShopListActivity.this.back();
            }
        });
        iBtnFilter.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MenuShopListActivity.this,
                        TourismServiceFilterListActivity.class);
                // The filter screen receives the shop POI type from a string resource and the
                // current filter id to preselect.
                intent.putExtra("sFilterType", mAc.getResources().getString(R.string.POI_TYPE_SHOP));
                intent.putExtra("sDefaultFilterId", _sDefaultFilterId);
                startActivityForResult(intent, 1002);
                RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.rlShopMain);
            }
        });
        lvShop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(MenuShopListActivity.this,
                        MenuShopListDetailActivity.class);
                // The position indexes listShops directly, which matches the adapter built from
                // the same list.
                intent.putExtra("pShopId", listShops.get(position).getsShopID());
                startActivity(intent);
            }
        });
        navigationbar_right_img_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The POI_TYPE_SHOP string resource must hold an integer, or parseInt throws.
                toMapOtherPoi(Integer.parseInt(getResources().getString(R.string.POI_TYPE_SHOP)));
            }
        });
    }

    @Override
    public void initParams(Bundle params) {

    }
}
