/*
 * Placeholder screen for vehicle locating. It shows the localized title and a fixed image, and has
 * no other behaviour. The view is inflated once, cached, and detached from any old parent before
 * it is returned from onCreateView.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGraphicLayer.HMDrawableUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.R;

/**
 * 车辆找寻首页Fragment
 *
 */
public class CarLocatingFragmentNew extends Fragment {
    private ImageView imageView;
    private TextView naviBar_tv;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and sets up the view; later calls reuse the cached one.
        if (view == null) {
            view = inflater.inflate(R.layout.buddha_activity_blank, container, false);
            initViews(view);
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    public void initViews(View view) {
        ((Button) view.findViewById(R.id.navigationbar_back_btn)).setAlpha(0f);
        naviBar_tv = ((TextView) view.findViewById(R.id.navigationbar_title_tv));
        naviBar_tv.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_CARLOCATING_TITLE"));
        imageView = (ImageView) view.findViewById(R.id.buddhablank);
        // The drawable is turned into a bitmap with HMDrawableUtil before it is set on the
        // ImageView.
        imageView.setImageBitmap(HMDrawableUtil.drawableToBitmap(getResources().getDrawable(R.drawable.buddha_expect)));
    }

}
