/*
 * Lists catering entries, one row per entry, showing the name, address, formatted distance,
 * localized call label, star rating and an icon loaded from a URL. Each row also has two tap
 * areas. The phone area calls dialPhoneNumber, which shows either a short toast or a call dialog.
 * The route area copies the entry's location fields into a PoiEntity and passes it to HMMapManager
 * for navigation. setCaterStar draws the stars and resolves the five star view IDs by name through
 * getResourceId, which uses reflection on R.id.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TourismServiceMenuCaterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list by reference, not a copy, so changes the caller makes to it show up
     * here.
     */
    List<CaterEntity> caterList = null;

    public TourismServiceMenuCaterAdapter(Context pContent, List<CaterEntity> pList) {
        this.context = pContent;
        // A null list becomes an empty one, so getCount returns 0.
        if (null == pList) {
            caterList = new ArrayList<>();
        } else {
            caterList = pList;
        }
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return caterList.size();
    }

    public Object getItem(int position) {
        return caterList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A null argument is ignored and the current list stays in place.
     */
    public void setMDataList(List<CaterEntity> list) {
        if (list != null) {
            this.caterList = list;

        }
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ListItemView listItemView = null;
        if (view == null) {
            listItemView = new ListItemView();
            view = layoutInflater.inflate(R.layout.touriseservice_cater_item, null);
            listItemView.catername = (TextView) view.findViewById(R.id.CaterName);
            listItemView.caterIntroduceImage = (ImageView) view.findViewById(R.id.CaterItemIcon);
            listItemView.caterdistance = (TextView) view.findViewById(R.id.CaterDistence);
            listItemView.rlCaterStar = (RelativeLayout) view.findViewById(R.id.CaterStarRela);
            listItemView.caterroute = (RelativeLayout) view.findViewById(R.id.routeRela);
            listItemView.caterTel = (RelativeLayout) view.findViewById(R.id.telRela);
            listItemView.caterAddress = (TextView) view.findViewById(R.id.CaterAdress);
            listItemView.tv_call = (TextView) view.findViewById(R.id.tv_call);
            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }
        // The distance is read straight from the entity field and turned into display text by
        // PublicUtil using the context.
        Double pDistance = caterList.get(position).dPoiDistance;
        String StrDistance = PublicUtil.stringFromDitance(pDistance, context);

        listItemView.catername.setText(caterList.get(position).getsCaterName());
        listItemView.caterAddress.setText(caterList.get(position).getsCaterAddress());
        listItemView.caterdistance.setText(StrDistance);
        // 设置省略
        listItemView.caterAddress.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        // The label is fetched by key from LanguageManager on every bind, so it follows the
        // current language.
        listItemView.tv_call.setText(LanguageManager.getInstance(context).stringWithName("L_CALL_ENSURE"));

        int iStar = caterList.get(position).getiCaterStar();
        setCaterStar(listItemView.rlCaterStar, iStar);

        String iconUrl = caterList.get(position).getsIconUrl();
        // The shared ImageLoader instance loads the icon from its URL into this row's image view.
        ImageLoader.getInstance().displayImage(iconUrl, listItemView.caterIntroduceImage);

        // Listeners are set again on every bind so they capture the current position, not the
        // position the recycled row showed first.
        listItemView.caterTel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialPhoneNumber(position);

            }
        });
        // Copies the entry's ID, distance, display and navigation coordinates, name, type, display
        // flag and scale range into a new PoiEntity, then asks a new HMMapManager to navigate to
        // it.
        listItemView.caterroute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HMMapManager pMapManager = new HMMapManager(context);
                PoiEntity pPoiEntity = new PoiEntity();
                pPoiEntity.setsID(caterList.get(position).getsCaterID());
                pPoiEntity.setdPoiDistance(caterList.get(position).getdPoiDistance());
                pPoiEntity.setdPoiLat(caterList.get(position).getdPoiLat());
                pPoiEntity.setdPoiLng(caterList.get(position).getdPoiLng());
                pPoiEntity.setdPoiNavLat(caterList.get(position).getdPoiNavLat());
                pPoiEntity.setdPoiNavLng(caterList.get(position).getdPoiNavLng());
                pPoiEntity.setsPoiName(caterList.get(position).getsPoiName());
                pPoiEntity.setsPoiType(caterList.get(position).getsPoiType());
                pPoiEntity.setiPoiDisplay(caterList.get(position).getiPoiDisplay());
                pPoiEntity.setiPoiScaleMax(caterList.get(position).getiPoiScaleMax());
                pPoiEntity.setiPoiScaleMin(caterList.get(position).getiPoiScaleMin());
                pMapManager.mapNaviPoi(pPoiEntity);
            }
        });
        return view;
    }

    public final class ListItemView {

        public TextView catername;
        public ImageView caterIntroduceImage;
        public TextView caterdistance;
        public TextView caterAddress;
        public RelativeLayout rlCaterStar;
        public RelativeLayout caterroute;
        public RelativeLayout caterTel;
        public TextView tv_call;
    }

    //获取列表星级的对应id
    public int getResourceId(String name) {
        // Looks up the public static field with this name on R.id and parses its value as an int.
        // For example, "ivStar2" yields the value of R.id.ivStar2. Any exception, such as a
        // missing field, yields -1.
        int res;
        try {
            Field field = R.id.class.getField(name);
            res = Integer.parseInt(field.get(null).toString());
        } catch (Exception e) {
            res = -1;
        }
        return res;
    }

    //设置餐饮列表项星级
    private void setCaterStar(RelativeLayout ral, int iStar) {
        // i runs from 1 to 5, one step per star view. With iStar = 3, stars 1 to 3 get the filled
        // icon and stars 4 and 5 the hollow one. A rating of 0 or below leaves all five hollow,
        // and 5 or more fills all five.
        for (int i = 1; i < 6; i++) {
            ImageView ivStar = (ImageView) ral.findViewById(getResourceId("ivStar" + i));
            if (i <= iStar) {
                ivStar.setImageResource(R.drawable.tourismservice_icon_star);
            } else {
                ivStar.setImageResource(R.drawable.tourismservice_icon_star_hollow);
            }
        }
    }

    //拨打电话
    public void dialPhoneNumber(int number) {
        // The argument is a list position, not a phone number. Any number shorter than six
        // characters, such as "12345", counts as absent and only a toast appears. Longer numbers
        // open an HMCallDialog preset with that number.
        String telNum = caterList.get(number).getsCaterTel();
        if (telNum.length() < 6) {
            Toast.makeText(context, "暂无电话", Toast.LENGTH_SHORT).show();
        } else {
            HMCallDialog.Builder builder = new HMCallDialog.Builder(context);
            builder.setTelNum(telNum);
            builder.create().show();
        }
    }

}
