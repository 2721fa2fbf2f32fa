/*
 * Binds a list of map search results (PoiItem) to list rows, showing each item's title, district
 * name, formatted distance and type description. Each row has two actions. Tapping the call area
 * opens a call dialog if the item's phone string is longer than 8 characters. Tapping the route
 * area starts the navigation activity with the item's coordinates in the intent extras. Callers
 * can swap the whole list through setEntityList, which redraws the rows.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Surrounding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PoiItem;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity.SimpleGPSNaviActivity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCallDialog;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class SurroundingResultListAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * Backing list for every row. The constructor replaces a null argument with an empty list, so
     * getCount then returns 0.
     */
    private List<PoiItem> entityList;
    private ProgressDialog mRouteCalculatorProgressDialog;
    private NaviLatLng mNaviEnd;;
    private NaviLatLng mNaviStart;
    /**
     * Start and end point lists that initParms passes to calculateDriveRoute.
     */
    private ArrayList<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    private ArrayList<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    private AMapNavi manager;


    public SurroundingResultListAdapter(Context context, List<PoiItem> entityList) {
        this.context = context;

        // A null input becomes an empty list, so getCount and getView do not dereference null on
        // the first layout.
        if(null == entityList){
            this.entityList = new ArrayList<PoiItem>();
        }else {
            this.entityList = entityList;
        }
        layoutInflater = LayoutInflater.from(context);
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
        // The row position doubles as the id, so ids follow positions rather than items when the
        // list is replaced.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Rows are inflated once and their child views cached in a ViewHolder tag; recycled rows
        // reuse that holder instead of calling findViewById again.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.surrounding_detail_list_item, null);
            holder.surrounding_Name = (TextView) convertView.findViewById(R.id.surrounding_Name);
            holder.surrounding_Adress = (TextView) convertView.findViewById(R.id.surrounding_Adress);
            holder.surrounding_Distence = (TextView) convertView.findViewById(R.id.surrounding_Distence);
            holder.surrounding_Detail_TypeName = (TextView) convertView.findViewById(R.id.surrounding_Detail_TypeName);
            holder.Rela_toHere = (RelativeLayout) convertView.findViewById(R.id.routeRela);
            holder.Rela_Call = (RelativeLayout) convertView.findViewById(R.id.telRela);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every field falls back to an empty string when its value is null, because a recycled row
        // still shows the previous item's text until it is overwritten.
        if(null != entityList.get(position).getTitle()) {
            holder.surrounding_Name.setText(entityList.get(position).getTitle());
        } else {
            holder.surrounding_Name.setText("");
        }

        if(null != entityList.get(position).getAdName()) {
            holder.surrounding_Adress.setText(entityList.get(position).getAdName());
        } else {
            holder.surrounding_Adress.setText("");
        }

        // Distance text is shown only for items with coordinates, and it is formatted from the
        // item's own getDistance value through stringFromDitance.
        if(null != entityList.get(position).getLatLonPoint()) {

            PoiEntity poiEntity = new PoiEntity();
            poiEntity.setdPoiLat(entityList.get(position).getLatLonPoint().getLatitude());
            poiEntity.setdPoiLng(entityList.get(position).getLatLonPoint().getLongitude());

            PublicUtil.GetDistanceWithCurrentLocation(HMLocationManager.sharedInstance(context).getCurrentLocation(), poiEntity);

            // 距离控件
            String stringFromDistance = PublicUtil.stringFromDitance(entityList.get(position).getDistance(), context);
            holder.surrounding_Distence.setText(stringFromDistance);
        } else {
            holder.surrounding_Distence.setText("");
        }

        if(entityList.get(position).getTypeDes() != null) {
            holder.surrounding_Detail_TypeName.setText(entityList.get(position).getTypeDes());
        } else {
            holder.surrounding_Detail_TypeName.setText("");
        }

        // Listeners are set again on every bind so they capture this call's position, not the
        // position the recycled row was first built for.
        holder.Rela_Call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String telNu = entityList.get(position).getTel();
                // Only strings longer than 8 characters are passed to the call dialog; a
                // 7-character number, for example, shows the "no phone" toast instead.
                if(telNu.length() > 8){
                    dialPhoneNumber(entityList.get(position).getTel());
                }else{
                    Toast.makeText(context,"没有电话",Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.Rela_toHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The navigation intent carries navi_type 0, the item's latitude and longitude as
                // doubles, and PoiType "-4".
                Intent intent = new Intent(context, SimpleGPSNaviActivity.class);
                intent.putExtra("navi_type", 0);
                intent.putExtra("Latitude", entityList.get(position).getLatLonPoint().getLatitude());
                intent.putExtra("Longitude", entityList.get(position).getLatLonPoint().getLongitude());
                intent.putExtra("PoiType", "-4");

                // REORDER_TO_FRONT brings an already running navigation activity forward instead
                // of stacking a new instance.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                Bundle mBundle = new Bundle();
                // These bundle values are merged into the intent's extras alongside the ones set
                // directly above.
                mBundle.putInt("activityindex", 2);
                mBundle.putBoolean("isemulator", false);
                intent.putExtras(mBundle);
                context.startActivity(intent);
            }
        });

        return convertView;
    }
    /**
     * 初始化结束点和起始点参数
     * @param position
     */
    private void initParms(int position) {

        mStartPoints.add(mNaviStart);
        mEndPoints.add(mNaviEnd);

        mNaviStart = new NaviLatLng();
        mNaviEnd = new NaviLatLng();

        // The start point comes from the location manager's current location, and the end point
        // from the chosen item's LatLonPoint.
        Double lat = HMLocationManager.sharedInstance(context).getCurrentLocation().getLatitude();
        Double lon = HMLocationManager.sharedInstance(context).getCurrentLocation().getLongitude();
        mNaviStart.setLatitude(lat);
        mNaviStart.setLongitude(lon);

        Double endLat = entityList.get(position).getLatLonPoint().getLatitude();
        Double endLon = entityList.get(position).getLatLonPoint().getLongitude();
        mNaviEnd.setLatitude(endLat);
        mNaviEnd.setLongitude(endLon);

        mRouteCalculatorProgressDialog = new ProgressDialog(context);
        mRouteCalculatorProgressDialog.setCancelable(true);
        // Requests a driving route through the AMapNavi singleton with AMap's default strategy and
        // null waypoints.
        AMapNavi.getInstance(context).calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingDefault);
    }

    /**
     * 打电话
     * @param telNum
     */
    public void dialPhoneNumber(final String telNum){

        // Only hands the number to the custom call dialog and shows it; any dialling happens
        // inside that dialog.
        HMCallDialog.Builder builder = new HMCallDialog.Builder(context);
        builder.setTelNum(telNum);
        builder.create().show();

    }

    /**
     * 给listview重新赋值
     * @param entityList
     */
    public void setEntityList(List<PoiItem> entityList){
        // Stores the new list reference, then notifyDataSetChanged makes the list view rebind its
        // visible rows through getView.
        this.entityList = entityList;
        notifyDataSetChanged();
    }

    /**
     * Per-row cache of the text fields and the two clickable areas, stored as the row view's tag.
     */
    public final class ViewHolder {
        public TextView surrounding_Name;
        public TextView surrounding_Adress;
        public TextView surrounding_Distence;
        public TextView surrounding_Detail_TypeName;
        public RelativeLayout Rela_toHere;
        public RelativeLayout Rela_Call;
    }
}
