/*
 * Lists hotel entries, one row per entry, showing the name, address, formatted distance, hotel
 * type name, localized call label and an icon loaded from a URL. Each row also has two tap areas.
 * The phone area calls dialPhoneNumber, which shows a toast or a call dialog depending on the
 * stored number's length. The route area copies the entry's location fields into a PoiEntity and
 * hands it to HMMapManager for navigation. Unlike the catering list, there is no star rating. The
 * type text comes from the HotelTypeEntity nested in each entry.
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
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class TourismServiceMenuHotelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list by reference, so the caller's later edits to it are visible here.
     */
    List<HotelEntity> hotelList = null;

    public TourismServiceMenuHotelAdapter(Context pContent, List<HotelEntity> pList) {
        this.context = pContent;
        // A null list becomes an empty one, so getCount returns 0.
        if (null == pList) {
            hotelList = new ArrayList<>();
        } else {
            hotelList = pList;
        }
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return hotelList.size();
    }

    public Object getItem(int position) {
        return hotelList.get(position);
    }

    /**
     * The row position doubles as the item ID.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ListItemView listItemView = null;
        // A row is inflated and its views looked up only once. Recycled rows reuse the holder
        // stored in the view's tag.
        if (view == null) {
            listItemView = new ListItemView();
            view = layoutInflater.inflate(R.layout.tourismservice_hotel_list_item, null);
            listItemView.hotelname = (TextView) view.findViewById(R.id.HotelName);
            listItemView.tv_hotelcall = (TextView) view.findViewById(R.id.tv_hotelcall);
            listItemView.hotelIntroduceImage = (ImageView) view.findViewById(R.id.HotelItemIcon);
            listItemView.hoteldistance = (TextView) view.findViewById(R.id.HotelDistence);
            listItemView.hotelroute = (RelativeLayout) view.findViewById(R.id.routeRela);
            listItemView.hotelTel = (RelativeLayout) view.findViewById(R.id.telRela);
            listItemView.hotelAddress = (TextView) view.findViewById(R.id.HotelAdress);
            listItemView.hotelType = (TextView) view.findViewById(R.id.HotelType);

            view.setTag(listItemView);
        } else {
            listItemView = (ListItemView) view.getTag();
        }
        // The distance field is read directly and formatted into display text by PublicUtil with
        // the context.
        Double pDistance = hotelList.get(position).dPoiDistance;
        String StrDistance = PublicUtil.stringFromDitance(pDistance, context);

        listItemView.hotelname.setText(hotelList.get(position).getsHotelName());
        listItemView.hotelAddress.setText(hotelList.get(position).getsHotelAddress());
        listItemView.hoteldistance.setText(StrDistance);
        // The type text is taken from the nested type entity, so each hotel must carry a type
        // entity for the row to bind.
        listItemView.hotelType.setText(hotelList.get(position).getpHotelType().getsHotelTypeName());
        // The label is fetched by key on every bind, so it follows the language LanguageManager
        // currently holds.
        listItemView.tv_hotelcall.setText(LanguageManager.getInstance(context).stringWithName("L_CALL_ENSURE"));

        // 设置省略
        listItemView.hotelAddress.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        // 显示图片
        String iconUrl = hotelList.get(position).getsIconUrl();

        // The shared ImageLoader instance loads the icon from its URL into this row's image view.
        ImageLoader.getInstance().displayImage(iconUrl, listItemView.hotelIntroduceImage);

        // Both listeners are replaced on every bind so a recycled row acts on its current
        // position.
        listItemView.hotelTel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialPhoneNumber(position);

            }
        });

        // Copies the hotel's ID, distance, display and navigation coordinates, name, type, display
        // flag and scale range into a new PoiEntity, then asks a new HMMapManager to navigate
        // there.
        listItemView.hotelroute.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HMMapManager pMapManager = new HMMapManager(context);
                PoiEntity pPoiEntity = new PoiEntity();
                pPoiEntity.setsID(hotelList.get(position).getsHotelID());
                pPoiEntity.setdPoiDistance(hotelList.get(position).getdPoiDistance());
                pPoiEntity.setdPoiLat(hotelList.get(position).getdPoiLat());
                pPoiEntity.setdPoiLng(hotelList.get(position).getdPoiLng());
                pPoiEntity.setdPoiNavLat(hotelList.get(position).getdPoiNavLat());
                pPoiEntity.setdPoiNavLng(hotelList.get(position).getdPoiNavLng());
                pPoiEntity.setsPoiName(hotelList.get(position).getsPoiName());
                pPoiEntity.setsPoiType(hotelList.get(position).getsPoiType());
                pPoiEntity.setiPoiDisplay(hotelList.get(position).getiPoiDisplay());
                pPoiEntity.setiPoiScaleMax(hotelList.get(position).getiPoiScaleMax());
                pPoiEntity.setiPoiScaleMin(hotelList.get(position).getiPoiScaleMin());
                pMapManager.mapNaviPoi(pPoiEntity);
            }
        });
        return view;
    }

    public final class ListItemView {

        public TextView hotelname;
        public ImageView hotelIntroduceImage;
        public TextView hoteldistance;
        public TextView hotelAddress;
        public ImageView hotellevel;
        public RelativeLayout hotelroute;
        public RelativeLayout hotelTel;
        public TextView hotelType;
        public TextView tv_hotelcall;
    }

    //拨打电话
    public void dialPhoneNumber(int number) {
        // The argument is a list position. Numbers shorter than six characters, such as "12345",
        // count as absent and only show a toast. Longer ones open an HMCallDialog preset with the
        // number.
        String telNum = hotelList.get(number).getsHotelTel();
        if (telNum.length() < 6) {
            Toast.makeText(context, "暂无电话", Toast.LENGTH_SHORT).show();
        } else {
            HMCallDialog.Builder builder = new HMCallDialog.Builder(context);
            builder.setTelNum(telNum);
            builder.create().show();
        }
    }
}
