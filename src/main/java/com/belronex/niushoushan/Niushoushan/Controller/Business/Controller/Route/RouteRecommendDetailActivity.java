/*
 * Shows one recommended route: the title and summary arrive as intent extras, the route itself is
 * loaded by "id" through RouteManager in the current language, and a pinned-header list and an
 * image carousel are filled from it. Tapping the scenic-spots row copies the route's spots into
 * PoiEntity objects and passes them to HMMapManager for multi-point navigation. The carousel is
 * created in initParams, started in onResume and stopped in onPause and onDestroy. The activity
 * adds itself to the application object in initViews and removes itself in onDestroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Route.RouteEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Route.RouteDetailLvAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMHeadListView.PinnedHeaderListView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class RouteRecommendDetailActivity extends BaseActivity implements View.OnClickListener {
    private CatchExcep application;
    private PinnedHeaderListView lv;
    private LinearLayout scenicWatch_rela;
    private RouteManager manager;
    private RouteEntity data;
    private String routeData;

	/*轮播广告视图*/
    private com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture _pHMScrollPicture;
    /**
     * Carousel tap callback; its body is empty, so tapping an image has no effect.
     */
    private com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
        @Override
        public void onImageClick(int index, View v) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(this, R.layout.route_recommend_detail_activity, null);
        setContentView(view);
        // initViews runs first because initParams sets an adapter on lv and initListeners uses
        // scenicWatch_rela, both found there; initParams must finish before onResume, which uses
        // the carousel it creates.
        super.onCreate(savedInstanceState);
        initViews(view);
        initParams(savedInstanceState);
        initListeners(view);
    }

    @Override
    public void initViews(View view) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        lv = (PinnedHeaderListView) findViewById(R.id.route_lv);
        scenicWatch_rela = (LinearLayout) findViewById(R.id.route_recommand_secenicwatch);
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
      String title=getIntent().getStringExtra("title");
      String currentRouteSummary = getIntent().getStringExtra("routeData");
        ((TextView) findViewById(R.id.navigationbar_title_tv)).setText(title);

        // The route id, title and summary are the extras RouteRecommendFragment puts on the
        // intent.
        String id = getIntent().getStringExtra("id");
        manager = new RouteManager(getBaseContext());
        data = manager.getRouteDetail(id, LanguageManager.getInstance(this).getCurrentLnaguage());
        // The adapter receives the summary string from the intent, not from the loaded route.
        RouteDetailLvAdapter adapter = new RouteDetailLvAdapter(this,data,currentRouteSummary);
        lv.setAdapter(adapter);
  		/*广告轮播*/
        RelativeLayout pImageRelativeLayout = (RelativeLayout) findViewById(R.id.route_imgs_relativelayout);
        initScrollPicture(pImageRelativeLayout);

    }

    @Override
    public void initListeners(View view) {
        scenicWatch_rela.setOnClickListener(this);
        ((TextView) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

    }

    private void  initScrollPicture( RelativeLayout pImageRelativeLayout) {
        java.util.ArrayList<HMScrollPictureImage> arrayImageList = new java.util.ArrayList<HMScrollPictureImage>();
        String sImageUrl = data.getsImageUrl();
        // A ";"-separated URL string becomes one network image per part, e.g. "a.jpg;b.jpg" gives
        // two; Java's split drops trailing empty parts, so "a.jpg;" gives one. A null or empty
        // string falls back to a single local "tmp_default.png".
        if ((sImageUrl != null) && !(sImageUrl.equals(""))) {

            String[] arrayImageUrl = sImageUrl.split(";");
            for (int i = 0; i < arrayImageUrl.length; i++) {
                HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
                pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);
                pHMScrollPictureImage.setsImageUrl(arrayImageUrl[i]);
                arrayImageList.add(pHMScrollPictureImage);
            }
        } else {
            HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
            pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
            pHMScrollPictureImage.setsImageUrl("tmp_default.png");
            arrayImageList.add(pHMScrollPictureImage);
        }
        // The carousel is created and added to the layout here; the lifecycle methods below call
        // it through this field.
        _pHMScrollPicture = new HMScrollPicture(this, null);
        pImageRelativeLayout.addView(_pHMScrollPicture);
        _pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Auto-scroll runs only while the activity is in the foreground; onPause stops it.
        _pHMScrollPicture.startAutoScroll();

    }

		@Override
	protected void onPause() {
		super.onPause();
		_pHMScrollPicture.stopAutoScroll();
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        application.setCurrentActivity(null);
        application.removeActivity(this);
        // Auto-scroll is stopped once more on destroy, after the activity has been removed from
        // the application's registry.
        _pHMScrollPicture.stopAutoScroll();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.route_recommand_secenicwatch:
                // Nothing happens when the route or its spot list is missing or empty, so the map
                // is never opened with zero points.
                if (data == null || data.getpSpotListArray() == null || data.getpSpotListArray().size() == 0)
                    return;
                HMMapManager qmapManager = new HMMapManager(this);
                List<PoiEntity> poiEntityList = new ArrayList<>();
                // Each spot is copied field by field into a new PoiEntity, keeping list order; the
                // spot name becomes the POI name.
                for (SpotEntity spotEntity : this.data.getpSpotListArray()) {
                    PoiEntity poiEntity = new PoiEntity();
                    poiEntity.setdPoiDistance(spotEntity.getdPoiDistance());
                    poiEntity.setdPoiLat(spotEntity.getdPoiLat());
                    poiEntity.setdPoiLng(spotEntity.getdPoiLng());
                    poiEntity.setdPoiNavLat(spotEntity.getdPoiNavLat());
                    poiEntity.setdPoiNavLng(spotEntity.getdPoiNavLng());
                    poiEntity.setsPoiName(spotEntity.getsSpotName());
                    poiEntity.setsPoiType(spotEntity.getsPoiType());
                    poiEntity.setiPoiDisplay(spotEntity.getiPoiDisplay());
                    poiEntity.setiPoiScaleMax(spotEntity.getiPoiScaleMax());
                    poiEntity.setiPoiScaleMin(spotEntity.getiPoiScaleMin());
                    poiEntityList.add(poiEntity);
                }
                // The whole list is handed over in one call for a route through several points.
                qmapManager.mapNaviRouteMultiPoi(poiEntityList);
                break;
            default:
                break;
        }
    }
}
