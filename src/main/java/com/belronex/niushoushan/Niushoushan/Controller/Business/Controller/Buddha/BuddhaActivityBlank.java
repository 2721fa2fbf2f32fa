/*
 * Shows a placeholder screen with a navigation bar and one image. The title comes from
 * LanguageManager under the key L_MAIN_HOME_BUDDHISM, and the image is the buddha_expect drawable
 * converted to a bitmap. onCreate inflates the layout once and passes that root view to both
 * initViews and initListeners. onDestroy releases the bitmap that initViews created.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Buddha;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.R;

public class BuddhaActivityBlank extends BaseActivity implements OnClickListener {

    private TextView naviBar_tv = null;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.buddha_activity_blank, null);
        this.setContentView(view);
        super.onCreate(savedInstanceState);

        initViews(view);
        initListeners(view);
    }

    @Override
    public void initViews(View view) {
        naviBar_tv = (TextView) view.findViewById(R.id.navigationbar_title_tv);
        naviBar_tv.setText(LanguageManager.getInstance(this).stringWithName("L_MAIN_HOME_BUDDHISM"));

        imageView = (ImageView) view.findViewById(R.id.buddhablank);
        // The image is set as a Bitmap, so imageView.getDrawable() later returns a BitmapDrawable;
        // the cast in onDestroy relies on this.
        imageView.setImageBitmap(HMDrawableUtil.drawableToBitmap(getResources().getDrawable(R.drawable.buddha_expect)));
    }

    @Override
    public void initListeners(View view) {
        // The button is found through the activity rather than the passed view. This works because
        // the view is already the content view when initListeners runs.
        Button btnBack = (Button) findViewById(R.id.navigationbar_back_btn);
        btnBack.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                back();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {

    }

    /**
     * This listener is not registered on any view in this class; the back button uses its own
     * anonymous listener.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.naviBar_tv = null;

        //回收图片
        BitmapDrawable bd  = (BitmapDrawable) imageView.getDrawable();
        // The image is cleared before its bitmap is recycled, so the view does not keep
        // drawing a recycled bitmap.
        imageView.setImageDrawable(null);
        // getDrawable returns null when no image was set; nothing is recycled in that case.
        if (null != bd) {
            Bitmap bitmap = bd.getBitmap();
            bitmap.recycle();
        }
        this.imageView = null;
    }
}
