/*
 * Shows the detail of one worship entry. The text and title come from the starting Intent's
 * "WorshipDetailText" and "title" extras, and a picture pager is filled from the
 * "WorshipDetailImage" extra. onCreate inflates the layout, then initViews registers the activity
 * with the CatchExcep application object, fills the views and builds the pager. onDestroy undoes
 * the registration. Auto scrolling of the pager is stopped after setup and again on resume, pause
 * and destroy.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPicture;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMScrollPicture.HMScrollPictureImage;
import com.belronex.niushoushan.R;

import java.util.ArrayList;

public class BuddhaWorshipDetailActivity extends BaseActivity {

    private TextView tv_detail = null;
    private TextView tv_title = null;


    /**
     * Kept so that onDestroy can unregister the same activity that initViews registered.
     */
    private CatchExcep                          application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        // Android requires window features to be requested before any content is set, so this runs
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        View view = View.inflate(this, R.layout.buddha_worship_detail_activity, null);
        setContentView(view);
        this.initViews(null);
        this.initListeners(null);
        this.initParams(null);


    }

    @Override
    public void initViews(View view) {
        // Pairs with removeActivity and setCurrentActivity(null) in onDestroy.
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        tv_detail = (TextView) findViewById(R.id.buddha_worship_detail_text);
        tv_detail.setText(this.getIntent().getStringExtra("WorshipDetailText"));
        tv_title = (TextView) findViewById(R.id.navigationbar_title_tv);
        tv_title.setText(this.getIntent().getStringExtra("title"));

        RelativeLayout pImageRelativeLayout = (RelativeLayout) findViewById(R.id.buddha_worship_detail_top_relative);
        initScrollPicture(pImageRelativeLayout);

        Button button = (Button) findViewById(R.id.navigationbar_back_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuddhaWorshipDetailActivity.this.back();
            }
        });
    }

    @Override
    public void initListeners(View view) {

    }

    @Override
    public void initParams(Bundle params) {
    }


    /**
     *
     *       初始化详情图片
     */
    private HMScrollPicture _pHMScrollPicture;
    /**
     * Builds one image entry per URL, or a single local placeholder, then adds the pager to the
     * given layout before handing it the list.
     */
    private void initScrollPicture(RelativeLayout pImageRelativeLayout) {

        // 初始化图片
        ArrayList <HMScrollPictureImage> arrayImageList = new ArrayList <HMScrollPictureImage>();

        String detailImageStr = this.getIntent().getStringExtra("WorshipDetailImage");
        // A null or empty extra falls through to the one local image named "tmp_default".
        // Otherwise String.split drops trailing empty pieces: "a;b;" gives two network images, but
        // "a;;b" gives three, the middle one with an empty URL.
        if (detailImageStr != null && !detailImageStr.equals("")) {
            String[] arrayImageUrl = detailImageStr.split(";");
            for (int index = 0; index < arrayImageUrl.length; index++) {
                HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
                pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeNetwork);

                pHMScrollPictureImage.setsImageUrl(arrayImageUrl[index]);
                arrayImageList.add(pHMScrollPictureImage);
            }
        } else {
            HMScrollPictureImage pHMScrollPictureImage = new HMScrollPictureImage();
            pHMScrollPictureImage.setiImageType(HMScrollPictureImage.ImageResourceType.ScrollPictureImageTypeLocal);
            pHMScrollPictureImage.setsImageUrl("tmp_default");
            arrayImageList.add(pHMScrollPictureImage);

        }

        // The pager is created in code with null attributes, so its size and placement come from
        // the RelativeLayout it is added to.
        _pHMScrollPicture = new HMScrollPicture(this, null);
        pImageRelativeLayout.addView(_pHMScrollPicture);
        _pHMScrollPicture.setImageResources(arrayImageList, pHMScrollPictureListener);
        _pHMScrollPicture.stopAutoScroll();
    }

    /**
     * Image taps are received but do nothing.
     */
    private HMScrollPicture.HMScrollPictureListener pHMScrollPictureListener = new HMScrollPicture.HMScrollPictureListener() {
        @Override
        public void onImageClick(int position, View v) {

        }
    };


    @Override
    protected void onResume() {
        super.onResume();

        // onResume runs after onCreate has built the pager, so the field is set here.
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

        // Clears the application's current-activity reference and removes this activity from its
        // list, matching addActivity in initViews.
        application.setCurrentActivity(null);
        application.removeActivity(this);

        _pHMScrollPicture.stopAutoScroll();

    }
}
