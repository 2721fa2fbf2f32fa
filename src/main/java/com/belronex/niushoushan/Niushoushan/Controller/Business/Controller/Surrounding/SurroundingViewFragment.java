/*
 * Shows a background image over a grid of 28 clickable text labels, 14 named right and 14 named
 * left, and opens a detail screen for whichever label is tapped. onCreateView inflates the layout
 * once and caches it in view. It then runs initView to look up the image and the labels and to
 * register this fragment as their click listener, and initParams to fill each label with a
 * localized caption fetched from LanguageManager by a string key. onClick maps the tapped label's
 * id back to that same key. It passes the key to SurroundingKeyValueManager for the "typeName"
 * extra and to LanguageManager for the "title" extra, then starts SurroundingDetailActivity.
 * initView must run before initParams and before any click, because both dereference the label
 * fields it assigns.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Surrounding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Surrounding.SurroundingKeyValueManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

/**
 * Acts as its own View.OnClickListener, so one onClick method receives the clicks of all 28 labels
 * and tells them apart only by view id.
 */
public class SurroundingViewFragment extends Fragment implements View.OnClickListener{
    /**
     * Root of the inflated layout, created on the first onCreateView call and returned unchanged
     * on later calls while this instance lives. initView looks up every child view through it.
     */
    private View view;

    /**
     * Holds the background image; the decoded bitmap is referenced only through this view once
     * initView sets it.
     */
    private ImageView bg_iv;

    /**
     * RelativeLayout
     */
    private RelativeLayout Rela_1_1_right,Rela_1_2_right,Rela_2_1_right,Rela_2_2_right,Rela_3_1_right,
                            Rela_3_2_right,Rela_3_3_right,Rela_3_4_right,Rela_4_1_right,Rela_4_2_right,
                            Rela_4_3_right,Rela_5_1_right,Rela_5_2_right,Rela_5_3_right,
                            Rela_1_1_left,Rela_1_2_left,Rela_2_1_left,Rela_2_2_left,Rela_3_1_left,
                            Rela_3_2_left,Rela_3_3_left,Rela_3_4_left,Rela_4_1_left,Rela_4_2_left,
                            Rela_4_3_left,Rela_5_1_left,Rela_5_2_left,Rela_5_3_left;
    /**
     *  TextView
     */
    private TextView  tv_1_1_right,tv_1_2_right,tv_2_1_right,tv_2_2_right,tv_3_1_right,
                        tv_3_2_right,tv_3_3_right,tv_3_4_right,tv_4_1_right,tv_4_2_right,
                        tv_4_3_right,tv_5_1_right,tv_5_2_right,tv_5_3_right,
                        tv_1_1_left,tv_1_2_left,tv_2_1_left,tv_2_2_left,tv_3_1_left,
                        tv_3_2_left,tv_3_3_left,tv_3_4_left,tv_4_1_left,tv_4_2_left,
                        tv_4_3_left,tv_5_1_left,tv_5_2_left,tv_5_3_left;

    /**
     * Adds nothing to the default creation step; all view work is deferred to onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the view hierarchy at most once per fragment instance and returns it to the framework
     * to place in container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check makes inflation and all three init steps one-time work. If the framework
        // calls onCreateView again on the same instance, the cached view comes back with its
        // existing captions and listeners, and initParams is not re-run.
        if (view == null) {
            // Passing false for attachToRoot means container is used only for layout parameters
            // and the returned view is not yet added to it.
            view = inflater.inflate(R.layout.surroundingview_fragment, container, false);
            // A View can have only one parent. If the freshly inflated view reports one, it is
            // detached so the framework can add it to container without an exception.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Order matters here: initView fills the label fields, and initParams calls setText on
            // those fields, so swapping these calls would cause a NullPointerException.
            initView();
            initDate();
            initParams();
        }
        // Returns the same instance on every call after the first, including when the null check
        // was skipped.
        return view;
    }

    /**
     * 初始化数据
     */
    private void initDate(){

    }
    /**
     *  初始化控件
     */
    private void initView(){
        // The cast assumes the layout's surrounding_bg id belongs to an ImageView. A different
        // widget type would throw ClassCastException here.
        bg_iv = (ImageView)view.findViewById(R.id.surrounding_bg);
        // Decodes the drawable through PublicUtil.decodeSampledBitmapFromResource with the
        // resources, the drawable id and the argument 4, instead of letting the ImageView load the
        // resource itself.
        Bitmap bitmap = PublicUtil.decodeSampledBitmapFromResource(getResources(),R.drawable.surrouding_bg,4);

        // The bitmap stays alive as long as this ImageView, which is cached with view for the
        // fragment's lifetime.
        bg_iv.setImageBitmap(bitmap);
        //右边的文字控件
        tv_1_1_right = (TextView) view.findViewById(R.id.tv_1_1_right);
        // Every label found in this method gets this fragment as its listener. A new label must be
        // added both here and as a case in onClick, or its taps either go nowhere or hit the
        // default branch.
        tv_1_1_right.setOnClickListener(this);
        tv_1_2_right = (TextView) view.findViewById(R.id.tv_1_2_right);
        tv_1_2_right.setOnClickListener(this);

        tv_2_1_right = (TextView) view.findViewById(R.id.tv_2_1_right);
        tv_2_1_right.setOnClickListener(this);
        tv_2_2_right = (TextView) view.findViewById(R.id.tv_2_2_right);
        tv_2_2_right.setOnClickListener(this);

        tv_3_1_right = (TextView) view.findViewById(R.id.tv_3_1_right);
        tv_3_1_right.setOnClickListener(this);
        tv_3_2_right = (TextView) view.findViewById(R.id.tv_3_2_right);
        tv_3_2_right.setOnClickListener(this);
        tv_3_3_right = (TextView) view.findViewById(R.id.tv_3_3_right);
        tv_3_3_right.setOnClickListener(this);
        tv_3_4_right = (TextView) view.findViewById(R.id.tv_3_4_right);
        tv_3_4_right.setOnClickListener(this);

        tv_4_1_right = (TextView) view.findViewById(R.id.tv_4_1_right);
        tv_4_1_right.setOnClickListener(this);
        tv_4_2_right = (TextView) view.findViewById(R.id.tv_4_2_right);
        tv_4_2_right.setOnClickListener(this);
        tv_4_3_right = (TextView) view.findViewById(R.id.tv_4_3_right);
        tv_4_3_right.setOnClickListener(this);

        tv_5_1_right = (TextView) view.findViewById(R.id.tv_5_1_right);
        tv_5_1_right.setOnClickListener(this);
        tv_5_2_right = (TextView) view.findViewById(R.id.tv_5_2_right);
        tv_5_2_right.setOnClickListener(this);
        tv_5_3_right = (TextView) view.findViewById(R.id.tv_5_3_right);
        tv_5_3_right.setOnClickListener(this);

        //左边的文字控件
        tv_1_1_left = (TextView) view.findViewById(R.id.tv_1_1_left);
        // Same lookup-and-register pattern for the 14 left-hand labels. The ids follow
        // row_column_side naming that matches the case labels in onClick.
        tv_1_1_left.setOnClickListener(this);
        tv_1_2_left = (TextView) view.findViewById(R.id.tv_1_2_left);
        tv_1_2_left.setOnClickListener(this);

        tv_2_1_left = (TextView) view.findViewById(R.id.tv_2_1_left);
        tv_2_1_left.setOnClickListener(this);
        tv_2_2_left = (TextView) view.findViewById(R.id.tv_2_2_left);
        tv_2_2_left.setOnClickListener(this);

        tv_3_1_left = (TextView) view.findViewById(R.id.tv_3_1_left);
        tv_3_1_left.setOnClickListener(this);
        tv_3_2_left = (TextView) view.findViewById(R.id.tv_3_2_left);
        tv_3_2_left.setOnClickListener(this);
        tv_3_3_left = (TextView) view.findViewById(R.id.tv_3_3_left);
        tv_3_3_left.setOnClickListener(this);
        tv_3_4_left = (TextView) view.findViewById(R.id.tv_3_4_left);
        tv_3_4_left.setOnClickListener(this);

        tv_4_1_left = (TextView) view.findViewById(R.id.tv_4_1_left);
        tv_4_1_left.setOnClickListener(this);
        tv_4_2_left = (TextView) view.findViewById(R.id.tv_4_2_left);
        tv_4_2_left.setOnClickListener(this);
        tv_4_3_left = (TextView) view.findViewById(R.id.tv_4_3_left);
        tv_4_3_left.setOnClickListener(this);

        tv_5_1_left = (TextView) view.findViewById(R.id.tv_5_1_left);
        tv_5_1_left.setOnClickListener(this);
        tv_5_2_left = (TextView) view.findViewById(R.id.tv_5_2_left);
        tv_5_2_left.setOnClickListener(this);
        tv_5_3_left = (TextView) view.findViewById(R.id.tv_5_3_left);
        tv_5_3_left.setOnClickListener(this);
    }

    /**
     * 初始化多语言参数
     */
    private void initParams(){
        // Fetches the LanguageManager singleton for the host activity on every line. getActivity
        // is non-null here because this runs inside onCreateView while the fragment is attached.
        // Each key set on a label here must match the key onClick uses for the same label id,
        // otherwise the title shown in the detail screen would differ from the caption tapped.
        tv_1_1_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCJC"));
        tv_1_2_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XXNJ"));

        tv_2_1_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_JJJD"));
        tv_2_2_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCKZ"));

        tv_3_1_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"));
        tv_3_2_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_DTZ"));
        tv_3_3_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_JYZ"));
        tv_3_4_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_QCWX"));

        tv_4_1_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_RWYZ"));
        tv_4_2_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ZTGY"));
        tv_4_3_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_LYDJ"));

        tv_5_1_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_DXYYT"));
        tv_5_2_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_WLKD"));
        tv_5_3_right.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_SXCY"));

        //左侧
        tv_1_1_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ZSKC"));
        // Left-hand captions use the same per-key lookup. For example, tv_1_2_left shows the
        // string for "SURROUNDING_SEARCH_KEY_XCKC", and onClick uses that identical key when
        // tv_1_2_left is tapped.
        tv_1_2_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCKC"));

        tv_2_1_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XJJD"));
        tv_2_2_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_DJJD"));

        tv_3_1_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_FJC"));
        tv_3_2_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"));
        tv_3_3_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_TCC"));
        tv_3_4_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_CDZ"));

        tv_4_1_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ZRFG"));
        tv_4_2_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_MSGJ"));
        tv_4_3_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCLY"));

        tv_5_1_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_YY"));
        tv_5_2_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ATM"));
        tv_5_3_left.setText(LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_CS"));


    }

    /**
     * Adds nothing to the default pause handling; no listeners are removed and the bitmap is not
     * released, so everything built in onCreateView survives the pause.
     */
    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Dispatches a label tap by view id to the string key tied to that label and launches the
     * detail screen with two extras derived from that key. Ids not listed fall through to default
     * and start nothing.
     */
    @Override
    public void onClick(View v) {
        // A fresh SurroundingKeyValueManager is created on every tap, whichever branch runs. Only
        // the matched case uses it.
        SurroundingKeyValueManager surroundingKeyValueManager = new SurroundingKeyValueManager();
        Intent intent = new Intent();
        // Every case reuses this single explicit Intent aimed at SurroundingDetailActivity, adding
        // its own "typeName" and "title" extras before starting it.
        intent = new Intent(getActivity(), SurroundingDetailActivity.class);
        // Example trace: tapping tv_3_2_left matches that case. "typeName" becomes
        // getKeyValue(activity, "SURROUNDING_SEARCH_KEY_CTCZ"), "title" becomes LanguageManager's
        // string for the same key, and SurroundingDetailActivity is started with both.
        switch (v.getId()){

            // Cases are ordered by row and column with left before right, but order carries no
            // meaning in a switch; only the id-to-key pairing matters.
            case R.id.tv_1_1_left:
            {
                // The key is passed twice per case, once to getKeyValue for the value the detail
                // screen receives as "typeName" and once to LanguageManager for the displayed
                // "title". Both must use the same key string to stay consistent.
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_ZSKC"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ZSKC"));
                // Fragment.startActivity needs the fragment to be attached to its host. A tap
                // delivered after detachment would throw IllegalStateException here.
                startActivity(intent);
            }
            break;

            // The right-hand label in the first row uses the key "SURROUNDING_SEARCH_KEY_XCJC",
            // the same key initParams gives tv_1_1_right.
            case R.id.tv_1_1_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_XCJC"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCJC"));
                startActivity(intent);
            }
            break;
            case R.id.tv_1_2_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_XCKC"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCKC"));
                startActivity(intent);
            }
            break;
            case R.id.tv_1_2_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_XXNJ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XXNJ"));
                startActivity(intent);
            }
            break;
            // Second-row labels start here. Their keys pair as XJJD with tv_2_1_left, JJJD with
            // tv_2_1_right, DJJD with tv_2_2_left and XCKZ with tv_2_2_right, mirroring
            // initParams.
            case R.id.tv_2_1_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_XJJD"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XJJD"));
                startActivity(intent);
            }
            break;
            case R.id.tv_2_1_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_JJJD"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_JJJD"));
                startActivity(intent);
            }
            break;
            case R.id.tv_2_2_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_DJJD"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_DJJD"));
                startActivity(intent);
            }
            break;
            case R.id.tv_2_2_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_XCKZ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCKZ"));
                startActivity(intent);
            }
            break;
            // Third row, the widest with four columns per side, so eight cases run from
            // tv_3_1_left through tv_3_4_right.
            case R.id.tv_3_1_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_FJC"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_FJC"));
                startActivity(intent);
            }
            break;
            case R.id.tv_3_1_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_HCZ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_HCZ"));
                // As in every case, startActivity runs inside the braces and the break follows
                // them, so exactly one activity launch happens per matched tap.
                startActivity(intent);

            }
            break;
            case R.id.tv_3_2_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_CTCZ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_CTCZ"));
                startActivity(intent);
            }
            break;
            case R.id.tv_3_2_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_DTZ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_DTZ"));
                startActivity(intent);
            }
            break;
            case R.id.tv_3_3_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_TCC"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_TCC"));
                startActivity(intent);
            }
            break;
            case R.id.tv_3_3_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_JYZ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_JYZ"));
                startActivity(intent);
            }
            break;
            case R.id.tv_3_4_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_CDZ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_CDZ"));
                startActivity(intent);
            }
            break;
            case R.id.tv_3_4_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_QCWX"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_QCWX"));
                startActivity(intent);
            }
            break;
            // Fourth row has three columns per side. Left keys are ZRFG, MSGJ and XCLY, right keys
            // are RWYZ, ZTGY and LYDJ, matching the captions set in initParams.
            case R.id.tv_4_1_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_ZRFG"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ZRFG"));
                startActivity(intent);
            }
            break;
            case R.id.tv_4_1_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_RWYZ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_RWYZ"));
                startActivity(intent);
            }
            break;
            case R.id.tv_4_2_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_MSGJ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_MSGJ"));
                startActivity(intent);
            }
            break;
            case R.id.tv_4_2_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_ZTGY"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ZTGY"));
                startActivity(intent);
            }
            break;
            case R.id.tv_4_3_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_XCLY"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_XCLY"));
                startActivity(intent);
            }
            break;
            case R.id.tv_4_3_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_LYDJ"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_LYDJ"));
                startActivity(intent);
            }
            break;
            // Fifth row also has three columns per side. Each case still reads its key at tap
            // time, so the extras reflect the current language when the tap happens, even though
            // the caption itself was set once.
            case R.id.tv_5_1_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_YY"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_YY"));
                startActivity(intent);
            }
            break;
            case R.id.tv_5_1_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_DXYYT"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_DXYYT"));
                startActivity(intent);
            }
            break;
            // The key here, "SURROUNDING_SEARCH_KEY_ATM", is the same string initParams uses for
            // tv_5_2_left's caption.
            case R.id.tv_5_2_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_ATM"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_ATM"));
                startActivity(intent);
            }
            break;
            case R.id.tv_5_2_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_WLKD"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_WLKD"));
                startActivity(intent);
            }
            break;
            case R.id.tv_5_3_left:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_CS"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_CS"));
                startActivity(intent);
            }
            break;
            // Last listed case; together with the others it covers all 28 labels registered in
            // initView, 14 per side.
            case R.id.tv_5_3_right:
            {
                intent.putExtra("typeName", surroundingKeyValueManager.getKeyValue(getActivity(), "SURROUNDING_SEARCH_KEY_SXCY"));
                intent.putExtra("title", LanguageManager.getInstance(getActivity()).stringWithName("SURROUNDING_SEARCH_KEY_SXCY"));
                startActivity(intent);
            }
            break;
            // Any other clicked view falls here, so the prepared intent and manager are discarded
            // and nothing is started.
            default:break;

        }

    }
}
