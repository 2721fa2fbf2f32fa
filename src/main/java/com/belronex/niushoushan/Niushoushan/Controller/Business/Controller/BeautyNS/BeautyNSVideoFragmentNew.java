/*
 * Shows a fixed placeholder picture in place of video content. The inflated view is cached and
 * reused across onCreateView calls. When the view is torn down, the image view's background bitmap
 * is released.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.BeautyNS;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.niushoushan.R;

public class BeautyNSVideoFragmentNew extends Fragment {
    private View view;
    private ImageView imageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflation and decoding the placeholder drawable happen only while no view is cached.
        if (null == view) {
            view = inflater.inflate(R.layout.beautyns_video_activity_blank, null);
            imageView = (ImageView) view.findViewById(R.id.buddhablank);
            imageView.setImageBitmap(HMDrawableUtil.drawableToBitmap(getResources().getDrawable(R.drawable.buddha_expect)));
        }
        ViewGroup mainView = (ViewGroup) view.getParent();
        // The cached view is detached from any earlier parent so it can be returned to a new
        // container.
        if (mainView != null) {
            mainView.removeView(view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (imageView != null) {
            // The background is read before being cleared, then its bitmap is recycled only if a
            // background existed, and the field is nulled so this cleanup runs once.
            BitmapDrawable bd = (BitmapDrawable) imageView.getBackground();
            imageView.setBackgroundResource(0);
            if (null != bd) {
                bd.getBitmap().recycle();
            }
            imageView = null;
        }
    }
}
