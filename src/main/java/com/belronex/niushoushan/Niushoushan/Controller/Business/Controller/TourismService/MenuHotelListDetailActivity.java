/*
 * Shows the detail screen for one hotel, loaded by the "sHotelId" intent extra in the current
 * language. onCreate runs initData, then initViews, then initListeners, in that order, because
 * both view filling and the image slider read the _pHotelEntity that initData loads. The route and
 * "more" rows copy the hotel's position fields into a PoiEntity and pass it to HMMapManager. They
 * use the map-returning variant when the "HMMapActivity" extra was true. The slider built in
 * initViews is kept stopped on resume, pause and destroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.HotelManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelFunctionEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelTypeEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.Public.ViewIdGenerator;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMAlignTextView;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class MenuHotelListDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout Rela_Hoteltel;
    private RelativeLayout Rela_Hotelroute;
    private RelativeLayout btn_moreInto;
    private TextView tv_hotelIntroduceTitle;
    private TextView tv_hotelAdress;
    private TextView tv_hotelOpenTime;
    private TextView tv_hotelType;
    private TextView tv_hotelAllRoom;
    private TextView tv_hotelStartTime;
    private HotelEntity _pHotelEntity;
    private CatchExcep application;
    private Context context;
    private Button btn_back;
    private TextView tv_Tel;
    private HMAlignTextView tv_hotelIntroduce;
    private HMScrollPicture _pHMScrollPicture;
    /**
     * Chooses between the plain HMMapManager calls and their FromMap variants in naviToThere and
     * locationToThere; it stays false unless the "HMMapActivity" extra is present and true.
     */
    private boolean isComingFromMap = false;

    /**
     * Tapping any slide only stops auto-scrolling; the slide position and view are not read.
     */
    private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {

        @Override
        public void onImageClick(int position, View view) {
            _pHMScrollPicture.stopAutoScroll();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        View view = View.inflate(this,
                R.layout.tourismservice_menu_hotel_list_detail_activity, null);
        setContentView(view);
        // Registers the activity with the application object; onDestroy clears the
        // current-activity slot and unregisters it.
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        // Must precede initViews, which reads _pHotelEntity for every text field, the facility
        // icons and the slider images.
        initData();
        initViews(null);
        initListeners(view);
        initParams(savedInstanceState);
    }

    private void initData() {
        if (getIntent().hasExtra("HMMapActivity")) {
            isComingFromMap = getIntent().getBooleanExtra("HMMapActivity", false);
        }

        HotelManager pHotelManager = new HotelManager(this);
        String sHotelId = getIntent().getStringExtra("sHotelId");
        LanguageEntity language = LanguageManager.getInstance(this)
                .getCurrentLnaguage();
        // The result can be null, and initViews checks for that: the text views keep their layout
        // text, no facility icons are added, and the slider falls back to the default image.
        _pHotelEntity = pHotelManager.getHotelDetail(sHotelId, language);
    }

    @Override
    public void initViews(View view) {
        btn_back = (Button) findViewById(R.id.navigationbar_back_btn);
        tv_hotelAdress = (TextView) findViewById(R.id.HotelAdresstv);
        tv_Tel = (TextView) findViewById(R.id.textViewTel);
        tv_hotelOpenTime = (TextView) findViewById(R.id.HotelOpenTime);
        tv_hotelType = (TextView) findViewById(R.id.HotelType);
        tv_hotelIntroduceTitle = (TextView) findViewById(R.id.HotelIntroduceTitletv);
        tv_hotelAllRoom = (TextView) findViewById(R.id.HotelNowRooms);
        tv_hotelIntroduce = (HMAlignTextView) findViewById(R.id.HotelIntroduceContent);
        tv_hotelStartTime = (TextView) findViewById(R.id.HotelStartOpenTime);
        Rela_Hoteltel = (RelativeLayout) findViewById(R.id.HoteltelRela);
        Rela_Hotelroute = (RelativeLayout) findViewById(R.id.HotelrouteRela);
        btn_moreInto = (RelativeLayout) findViewById(R.id.ibtnInto);

        // Each line is a localized label from LanguageManager followed by the raw value, e.g. the
        // "L_SERVICE_HOTEL_ROOM" label followed by a room count of 120 gives that label with "120"
        // appended.
        if (_pHotelEntity != null) {
            tv_hotelAdress.setText(_pHotelEntity.getsHotelAddress());
            tv_hotelOpenTime.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_OPEN_TIME")
                    + _pHotelEntity.getsHotelOpenTime());
            // The hotel type is read without a null check, so this block expects every loaded
            // hotel to carry a type.
            HotelTypeEntity pHotelTypeEntity = _pHotelEntity.getpHotelType();
            tv_hotelType.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_HOTEL_TYPE")
                    + pHotelTypeEntity.getsHotelTypeName());
            String sRoomDesc = LanguageManager.getInstance(this).stringWithName("L_SERVICE_HOTEL_ROOM");
            tv_hotelAllRoom.setText(sRoomDesc + _pHotelEntity.getiHotelRooms());
            TextView title = (TextView) findViewById(R.id.navigationbar_title_tv);
            title.setText(_pHotelEntity.getsHotelName());
            tv_hotelIntroduce.setText(_pHotelEntity.getsHotelIntroduction(), true, true);
            tv_hotelStartTime.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_START_TIME")
                    + _pHotelEntity.getsHotelStartTime());
            tv_Tel.setText(LanguageManager.getInstance(this).stringWithName("L_CALL_ENSURE"));
            tv_hotelIntroduceTitle.setText(LanguageManager.getInstance(this).stringWithName("L_SERVICE_HOTEL_DESC"));
        }

        RelativeLayout rlToolbar = (RelativeLayout) findViewById(R.id.rlHotelDetailImages);
        if (_pHotelEntity != null) {
            initToolbarImage(rlToolbar);
        }

        // The slider is built even when no hotel was loaded, so onResume, onPause and onDestroy
        // can always call stopAutoScroll on it.
        RelativeLayout pImageRelativeLayout = (RelativeLayout) findViewById(R.id.hotelTopRelativeLayout);
        initScrollPicture(pImageRelativeLayout);
    }

    /**
     * Adds one square ImageView (x54 on each side, vertically centred) per facility entry. Entries
     * whose picture resolves to a drawable are chained left to right: the first gets an x27 left
     * margin, and each later one sits RIGHT_OF the previous shown image with an x23 gap. For
     * example, with three entries where the second has no picture, the first sits at x27, the
     * third sits right of the first, and the second stays as an empty view at the parent's left
     * edge.
     */
    private void initToolbarImage(RelativeLayout rlToolbar) {
        List<HotelFunctionEntity> listHotelFunctionEntity = _pHotelEntity.getpArrayHotelFunction();
        int i = 0;
        ImageView ivTemp = null;
        for (HotelFunctionEntity pHotelFunctionEntitiy : listHotelFunctionEntity) {
            ImageView pImageView = new ImageView(this);

            // The view is added before its size is set; setLayoutParams below replaces whatever
            // parameters addView gave it.
            rlToolbar.addView(pImageView);
            Resources r = getResources();
            int iHeight = r.getDimensionPixelSize(R.dimen.x54);
            int iSpaceOfImage = r.getDimensionPixelOffset(R.dimen.x23);

            pImageView.setLayoutParams(new RelativeLayout.LayoutParams(iHeight, iHeight));
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pImageView.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            String sImageName = pHotelFunctionEntitiy.getsHotelFuncitonPictureName();
            if (sImageName != null && !sImageName.equals("")) {
                // Strips the extension so the name matches a drawable resource name, e.g.
                // "wifi.png" becomes "wifi"; the name is expected to contain a dot.
                String sImageNameNosuffix = sImageName.substring(0, sImageName.lastIndexOf("."));
                // -1 means no drawable of that name exists; the entry then keeps an empty,
                // unpositioned view.
                if (PublicUtil.getImageResourceId(sImageNameNosuffix) != -1) {
                    pImageView.setImageResource(PublicUtil.getImageResourceId(sImageNameNosuffix));
                    // A generated id is needed so the next shown image can reference this one in
                    // its RIGHT_OF rule.
                    pImageView.setId(ViewIdGenerator.generateViewId());

                    // ivTemp is still null only for the first entry that got an image, which is
                    // anchored by margin instead of by a sibling.
                    if (ivTemp == null) {
                        int iFirstImageMargin = r.getDimensionPixelSize(R.dimen.x27);
                        lp.setMargins(iFirstImageMargin, 0, 0, 0);
                    } else {
                        lp.addRule(RelativeLayout.RIGHT_OF, ivTemp.getId());
                        lp.setMargins(iSpaceOfImage, 0, 0, 0);
                    }
                    // ivTemp is the last view that got an image and id; i counts every function
                    // entry, not only the shown ones.
                    ivTemp = pImageView;
                }
            }
            i++;
        }
    }

    /**
     * Builds the slide list from sImageUrl split on ";", e.g. "a.jpg;b.jpg" gives two network
     * slides; String.split drops trailing empty pieces, so "a.jpg;" gives one. A null or empty
     * value, or a missing hotel, gives a single local "tmp_default.png" slide.
     */
    private void initScrollPicture(RelativeLayout pImageRelativeLayout) {
        ArrayList<HMScrollPictureImage> arrayImageList = new ArrayList<HMScrollPictureImage>();

        String sImageUrl = _pHotelEntity != null ? _pHotelEntity.sImageUrl : null;
        if (sImageUrl != null && !sImageUrl.equals("")) {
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
        // The slider is created with no attribute set and added to the given container;
        // setImageResources installs the slides and the tap listener, and auto-scroll is stopped
        // straight away.
        _pHMScrollPicture = new HMScrollPicture(this, null);
        pImageRelativeLayout.addView(_pHMScrollPicture);
        _pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
        _pHMScrollPicture.stopAutoScroll();
    }

    /**
     * All four views share this activity as listener; onClick tells them apart by view id.
     */
    @Override
    public void initListeners(View view) {
        btn_back.setOnClickListener(this);
        Rela_Hoteltel.setOnClickListener(this);
        Rela_Hotelroute.setOnClickListener(this);
        btn_moreInto.setOnClickListener(this);

    }

    @Override
    public void initParams(Bundle params) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.navigationbar_back_btn:
                back();
                break;
            case R.id.ibtnInto:
                locationToThere();
                break;
            case R.id.HotelrouteRela://导航
                naviToThere();
                break;
            case R.id.HoteltelRela:// 电话
                // A number shorter than six characters is treated as no number and only a short
                // toast is shown; otherwise a call dialog preloaded with the number opens.
                if (_pHotelEntity.getsHotelTel().length() < 6) {
                    Toast.makeText(this, "暂无电话", Toast.LENGTH_SHORT).show();
                } else {
                    HMCallDialog.Builder dialogBuilder = new HMCallDialog.Builder(this);
                    dialogBuilder.setTelNum(_pHotelEntity.getsHotelTel());
                    dialogBuilder.create().show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Copies the hotel's id, distance, display and navigation coordinates, type, display flag and
     * scale range into a new PoiEntity. Unlike locationToThere, it takes the name from
     * getsPoiName, not getsHotelName.
     */
    private void naviToThere() {
        HMMapManager mapManager = new HMMapManager(this);
        PoiEntity poiEntity = new PoiEntity();
        poiEntity.setdPoiDistance(_pHotelEntity.getdPoiDistance());
        poiEntity.setsID(_pHotelEntity.getsHotelID());
        poiEntity.setdPoiLat(_pHotelEntity.getdPoiLat());
        poiEntity.setdPoiLng(_pHotelEntity.getdPoiLng());
        poiEntity.setdPoiNavLat(_pHotelEntity.getdPoiNavLat());
        poiEntity.setdPoiNavLng(_pHotelEntity.getdPoiNavLng());
        poiEntity.setsPoiName(_pHotelEntity.getsPoiName());
        poiEntity.setsPoiType(_pHotelEntity.getsPoiType());
        poiEntity.setiPoiDisplay(_pHotelEntity.getiPoiDisplay());
        poiEntity.setiPoiScaleMax(_pHotelEntity.getiPoiScaleMax());
        poiEntity.setiPoiScaleMin(_pHotelEntity.getiPoiScaleMin());
        // From the map screen, the FromMap variant also gets this activity as an argument.
        if (!isComingFromMap) {
            mapManager.mapNaviPoi(poiEntity);
        } else {
            mapManager.mapNaviPoiFromMap(poiEntity, this);
        }
    }

    /**
     * Builds the same PoiEntity as naviToThere, with the hotel name as the POI name, and sends it
     * as a one-element list so HMMapManager shows its location instead of starting navigation.
     */
    private void locationToThere() {
        HMMapManager qmapManager = new HMMapManager(this);
        PoiEntity qpoiEntity = new PoiEntity();
        qpoiEntity.setdPoiDistance(_pHotelEntity.getdPoiDistance());
        qpoiEntity.setsID(_pHotelEntity.getsHotelID());
        qpoiEntity.setdPoiLat(_pHotelEntity.getdPoiLat());
        qpoiEntity.setdPoiLng(_pHotelEntity.getdPoiLng());
        qpoiEntity.setdPoiNavLat(_pHotelEntity.getdPoiNavLat());
        qpoiEntity.setdPoiNavLng(_pHotelEntity.getdPoiNavLng());
        qpoiEntity.setsPoiName(_pHotelEntity.getsHotelName());
        qpoiEntity.setsPoiType(_pHotelEntity.getsPoiType());
        qpoiEntity.setiPoiDisplay(_pHotelEntity.getiPoiDisplay());
        qpoiEntity.setiPoiScaleMax(_pHotelEntity.getiPoiScaleMax());
        qpoiEntity.setiPoiScaleMin(_pHotelEntity.getiPoiScaleMin());
        List<PoiEntity> listPoiEntity = new ArrayList<>();
        listPoiEntity.add(qpoiEntity);
        if (!isComingFromMap) {
            qmapManager.mapLocationPois(listPoiEntity);
        } else {
            qmapManager.mapLocationPoisFromMap(listPoiEntity, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the slider is stopped again here each time
        // the screen returns to the foreground.
        _pHMScrollPicture.stopAutoScroll();
    }

    @Override
    protected void onPause() {
        super.onPause();
        _pHMScrollPicture.stopAutoScroll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate; the slider is stopped last.
        application.setCurrentActivity(null);
        application.removeActivity(this);
        _pHMScrollPicture.stopAutoScroll();
    }

}
