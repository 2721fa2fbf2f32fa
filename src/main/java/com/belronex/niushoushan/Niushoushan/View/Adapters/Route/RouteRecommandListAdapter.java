/*
 * Shows recommended tour routes in a list. Each row has an icon, name, type, walking and driving
 * durations, recommendation badges and a summary. The preview area of a row opens the route detail
 * screen with the route's id, name and summary. The guide area loads the route's full spot list
 * and hands it to the map manager for multi-point navigation. The route list is fixed at
 * construction, and a null list is replaced by an empty one, so counts and lookups need no null
 * checks.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Route;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteRecommendDetailActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.RouteEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class RouteRecommandListAdapter extends BaseAdapter {
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteRecommandListAdapter.class);

    private Context context;

    /**
     * 数据
     */
    private List<RouteEntity> entityList;
    private LayoutInflater layoutInflater;

    /**
     * A non-null list is kept by reference, not copied, so the caller's later edits show once the
     * list is redrawn.
     */
    public RouteRecommandListAdapter(Context context, List<RouteEntity> list) {
        this.context = context;
        if (null == list) {
            entityList = new ArrayList<RouteEntity>();
        } else {
            entityList = list;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Runs on every row bind, so it logs again each time scrolling binds a row.
        logger.debug("hwxhwx", "我在游线走了一遍getView");
        ViewHolder holder;
        // Views are only inflated here from one layout, so a recycled view's tag is taken to be a
        // ViewHolder without a check.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.route_recommend_listvitem, null);
            ImageView iconImageView = (ImageView) convertView.findViewById(R.id.route_recommand_icon_img);

            holder.routeRecommandItemIconImageView = (ImageView) convertView.findViewById(R.id.route_recommand_icon_img);
            holder.routeRecommandItemTitleTextView = (TextView) convertView.findViewById(R.id.route_recommand_title_tv);
            holder.routeRecommandItemTypeTextView = (TextView) convertView.findViewById(R.id.route_recommand_type_tv);
            holder.routeRecommandItemWalkingIconImageView = (ImageView) convertView.findViewById(R.id.route_recommand_walking_time_iv);
            holder.routeRecommandItemWalkingTimeTextView = (TextView) convertView.findViewById(R.id.route_recommand_walking_time_tv);
            holder.routeRecommandItemWalkingRecommandImageView = (ImageView) convertView.findViewById(R.id.route_recommand_walking_time_recommand_iv);
            holder.routeRecommandItemDrivingIconImageView = (ImageView) convertView.findViewById(R.id.route_recommand_driving_time_iv);
            holder.routeRecommandItemDrivingTimeTextView = (TextView) convertView.findViewById(R.id.route_recommand_driving_time_tv);
            holder.routeRecommandItemDrivingRecommandImageView = (ImageView) convertView.findViewById(R.id.route_recommand_driving_time_recommand_iv);
            holder.routeRecommandItemSummaryTextView = (TextView) convertView.findViewById(R.id.route_recommand_summary_tv);
            holder.route_recom_paly_time = (TextView) convertView.findViewById(R.id.route_recom_paly_time);
            holder.routeRecommandItemPriviewLv = (LinearLayout) convertView.findViewById(R.id.route_recommand_priview_lv);
            holder.routeRecommandItemGuideLv = (LinearLayout) convertView.findViewById(R.id.route_recommand_guide_lv);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RouteEntity entity = entityList.get(position);
        // The icon is loaded from the route's URL by the shared image loader into this row's icon
        // view.
        ImageLoader.getInstance().displayImage(entity.getsIconUrl(), holder.routeRecommandItemIconImageView);
        holder.routeRecommandItemTitleTextView.setText(entity.getsRouteName());
        holder.routeRecommandItemTypeTextView.setText(entity.getsRouteType());
        // The stay-time caption is looked up by key in the current language on every bind, so a
        // language switch shows on the next redraw.
        holder.route_recom_paly_time.setText(LanguageManager.getInstance(context).stringWithName("L_LINE_EDITLINE_LINESTAYTIME"));
        holder.routeRecommandItemWalkingTimeTextView.setText(entity.getsWalkingDuration());

        // An empty driving duration marks a walking-only route: the driving icon is hidden and a
        // walking-only note replaces the time. The duration must not be null, since equals is
        // called on it.
        if (entity.getsDrivingDuration().equals("")) {
            holder.routeRecommandItemDrivingIconImageView.setVisibility(View.GONE);
            holder.routeRecommandItemDrivingTimeTextView.setText("(步行专属路线)");
        } else {
            holder.routeRecommandItemDrivingIconImageView.setVisibility(View.VISIBLE);
            holder.routeRecommandItemDrivingTimeTextView.setText(entity.getsDrivingDuration());
        }

        // The recommendation code picks the badges: 1 shows the walking badge, 2 the driving
        // badge, 3 both, and 0 or any other value neither. Both badges are set in every case so a
        // recycled row never keeps the previous route's badges.
        switch (entity.getiRecommendation()) {
            case 0:
                holder.routeRecommandItemWalkingRecommandImageView.setVisibility(View.GONE);
                holder.routeRecommandItemDrivingRecommandImageView.setVisibility(View.GONE);
                break;
            case 1:
                holder.routeRecommandItemWalkingRecommandImageView.setVisibility(View.VISIBLE);
                holder.routeRecommandItemDrivingRecommandImageView.setVisibility(View.GONE);
                break;
            case 2:
                holder.routeRecommandItemWalkingRecommandImageView.setVisibility(View.GONE);
                holder.routeRecommandItemDrivingRecommandImageView.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.routeRecommandItemWalkingRecommandImageView.setVisibility(View.VISIBLE);
                holder.routeRecommandItemDrivingRecommandImageView.setVisibility(View.VISIBLE);
                break;
            default:
                holder.routeRecommandItemWalkingRecommandImageView.setVisibility(View.GONE);
                holder.routeRecommandItemDrivingRecommandImageView.setVisibility(View.GONE);
                break;
        }

        holder.routeRecommandItemSummaryTextView.setText(entity.getsRouteSummary());

        // Click listeners are set again on each bind so a recycled row acts on its current
        // position, not the position it was first created for.
        LinearLayout routeRecommandItemPriviewLv = (LinearLayout) convertView.findViewById(R.id.route_recommand_priview_lv);
        routeRecommandItemPriviewLv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The detail screen gets the route id, the route name as title and the summary
                // under routeData, all read from the list when the tap happens.
                Intent intent = new Intent(context, RouteRecommendDetailActivity.class);
                String id = entityList.get(position).getsRouteID();
                String title = entityList.get(position).getsRouteName();
                intent.putExtra("id", id);
                intent.putExtra("title", title);
                intent.putExtra("routeData", entityList.get(position).getsRouteSummary());
                context.startActivity(intent);
            }
        });

        LinearLayout routeRecommandItemGuideLv = (LinearLayout) convertView.findViewById(R.id.route_recommand_guide_lv);
        routeRecommandItemGuideLv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The route detail lookup and navigation start only on tap, not while the row is
                // being bound.
                lead(position);
            }
        });

        return convertView;
    }

    /**
     * Uses the integer as a POI type code in string form, e.g. 2 becomes "2", and marks the
     * matching POIs on the map through a new map manager; nothing happens when no POI matches.
     */
    private void toMapOtherPoi(int position) {
        String poiType = String.valueOf(position);
        List<PoiEntity> poiEntityList = getPoiByPoiType(poiType);
        if (poiEntityList.size() > 0) {
            final HMMapManager hmMapManager = new HMMapManager(context);
            hmMapManager.mapLocationPois(poiEntityList);
        }
    }

    /**
     * 按类型获取POI信息
     */
    private List<PoiEntity> getPoiByPoiType(String poiType) {
        // The lookup filters by type and also uses the current language and the device's current
        // location, both read at call time.
        PoiManager poiManager = new PoiManager(context);
        LanguageEntity languageEntity = LanguageManager.getInstance(context).getCurrentLnaguage();
        Location location = HMLocationManager.sharedInstance(context).getCurrentLocation();
        return poiManager.getPoiByPoiType(poiType, languageEntity, location);
    }

    /**
     * Loads the route's detail in the current language and hands its spots to the map manager in
     * list order. Returns without doing anything when the detail is missing or has no spots.
     */
    private void lead(int position) {

        final HMMapManager hmMapManager = new HMMapManager(context);

        RouteEntity entity = entityList.get(position);
        List<PoiEntity> poiEntityList = new ArrayList<PoiEntity>();
        PoiEntity poiEntity;

        RouteManager routeManager = new RouteManager(context);
        // The list entry is only a summary, so the spots come from a separate detail lookup by
        // route id.
        RouteEntity tempEntity = routeManager.getRouteDetail(entity.getsRouteID(), LanguageManager.getInstance(context).getCurrentLnaguage());
        if (null == tempEntity || null == tempEntity.getpSpotListArray() || tempEntity.getpSpotListArray().size() == 0) {
            return;
        } else {
            List<SpotEntity> spotEntities = tempEntity.getpSpotListArray();

            // Each spot is copied into a POI: distance, display and navigation coordinates, spot
            // name as POI name, type, display flag and the minimum and maximum scale, the form the
            // map manager's navigation call takes.
            for (SpotEntity spotEntity : spotEntities) {
                poiEntity = new PoiEntity();
                poiEntity.setdPoiDistance(spotEntity.getdPoiDistance());
                poiEntity.setdPoiLat(spotEntity.getdPoiLat());
                poiEntity.setdPoiLng(spotEntity.getdPoiLng());
                poiEntity.setdPoiNavLat(spotEntity.getdPoiNavLat());
                poiEntity.setdPoiNavLng(spotEntity.getdPoiNavLng());
                poiEntity.setsPoiName(spotEntity.getsSpotName());
                poiEntity.setsPoiType(spotEntity.getsPoiType());
                poiEntity.setiPoiDisplay(spotEntity.getiPoiDisplay());
                poiEntity.setiPoiScaleMax(spotEntity.getiPoiScaleMax());
                poiEntity.setiPoiScaleMin(spotEntity.getiPoiScaleMin());

                poiEntityList.add(poiEntity);

            }

            // All converted spots are passed in one call, so navigation covers the whole route's
            // spot list at once.
            hmMapManager.mapNaviRouteMultiPoi(poiEntityList);

        }
    }

    /**
     * Holds a row's child views, looked up once at inflation and reused each time a recycled row
     * is bound.
     */
    public final class ViewHolder {
        public ImageView routeRecommandItemIconImageView;//游线图标
        public TextView routeRecommandItemTitleTextView;//游线标题TextView
        public TextView routeRecommandItemTypeTextView;//游线类型TextView
        public ImageView routeRecommandItemWalkingIconImageView;//步行图标
        public TextView routeRecommandItemWalkingTimeTextView;//步行时间
        public ImageView routeRecommandItemWalkingRecommandImageView;//步行推荐
        public ImageView routeRecommandItemDrivingIconImageView;//驾车图标
        public TextView routeRecommandItemDrivingTimeTextView;//驾车耗时
        public ImageView routeRecommandItemDrivingRecommandImageView;//驾车推荐图标
        public TextView routeRecommandItemSummaryTextView;//游线介绍
        /**
         * Caption for the stay time, filled with localized text on each bind.
         */
        public TextView route_recom_paly_time;
        public LinearLayout routeRecommandItemPriviewLv;//预览
        public LinearLayout routeRecommandItemGuideLv;//导航
    }
}
