/*
 * Fills a list of tour-route spots, one row per SpotEntity, showing icon, name, suggested play
 * time, distance and opening hours. Rows are recycled through a ViewHolder stored as the view's
 * tag, so every shown value is set or cleared on each getView call to overwrite what an earlier
 * row left behind. Tapping a row's spot area builds a PoiEntity from that spot and passes a
 * one-item list to HMMapManager.mapLocationPois. Tapping its lead area passes the same kind of
 * PoiEntity to mapNaviPoi. The private type-based helpers fetch POIs through PoiManager using the
 * current language and location.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Route;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RouteSpotListAdapter extends BaseAdapter{
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteSpotListAdapter.class);
    /**
     * Holds the caller's list itself, not a copy. A null list is replaced by an empty one, so
     * getCount returns 0 rather than failing.
     */
    private List<SpotEntity> entityList;
    private Context context;
    private LayoutInflater layoutInflater;

    public RouteSpotListAdapter(Context context , List<SpotEntity > pArraySpot){
        this.context = context;
        if(null == pArraySpot){
            entityList = new ArrayList<>();
        }else {
            this.entityList = pArraySpot;
        }
        this.layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }


    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id stays with a spot only while the list order
        // is unchanged.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a row is first inflated. Recycled rows reuse the
        // holder saved as their tag.
        if(convertView==null){

            holder=new ViewHolder();

            convertView=layoutInflater.inflate(R.layout.route_spot_list_item, null);
            holder.Route_Spot_item_img=(ImageView)convertView.findViewById(R.id.Route_Spot_item_img);
            holder.Route_sopt_list_name=(TextView)convertView.findViewById(R.id.Route_sopt_list_name);
            holder.Route_sopt_list_timeWord=(TextView)convertView.findViewById(R.id.Route_sopt_list_timeWord);
            holder.Route_sopt_list_distenceWord=(TextView)convertView.findViewById(R.id.Route_sopt_list_distenceWord);
            holder.Route_sopt_list_OPenTimeWord=(TextView)convertView.findViewById(R.id.Route_sopt_list_OPenTimeWord);
            holder.Route_sopt_list_time_input=(TextView)convertView.findViewById(R.id.Route_sopt_list_time_input);
            holder.Route_sopt_list_distence_input=(TextView)convertView.findViewById(R.id.Route_sopt_list_distence_input);
            holder.Route_sopt_list_openTime_input=(TextView)convertView.findViewById(R.id.Route_sopt_list_openTime_input);
            holder.Rela_Spot=(RelativeLayout)convertView.findViewById(R.id.Rela_Spot);
            holder.Rela_Lead=(RelativeLayout)convertView.findViewById(R.id.Rela_Lead);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder)convertView.getTag();
        }

        // A null icon URL or name clears that view.
        if (entityList.get(position).getsIconUrl()!=null){
            ImageLoader.getInstance().displayImage(entityList.get(position).getsIconUrl(), holder.Route_Spot_item_img);
        }else {
            // Cancelling first stops a load still pending for this recycled ImageView, from an
            // earlier row, from appearing after the image is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.Route_Spot_item_img);
            holder.Route_Spot_item_img.setImageDrawable(null);
        }

        if(null != entityList.get(position).getsSpotName()){
            holder.Route_sopt_list_name.setText(entityList.get(position).getsSpotName());
        }else {
            holder.Route_sopt_list_name.setText("");
        }

        // Play time is counted in minutes and shown as whole hours plus leftover minutes. For
        // example, 135 gives 2 and 15 with the hour and minute unit text after each number, 120
        // gives only the 2-hour part, and 45 gives 45 with the minute unit.
        int allTime=entityList.get(position).getiSpotPlayTime();
        String playTime;

        if (allTime>=60){
            if (allTime%60!=0) {
                int hours = allTime / 60;
                int min = allTime % 60;
                playTime = hours + "小时" + min + "分钟";
            }else {

                int hours = allTime / 60;
                playTime = hours + "小时";


            }
        }else{
            playTime=allTime+"分钟";

        }
        holder.Route_sopt_list_time_input.setText(playTime);

        // The distance is read from the field directly and turned into display text by
        // PublicUtil.stringFromDitance with this adapter's context.
        Double pDistance = entityList.get(position).dPoiDistance;

        String StrDistance = PublicUtil.stringFromDitance(pDistance,context);

        holder.Route_sopt_list_distence_input.setText(StrDistance);


        // Both times must be present, and each must contain at least one colon. Only the first two
        // fields are kept, so 08:30:00 and 17:00:00 become 08:30-17:00. If either time is null,
        // the text is cleared.
        if (entityList.get(position).getpSpotOpenTime()!=null&& null != entityList.get(position).getpSpotCloseTime()){
            String [] openTime = entityList.get(position).getpSpotOpenTime().split(":");
            String [] closeTime = entityList.get(position).getpSpotCloseTime().split(":");
            holder.Route_sopt_list_openTime_input.setText(openTime[0]+":"+openTime[1]+"-"+closeTime[0]+":"+closeTime[1]);
        }else {
            holder.Route_sopt_list_openTime_input.setText("");
        }

        // Listeners are replaced on every bind, so a recycled row acts on its current position,
        // which each anonymous listener captures from the final parameter.
        holder.Rela_Spot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the spot's id, name, type, distance, display and scale limits, and both
                // coordinate pairs into a PoiEntity, then hands it to a new map manager as a
                // single-item list.
                HMMapManager mapManager=new HMMapManager(RouteSpotListAdapter.this.context);
                PoiEntity poiEntity=new PoiEntity();
                poiEntity.setdPoiDistance(entityList.get(position).getdPoiDistance());
                poiEntity.setsID(entityList.get(position).getsSpotID());
                poiEntity.setdPoiLat(entityList.get(position).getdPoiLat());
                poiEntity.setdPoiLng(entityList.get(position).getdPoiLng());
                poiEntity.setdPoiNavLat(entityList.get(position).getdPoiNavLat());
                poiEntity.setdPoiNavLng(entityList.get(position).getdPoiNavLng());
                poiEntity.setsPoiName(entityList.get(position).getsSpotName());
                poiEntity.setsPoiType(entityList.get(position).getsPoiType());
                poiEntity.setiPoiDisplay(entityList.get(position).getiPoiDisplay());
                poiEntity.setiPoiScaleMax(entityList.get(position).getiPoiScaleMax());
                poiEntity.setiPoiScaleMin(entityList.get(position).getiPoiScaleMin());
                List<PoiEntity> listPoiEntity = new ArrayList<>();
                listPoiEntity.add(poiEntity);

                mapManager.mapLocationPois(listPoiEntity);
            }
        });


        holder.Rela_Lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lead(position);
            }
        });

        return convertView;
    }

    /**
     * Builds the same PoiEntity fields as the row's spot click, but passes the single entity to
     * mapNaviPoi instead of a list to mapLocationPois. A new HMMapManager is made on each call.
     */
    private void lead(final int position){
        HMMapManager mapManager = new HMMapManager(context);
        PoiEntity poiEntity = new PoiEntity();
        poiEntity.setsID(entityList.get(position).getsSpotID());
        poiEntity.setdPoiDistance(entityList.get(position).getdPoiDistance());
        poiEntity.setdPoiLat(entityList.get(position).getdPoiLat());
        poiEntity.setdPoiLng(entityList.get(position).getdPoiLng());
        poiEntity.setdPoiNavLat(entityList.get(position).getdPoiNavLat());
        poiEntity.setdPoiNavLng(entityList.get(position).getdPoiNavLng());
        poiEntity.setsPoiName(entityList.get(position).getsSpotName());
        poiEntity.setsPoiType(entityList.get(position).getsPoiType());
        poiEntity.setiPoiDisplay(entityList.get(position).getiPoiDisplay());
        poiEntity.setiPoiScaleMax(entityList.get(position).getiPoiScaleMax());
        poiEntity.setiPoiScaleMin(entityList.get(position).getiPoiScaleMin());
        mapManager.mapNaviPoi(poiEntity);
    }

    /**
     * 在地图上显示指定类型的poi；
     */
    private void toMapOtherPoi(int sPoiType){
        // The numeric type becomes its decimal string form, so 3 becomes "3", to match
        // getPoiByPoiType. The map call is skipped when no POI of that type comes back.
        String poiType = String.valueOf(sPoiType);
        List<PoiEntity> pArrayOtherPoi = getPoiByPoiType(poiType);
        if(pArrayOtherPoi.size()>0) {
            HMMapManager mapManager = new HMMapManager(context);
            mapManager.mapLocationPois(pArrayOtherPoi);
        }
    }

    /**
     * 根据poi类型获取poi数组；
     */
    private List<PoiEntity> getPoiByPoiType(String sPoiType){
        // Looks up POIs of the given type for the language currently chosen in LanguageManager and
        // the current location from HMLocationManager. Both are read fresh on each call.
        PoiManager pPoiManager = new PoiManager(context);
        LanguageEntity languageEntity = LanguageManager.getInstance(context).getCurrentLnaguage();
        Location location = HMLocationManager.sharedInstance(context).getCurrentLocation();
        return pPoiManager.getPoiByPoiType(sPoiType,languageEntity,location);
    }





    /**
     * Caches one row's child views so findViewById runs once per inflated row. Rela_Spot and
     * Rela_Lead are the two tap targets bound in getView.
     */
    public final class ViewHolder{
        public RelativeLayout Rela_Spot;
        public RelativeLayout Rela_Lead;

        public ImageView Route_Spot_item_img;

        public TextView Route_sopt_list_name;

        public TextView Route_sopt_list_timeWord;

        public TextView Route_sopt_list_time_input;

        public TextView Route_sopt_list_distenceWord;

        public TextView Route_sopt_list_distence_input;

        public TextView Route_sopt_list_OPenTimeWord;

        public TextView Route_sopt_list_openTime_input;

    }
}
