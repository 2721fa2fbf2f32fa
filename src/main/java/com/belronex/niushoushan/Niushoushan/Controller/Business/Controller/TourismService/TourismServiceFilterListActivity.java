/*
 * Shows a full-screen list of category types for one of three POI kinds (catering, hotel or shop),
 * picked by the "sFilterType" intent extra, and returns the tapped type's ID to the caller.
 * initViews loads the type list for that kind, puts an "all types" entry with an empty ID at the
 * front, and binds it to TourismServiceFilterAdapter with the incoming default ID. A tap puts the
 * chosen ID under "result" with result code 1002 and then calls back(). The close button only
 * calls back(). The activity registers itself with the application object in onCreate and removes
 * itself in onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.CaterManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.HotelManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.ShopManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterTypeEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelTypeEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopTypeEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService.TourismServiceFilterAdapter;
import com.belronex.niushoushan.R;

import java.util.List;

public class TourismServiceFilterListActivity extends BaseActivity {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(TourismServiceFilterListActivity.class);

    private ListView lvFilterMain;
    private String _sFilterType;
    private String _sDefaultFilterId;
    /**
     * Holds entities of exactly one type, CaterTypeEntity, HotelTypeEntity or ShopTypeEntity,
     * matching _sFilterType; the click handler casts by the same test.
     */
    public List listType;

    private ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so this runs before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.tourismservice_filter_activity, null);
        setContentView(view);

        // The extras are read before initViews because initViews branches on _sFilterType.
        _sFilterType = getIntent().getStringExtra("sFilterType");
        _sDefaultFilterId = getIntent().getStringExtra("sDefaultFilterId");

        application = (CatchExcep) getApplication();
        application.addActivity(this);

        // initViews ignores its argument and finds views on the activity itself, and initListeners
        // must run after it because ivClose is assigned there.
        initViews(null);
        initListeners(view);
        initParams(savedInstanceState);
    }

    @Override
    public void initViews(View view) {
        // Stretches the window to full width and height regardless of the sizes the theme or
        // layout give it.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.MATCH_PARENT);

        lvFilterMain = (ListView) findViewById(R.id.lvFilterMain);

        ivClose = (ImageView) findViewById(R.id.ivClose);

        // The kind is matched against string resources, so the caller must send the same resource
        // text.
        if (_sFilterType.equals(getResources().getString(R.string.POI_TYPE_CATER))) {
            CaterManager pCaterManager = new CaterManager(this);
            listType = pCaterManager.getCaterTypeList(LanguageManager.getInstance(this).getCurrentLnaguage());

            CaterTypeEntity pCaterTypeEntity = new CaterTypeEntity();
            pCaterTypeEntity.setsCaterTypeID("");
            pCaterTypeEntity.setsCaterTypeName(LanguageManager.getInstance(this).stringWithName("L_SERVICE_CATER_ALL_TYPE"));

            // Inserting at index 0 shifts every manager entry down by one: list position 0 yields
            // the empty ID, and position 1 yields the first type from the manager.
            listType.add(0,pCaterTypeEntity);
        } else if (_sFilterType.equals(getResources().getString(R.string.POI_TYPE_HOTEL))){
            HotelManager pHotelManager=new HotelManager(this);
            listType = pHotelManager.getHotelTypeList(LanguageManager.getInstance(this).getCurrentLnaguage());

            HotelTypeEntity pHotelTypeEntity = new HotelTypeEntity();
            pHotelTypeEntity.setsHotelTypeID("");
            pHotelTypeEntity.setsHotelTypeName(LanguageManager.getInstance(this).stringWithName("L_SERVICE_HOTEL_ALL_TYPE"));

            listType.add(0,pHotelTypeEntity);
        }else if (_sFilterType.equals(getResources().getString(R.string.POI_TYPE_SHOP))){
            ShopManager pShopManager=new ShopManager(this);
            listType = pShopManager.getShopTypeList(LanguageManager.getInstance(this).getCurrentLnaguage());

            ShopTypeEntity pShopTypeEntity = new ShopTypeEntity();
            pShopTypeEntity.setsShopTypeID("");
            pShopTypeEntity.setsShopTypeName(LanguageManager.getInstance(this).stringWithName("L_SERVICE_SHOP_ALL_TYPE"));

            listType.add(0,pShopTypeEntity);
        }

        // The same list object is shared with the adapter, so a click position maps directly to
        // listType.get(position).
        TourismServiceFilterAdapter pFilterAdapter = new TourismServiceFilterAdapter(this, listType, _sFilterType,_sDefaultFilterId);
        lvFilterMain.setAdapter(pFilterAdapter);
        lvFilterMain.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();

                String sResult = "";
                // The cast below is always consistent with how listType was filled, because
                // initViews chose the list by this same comparison.
                if (_sFilterType.equals(mAc.getString(R.string.POI_TYPE_CATER))) {
                    CaterTypeEntity pCaterTypeEntity = (CaterTypeEntity) listType.get(position);
                    sResult = pCaterTypeEntity.getsCaterTypeID();
                } else if (_sFilterType.equals(mAc.getString(R.string.POI_TYPE_HOTEL))){
                    HotelTypeEntity pHotelTypeEntity = (HotelTypeEntity) listType.get(position);
                    sResult = pHotelTypeEntity.getsHotelTypeID();
                }else if (_sFilterType.equals(mAc.getString(R.string.POI_TYPE_SHOP))){
                    ShopTypeEntity pShopTypeEntity = (ShopTypeEntity) listType.get(position);
                    sResult = pShopTypeEntity.getsShopTypeID();
                }

                // Callers read the ID from "result" after checking for result code 1002. An empty
                // string means the "all types" row was chosen.
                intent.putExtra("result", sResult);
                TourismServiceFilterListActivity.this.setResult(1002, intent);
                back();
            }
        });
    }

    private CatchExcep application;
    /**
     * Set to this activity when it is constructed, so the anonymous click listener can read
     * resources through it.
     */
    private Activity mAc = this;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the addActivity registration from onCreate and clears the application's
        // current-activity reference.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    @Override
    public void initListeners(View view) {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {

    }

}
