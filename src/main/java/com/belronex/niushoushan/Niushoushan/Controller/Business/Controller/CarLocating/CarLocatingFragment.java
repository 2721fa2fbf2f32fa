/*
 * Lets the user enter a licence plate and open a search for it. The plate is a province prefix,
 * chosen on a picker screen, followed by the typed rest of the number. onCreateView builds the
 * view once and caches it. The click handlers start the result, history, province and pay-rules
 * activities, and onActivityResult writes the picked province or picked history plate back into
 * the fields. Touching the root view hides the soft keyboard.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.CarLocating;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.util.Common.HMToastUtil;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

/**
 * 车辆找寻Fragment
 *
 */
public class CarLocatingFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {


    private ImageView bgImageView;
    private Button payHistoryBtn;
    /**
     * Cached root view. It is kept across onCreateView calls so that the inflated state, including
     * typed text, survives being re-shown.
     */
    private View view;
    private LinearLayout btn_sure;
    private ImageView btn_navi_right;
    private TextView textView;
    private EditText editText;
    private RelativeLayout re_historylicense;
    private RelativeLayout re_provincelicense;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated and wired only on the first call; later calls return the same
        // view.
        if (view == null) {
            view = inflater.inflate(R.layout.carlocating_fragment, container, false);
            initViews(view);
            initParams(view);
            initListenners(view);

        }
        // A cached view may still belong to the previous container. It has to be detached before
        // being returned, or adding it again would throw.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initViews(View view) {
        btn_navi_right = (ImageView) view.findViewById(R.id.navigationbar_right_img_btn);
        btn_navi_right.setVisibility(View.VISIBLE);
        btn_navi_right.setBackgroundResource(R.drawable.carlocating_righttopcorner_payruleicon);
        ((Button) view.findViewById(R.id.navigationbar_back_btn)).setVisibility(View.INVISIBLE);
        payHistoryBtn = (Button) view.findViewById(R.id.carloacting_payhistory_textbtn);
        payHistoryBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        // The pay-history button is underlined but hidden, so its click case runs only if
        // something makes the button visible.
        payHistoryBtn.setVisibility(View.GONE);
        bgImageView = (ImageView) view.findViewById(R.id.carlocating_bg_iv);
        bgImageView.setImageBitmap(PublicUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.carlocating_bg, 2));
        ((TextView) view.findViewById(R.id.navigationbar_title_tv)).
                setText(LanguageManager.getInstance(getActivity()).stringWithName("L_CARLOCATING_TITLE"));
        textView = (TextView) view.findViewById(R.id.carlocating_province_textview);
        editText = (EditText) view.findViewById(R.id.carlocating_input);
        btn_sure = (LinearLayout) view.findViewById(R.id.carlocating_sure_buttn);
        re_historylicense = (RelativeLayout) view.findViewById(R.id.carlocating_historylicense_imageview_releativelayout);
        re_provincelicense = (RelativeLayout) view.findViewById(R.id.carlocating_province_relativelayout);//省份车牌信息

    }

    private void initParams(View view) {

    }

    private void initListenners(View view) {
        // The root's touch listener hides the keyboard when the user taps outside the input.
        view.setOnTouchListener(this);
        payHistoryBtn.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        re_historylicense.setOnClickListener(this);
        re_provincelicense.setOnClickListener(this);
        btn_navi_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.carloacting_payhistory_textbtn:
                Intent intent0 = new Intent();
                intent0.setClass(getActivity(), CarLocatingPayHistoryActivity.class);
                startActivity(intent0);
                break;
            case R.id.carlocating_sure_buttn:
                // Joins the province text and the typed text. For example, a one-character
                // province plus "A12" is 4 characters, under the 5-character minimum, so a toast
                // is shown. A one-character province plus "A1234" is 6 characters and is sent to
                // CarLocatingResultActivity as "plateNo".
                String str = textView.getText().toString() +
                        editText.getText().toString();
                if (str.length() < 5) {
                    HMToastUtil.showShortToast(getActivity(), "您输入的车牌号不完整,请重新输入");
                } else {

                    Intent intent = new Intent();
                    intent.putExtra("plateNo", str);
                    intent.setClass(getActivity(), CarLocatingResultActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.carlocating_historylicense_imageview_releativelayout:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), CarLocatingHistoryLicenseNumberPickActivity.class);
                // Request codes 999 (history) and 1000 (province) are checked in onActivityResult.
                // Code 1002 for the rules screen has no matching branch there.
                startActivityForResult(intent2, 999);
                break;
            case R.id.carlocating_province_relativelayout:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), CarLocatingProvinceLicenseActivity.class);
                startActivityForResult(intent3, 1000);
                break;
            case R.id.navigationbar_right_img_btn:
                Intent intent4 = new Intent();
                intent4.setClass(getActivity(), CarLocatingPayRulesActivity.class);
                startActivityForResult(intent4, 1002);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false means the touch is not consumed, so other handling of the event still
        // runs after the keyboard is hidden.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // 隐藏软键盘
        boolean isOpen = imm.isActive();
        if (isOpen) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1000 must come back with result 1001 and a "result" extra, which replaces the
        // province text. Request 999 must come back with result 1002 and a "plateNo" extra. Any
        // other pair is ignored.
        if (requestCode == 1000 && resultCode == 1001) {
            //省份列表
            String result_value = data.getStringExtra("result");
            if (result_value != null) {
                TextView tv = (TextView) view.findViewById(R.id.carlocating_province_textview);
                tv.setText(result_value);
            }
        } else if (requestCode == 999 && resultCode == 1002) {
            //历史车牌列表
            String result_value = data.getStringExtra("plateNo");
            // A "0" or missing plate is ignored. Otherwise the first character becomes the
            // province and the rest becomes the input, so "B12345" gives "B" and "12345".
            if (result_value != null && !"0".equals(result_value)) {
                String string1 = result_value.substring(0, 1);
                String string2 = result_value.substring(1, result_value.length());
                TextView tv = (TextView) view.findViewById(R.id.carlocating_province_textview);
                tv.setText(string1);
                EditText text11 = (EditText) view.findViewById(R.id.carlocating_input);
                text11.setText(string2);
            }
        }
    }
}
