/*
 * Supplies the rows of a scrolling strip of map points as a BaseAdapter, drawing each point with
 * its number, name, formatted distance and action buttons. The constructor picks the mode: empty
 * input gives an empty list, a single point keeps the list as it is and uses the full-size
 * layouts, and two or more points are padded by handPoisToCycles so the strip can wrap around.
 * getView maps the two padding positions back onto real points and builds a new view through
 * setViewWithPois or setViewWithPoiType, which leave it in the shared myView field. Button clicks
 * go to the registered MapMenuBtnEnventLisenner with the point at the static selectedEntity index,
 * so the host has to keep that index current through setSelectedEntity.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapCommonUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapEnumEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A new view is inflated on every getView call instead of filling convertView, so each row carries
 * its own freshly built listeners.
 */
public class NavigationMapScrollViewAdapter extends BaseAdapter {
    /**
     * Index into pois of the point that the action buttons report. It is static, so all instances
     * of this adapter share one value. Each constructor resets it to 1, which in the padded list
     * is the first real point. The row listeners read it when the click happens, not when the row
     * is inflated.
     */
    private static int selectedEntity = 1;//当前选择的景点位置
    /**
     * Inflater built from the constructor's context and used for every row layout. Views are
     * always inflated with a null parent.
     */
    private LayoutInflater mInfalter = null;
    /**
     * Context handed to PublicUtil.stringFromDitance whenever a distance is turned into display
     * text.
     */
    private Context pContext;
    /**
     * Working slot for the row being built. getView first seeds it with convertView, then the
     * setView methods overwrite it with a freshly inflated layout, and getView returns whatever it
     * holds. If a point's view type matches no branch, convertView comes back unchanged, and the
     * framework may pass null there.
     */
    private View myView;
    /**
     * Backing list, never null once the constructor has run. With two or more input points it is
     * the padded copy of n+2 entries. With one point it is the caller's own list object.
     */
    private List<PoiEntity> pois;

    /**
     * Turns a point's type string into the ViewType that selects which layout a row gets.
     */
    private HMMapCommonUtil hmMapCommonUtil;

    /*****************************************************
     * 景点菜单按钮的回调接口
     ***************************************************/
    public interface MapMenuBtnEnventLisenner{
        /**
         * Receives the kind of button pressed and the point it applies to. The point is looked up
         * in pois at click time.
         */
        public void mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType naviMenuType, PoiEntity poi);
    }
    /**
     * Single listener slot. Every click handler checks it for null, so clicks made while nothing
     * is registered are dropped.
     */
    private MapMenuBtnEnventLisenner mapMenuBtnEnventLisenner;
    /**
     * After this, clicks do nothing until a listener is registered again.
     */
    public void unRegisMapMenuBtnEnventLisenner(){
        mapMenuBtnEnventLisenner = null;
    }
    /**
     * Replaces any earlier listener, since only one is held at a time.
     */
    public void regisMapMenuBtnEnventLisenner(MapMenuBtnEnventLisenner lisenner){
        mapMenuBtnEnventLisenner = lisenner;
    }


    /**
     * Builds the list in one of three modes. Example: input [A, B, C] becomes pois [C, A, B, C,
     * A], so getCount returns 5 and the real points sit at indices 1 to 3.
     */
    public NavigationMapScrollViewAdapter(Context context, List<PoiEntity> pois, HMMapCommonUtil hmMapCommonUtil) {
        mInfalter = LayoutInflater.from(context);
        pContext = context;
        this.hmMapCommonUtil = hmMapCommonUtil;
        // Resets the shared static index, so creating a new adapter also changes the selection
        // seen by any older instance.
        selectedEntity = 1;
        // Null or empty input yields an empty list, so getCount is 0 and no row is requested.
        if (null == pois || pois.isEmpty()) {
            this.pois = new ArrayList<PoiEntity>();
        } else if (pois.size() == 1)
        {
            // One point is kept without padding. The field holds the caller's list reference, so
            // later changes the caller makes to it show through here.
            this.pois = pois;
            // Builds the full-size view right away. getView builds it again on each request, so
            // this first view only sits in myView until then.
            setViewWithPoiType(pois.get(0).getsPoiType());
        } else {
            // Two or more points are wrapped with a copy of the last point in front and a copy of
            // the first point behind.
            this.pois = handPoisToCycles(pois);
        }

    }

    /**
     * Sets the index the buttons report. The parameter shadows the field, so the range check tests
     * the field while the two padding checks test the value passed in. For size 5 ([C, A, B, C,
     * A]): 0 becomes 3 (C), 4 becomes 1 (A), 2 stays 2 (B), and 5 or more becomes 0. A negative
     * value is kept as given.
     */
    public void setSelectedEntity(int selectedEntity){
        this.selectedEntity = selectedEntity;
        // Any index at or past the end of the list falls back to 0.
        if (this.selectedEntity >= pois.size()){
            this.selectedEntity = 0;
        }

        // A one-point list has no padding, so 0 is the only valid index there.
        if (1 == pois.size()){
            this.selectedEntity = 0;
        } else {
            // Position 0 holds the copy of the last point, so it moves to that point's real slot
            // at size-2.
            if (0 == selectedEntity){
                this.selectedEntity = pois.size() - 2;
            }
            // The last position holds the copy of the first point, so it moves to slot 1.
            if (selectedEntity == pois.size() - 1){
                this.selectedEntity = 1;
            }
        }
    }
    /**
     * Gives the same value as getCount: the padded size, n+2 for n of two or more points.
     */
    public int getDataListCount() {
        return pois.size();
    }

    /**
     * Counts the two padding entries, so n points of two or more yield n+2 rows.
     */
    @Override
    public int getCount() {
        return pois.size();
    }

    /**
     * Returns the raw padded entry. Position 0 gives the last point and the final position gives
     * the first, without the remapping that getView applies.
     */
    @Override
    public Object getItem(int iPosition) {
        return pois.get(iPosition);
    }

    /**
     * The position doubles as the id, so the two padding rows get ids distinct from the real rows
     * they copy.
     */
    @Override
    public long getItemId(int iPosition) {
        return iPosition;
    }

    /**
     * Builds the compact row for a padded list. It repeats getView's mapping of the padding
     * positions, which changes nothing because a mapped index already lies in 1..size-2. The shown
     * number is this index, which equals the point's 1-based place in the input. For [C, A, B, C,
     * A], position 0 maps to 3, so C is shown as 3.
     */
    private void setViewWithPois(int iPosition) {
        if (0 == iPosition) {
            iPosition = pois.size() - 2;
        }
        if (iPosition == pois.size() - 1) {
            iPosition = 1;
        }
        PoiEntity poiEntity = pois.get(iPosition);
        // The view type decides which of five compact layouts is inflated. type_team_single has no
        // branch here, so such a point returns convertView.
        HMMapEnumEntity.ViewType viewType = hmMapCommonUtil.poiTypeToViewType(poiEntity.getsPoiType());
        // Scenic point row: number, name, distance, and the detail, go-there and gather buttons.
        if (viewType == HMMapEnumEntity.ViewType.type_SpotPoi) {
            ViewHolderScenicPoint viewHolderScenicPoint = new ViewHolderScenicPoint();
            // With a null parent, the layout_ attributes on the layout's root element are not
            // applied.
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_scenic_small, null);
            viewHolderScenicPoint.number = (TextView) myView.findViewById(R.id.navigation_map_scrollview_scenic_small_number_text);
            viewHolderScenicPoint.positionName = (TextView) myView.findViewById(R.id.navigation_map_scrollview_scenic_small_position_text);
            viewHolderScenicPoint.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_scenic_small_distance_text);
            viewHolderScenicPoint.detail = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_scenic_small_detail_btn);
            viewHolderScenicPoint.goThere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_scenic_small_gothere_ivbtn);
            viewHolderScenicPoint.gather = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_scenic_small_gather_ivbtn);

            /**显示内容*/
            viewHolderScenicPoint.number.setText(String.valueOf(iPosition));
            viewHolderScenicPoint.positionName.setText(poiEntity.getsPoiName());
            viewHolderScenicPoint.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            // Every button reports pois.get(selectedEntity) and not this row's iPosition. A click
            // therefore names the selected point even when it comes from another visible row.
            viewHolderScenicPoint.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.detailBtn, pois.get(selectedEntity));
                    }
                }
            });
            viewHolderScenicPoint.goThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(selectedEntity));
                    }
                }
            });
            viewHolderScenicPoint.gather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.gatherBtn, pois.get(selectedEntity));
                    }
                }
            });
            myView.setTag(viewHolderScenicPoint);
        } else if (viewType == HMMapEnumEntity.ViewType.type_ServicePoiWithDetail) {
            // Service point with details: the same fields as a scenic point plus a call button.
            ViewHolderService viewHolderService = new ViewHolderService();
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_withdetail_small, null);
            /**不显示笔记按钮*/
            myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_note_ivbtn).setVisibility(View.GONE);
            // The note button was hidden just above, so only detail, go-there, gather and call
            // receive listeners.
            viewHolderService.number = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_number_text);
            viewHolderService.positionName = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_position_text);
            viewHolderService.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_distance_text);
            viewHolderService.detail = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_detail_btn);
            viewHolderService.goThere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_gothere_ivbtn);
            viewHolderService.gather = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_gather_ivbtn);
            viewHolderService.call = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_small_call_ivbtn);
            // The call button is forced visible in this layout whatever its XML default.
            viewHolderService.call.setVisibility(View.VISIBLE);
            /**显示内容*/
            viewHolderService.number.setText(String.valueOf(iPosition));
            viewHolderService.positionName.setText(poiEntity.getsPoiName());
            viewHolderService.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderService.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.detailBtn, pois.get(selectedEntity));
                    }
                }
            });
            viewHolderService.goThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(selectedEntity));
                    }
                }
            });
            viewHolderService.gather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.gatherBtn, pois.get(selectedEntity));
                    }
                }
            });
            viewHolderService.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.callBtn, pois.get(selectedEntity));
                    }
                }
            });
            myView.setTag(viewHolderService);
        } else if (viewType == HMMapEnumEntity.ViewType.type_ServicePoiWithoutDetail) {
            // Service point without details: name, number, distance and one go-there button.
            // Unlike the full-size branch, it neither binds headImg nor checks getiPoiDisplay.
            ViewHolderWithoutDetail viewHolderWithoutDetail = new ViewHolderWithoutDetail();
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_withoutdetail_small, null);
            viewHolderWithoutDetail.name = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_small_position_text);
            viewHolderWithoutDetail.number = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_small_number_text);
            viewHolderWithoutDetail.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_small_distance_text);
            viewHolderWithoutDetail.gothere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_small_gothere_ivbtn);

            /**显示内容*/
            viewHolderWithoutDetail.number.setText(String.valueOf(iPosition));
            viewHolderWithoutDetail.name.setText(poiEntity.getsPoiName());
            viewHolderWithoutDetail.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderWithoutDetail.gothere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(selectedEntity));
                    }
                }
            });
            myView.setTag(viewHolderWithoutDetail);
        } else if (viewType == HMMapEnumEntity.ViewType.type_line) {
            // Route row: detail and start-navigation buttons plus one text line.
            ViewHolderStartNavi viewHolderStartNavi = new ViewHolderStartNavi();
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_naviroute, null);
            viewHolderStartNavi.time = (TextView) myView.findViewById(R.id.navigation_map_scrollview_naviroute_time_text);
            // time and plan are looked up with the same id, so both refer to one TextView.
            viewHolderStartNavi.plan = (TextView) myView.findViewById(R.id.navigation_map_scrollview_naviroute_time_text);
            viewHolderStartNavi.detail = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_naviroute_detail_btn);
            viewHolderStartNavi.startNavi = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_naviroute_startnavi_ivbtn);
            // The route text comes from getsDefaultIconName, not from the name field the other row
            // types show.
            viewHolderStartNavi.time.setText(poiEntity.getsDefaultIconName());
            viewHolderStartNavi.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.detailBtn, pois.get(selectedEntity));
                    }
                }
            });
            viewHolderStartNavi.startNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.startNaviBtn, pois.get(selectedEntity));
                    }
                }
            });
            myView.setTag(viewHolderStartNavi);
        } else if (viewType == HMMapEnumEntity.ViewType.type_team) {
            // Teammate row: name, distance, go-there and gather. It has no number field.
            ViewHolderMates viewHolderMates = new ViewHolderMates();
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_teammate_small, null);
            viewHolderMates.name = (TextView) myView.findViewById(R.id.navigation_map_scrollview_teammate_small_position_text);
            viewHolderMates.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_teammate_small_distance_text);
            viewHolderMates.goThere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_teammate_small_gothere_ivbtn);
            viewHolderMates.gather = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_teammate_small_gather_ivbtn);

            /**显示内容*/
            viewHolderMates.name.setText(poiEntity.getsPoiName());
            // Distances are formatted by PublicUtil.stringFromDitance with the adapter's context
            // in every branch.
            viewHolderMates.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderMates.goThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(selectedEntity));
                    }
                }
            });
            viewHolderMates.gather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.gatherBtn, pois.get(selectedEntity));
                    }
                }
            });
            myView.setTag(viewHolderMates);
        }
    }


    /**
     * Builds the full-size view for one-point mode, always from pois.get(0). In both callers
     * PoiType is the type of that same point. Its listeners report pois.get(0) directly, so they
     * do not rely on selectedEntity, which setSelectedEntity pins to 0 in this mode anyway.
     */
    private void setViewWithPoiType(String PoiType) {
        final PoiEntity poiEntity = pois.get(0);
        // There are six branches here, one more than setViewWithPois, because type_team_single is
        // handled only for a lone point.
        HMMapEnumEntity.ViewType viewType = hmMapCommonUtil.poiTypeToViewType(PoiType);
        if (viewType == HMMapEnumEntity.ViewType.type_SpotPoi) {
            ViewHolderScenicPoint viewHolderScenicPoint = new ViewHolderScenicPoint();
            // Full-size layouts, with view ids of their own that lack the _small part.
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_scenic, null);
            viewHolderScenicPoint.number = (TextView) myView.findViewById(R.id.navigation_map_scrollview_scenic_number_text);
            viewHolderScenicPoint.positionName = (TextView) myView.findViewById(R.id.navigation_map_scrollview_scenic_position_text);
            viewHolderScenicPoint.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_scenic_distance_text);
            viewHolderScenicPoint.detail = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_scenic_detail_btn);
            viewHolderScenicPoint.goThere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_scenic_gothere_ivbtn);
            viewHolderScenicPoint.gather = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_scenic_gather_ivbtn);

            /**显示内容*/
            int iNumber = 1;
            // A lone point is always labelled 1.
            viewHolderScenicPoint.number.setText(String.valueOf(iNumber));
            viewHolderScenicPoint.positionName.setText(poiEntity.getsPoiName());
            viewHolderScenicPoint.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderScenicPoint.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.detailBtn, pois.get(0));
                    }
                }
            });
            viewHolderScenicPoint.goThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(0));
                    }
                }
            });
            viewHolderScenicPoint.gather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.gatherBtn, pois.get(0));
                    }
                }
            });
            myView.setTag(viewHolderScenicPoint);
        } else if (viewType == HMMapEnumEntity.ViewType.type_ServicePoiWithDetail) {
            // As in the compact version, the note button is hidden and call is shown.
            ViewHolderService viewHolderService = new ViewHolderService();
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_withdetail, null);
            /**不显示笔记按钮*/
            myView.findViewById(R.id.navigation_map_scrollview_withdetail_note_ivbtn).setVisibility(View.GONE);
            viewHolderService.number = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withdetail_number_text);
            viewHolderService.positionName = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withdetail_position_text);
            viewHolderService.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withdetail_distance_text);
            viewHolderService.detail = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_detail_btn);
            viewHolderService.goThere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_gothere_ivbtn);
            viewHolderService.gather = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_gather_ivbtn);
            viewHolderService.call = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withdetail_call_ivbtn);
            viewHolderService.call.setVisibility(View.VISIBLE);
            /**显示内容*/
            viewHolderService.number.setText("1");
            viewHolderService.positionName.setText(poiEntity.getsPoiName());
            viewHolderService.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderService.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.detailBtn, pois.get(0));
                    }
                }
            });
            viewHolderService.goThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(0));
                    }
                }
            });
            viewHolderService.gather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.gatherBtn, pois.get(0));
                    }
                }
            });
            viewHolderService.call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.callBtn, pois.get(0));
                    }
                }
            });
            myView.setTag(viewHolderService);
        } else if (viewType == HMMapEnumEntity.ViewType.type_ServicePoiWithoutDetail) {
            ViewHolderWithoutDetail viewHolderWithoutDetail = new ViewHolderWithoutDetail();
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_withoutdetail, null);
            // The head image is bound only in this full-size layout, so that the general-point
            // case below can swap its background.
            viewHolderWithoutDetail.headImg = (ImageView) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_number_image);
            viewHolderWithoutDetail.name = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_position_text);
            viewHolderWithoutDetail.number = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_number_text);
            viewHolderWithoutDetail.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_distance_text);
            viewHolderWithoutDetail.gothere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_withoutdetail_gothere_ivbtn);

            /**显示内容*/
            viewHolderWithoutDetail.number.setText("1");
            viewHolderWithoutDetail.name.setText(poiEntity.getsPoiName());

            //一般性POI：使用通用图标，不显示编号
            if (poiEntity.getiPoiDisplay() == -1){
                // A display value of -1 marks a general point. The generic map_otherpoi background
                // replaces the numbered badge, and the number text is cleared, overriding the 1
                // set just above.
                viewHolderWithoutDetail.headImg.setBackgroundResource(R.drawable.map_otherpoi);
                viewHolderWithoutDetail.number.setText("");
            }
            viewHolderWithoutDetail.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderWithoutDetail.gothere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(0));
                    }
                }
            });
            myView.setTag(viewHolderWithoutDetail);
        } else if (viewType == HMMapEnumEntity.ViewType.type_line) {
            ViewHolderStartNavi viewHolderStartNavi = new ViewHolderStartNavi();
            // Same route layout and ids as compact mode, so a route row looks the same in both
            // modes.
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_naviroute, null);
            viewHolderStartNavi.time = (TextView) myView.findViewById(R.id.navigation_map_scrollview_naviroute_time_text);
            viewHolderStartNavi.plan = (TextView) myView.findViewById(R.id.navigation_map_scrollview_naviroute_time_text);
            viewHolderStartNavi.detail = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_naviroute_detail_btn);
            viewHolderStartNavi.startNavi = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_naviroute_startnavi_ivbtn);
            viewHolderStartNavi.time.setText(poiEntity.getsDefaultIconName());
            viewHolderStartNavi.detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.detailBtn, pois.get(0));
                    }
                }
            });
            viewHolderStartNavi.startNavi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.startNaviBtn, pois.get(0));
                    }
                }
            });
            myView.setTag(viewHolderStartNavi);
        } else if (viewType == HMMapEnumEntity.ViewType.type_team) {
            ViewHolderMates viewHolderMates = new ViewHolderMates();
            // Full-size teammate layout, whose text ids end in _tv rather than _text.
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_teammate, null);
            viewHolderMates.name = (TextView) myView.findViewById(R.id.navigation_map_scrollview_teammate_position_tv);
            viewHolderMates.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_teammate_distance_tv);
            viewHolderMates.goThere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_teammate_gothere_ivbtn);
            viewHolderMates.gather = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_teammate_gather_ivbtn);
            /**显示内容*/
            viewHolderMates.name.setText(poiEntity.getsPoiName());
            viewHolderMates.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderMates.goThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(0));
                    }
                }
            });
            viewHolderMates.gather.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.gatherBtn, pois.get(0));
                    }
                }
            });
            myView.setTag(viewHolderMates);
        } else if (viewType == HMMapEnumEntity.ViewType.type_team_single) {
            // Teammate shown alone: it uses the same holder type, but only go-there is bound, so
            // gather stays null.
            ViewHolderMates viewHolderMates = new ViewHolderMates();
            myView = mInfalter.inflate(R.layout.navigation_map_scrollview_teammate_single, null);
            viewHolderMates.name = (TextView) myView.findViewById(R.id.navigation_map_scrollview_teammate_single_position_tv);
            viewHolderMates.distance = (TextView) myView.findViewById(R.id.navigation_map_scrollview_teammate_single_distance_tv);
            viewHolderMates.goThere = (HMImageButton) myView.findViewById(R.id.navigation_map_scrollview_teammate_single_gothere_ivbtn);
            /**显示内容*/
            viewHolderMates.name.setText(poiEntity.getsPoiName());
            viewHolderMates.distance.setText(PublicUtil.stringFromDitance(poiEntity.getdPoiDistance(), pContext));
            viewHolderMates.goThere.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mapMenuBtnEnventLisenner) {
                        mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(0));
                    }
                }
            });
            myView.setTag(viewHolderMates);
        }
    }

    /**
     * In one-point mode iPosition is ignored and the lone point is rebuilt. Otherwise the two
     * padding positions are first mapped onto the real points they copy, so the copies render
     * exactly like the originals.
     */
    @Override
    public View getView(int iPosition, View convertView, ViewGroup parent) {
        myView = convertView;
        ViewHolderScenicPoint viewHolderScenicPoint = new ViewHolderScenicPoint();
        if (pois.size() == 1) {//当点的个数不为1，在头尾添加两个点以循环，组成一个循环层级时，需要更改点显示方法
            setViewWithPoiType(pois.get(0).getsPoiType());
        } else {

            // With [C, A, B, C, A] (size 5), position 0 becomes 3, so the leading copy of C shows
            // as C numbered 3.
            if (0 == iPosition) {
                iPosition = pois.size() - 2;
            }
            // Position 4 becomes 1, so the trailing copy of A shows as A numbered 1.
            if (iPosition == pois.size() - 1) {
                iPosition = 1;
            }
            setViewWithPois(iPosition);
        }
        return myView;
    }


    /**
     * Views of a scenic-point row, shared by the compact and full-size layouts.
     */
    class ViewHolderScenicPoint {
        TextView number;
        TextView positionName;
        TextView distance;
        HMImageButton detail;
        HMImageButton goThere;
        HMImageButton gather;
        HMImageButton esayNote;
    }

    /**
     * Views of a service-point row with details, including the call button.
     */
    class ViewHolderService {
        TextView number;
        TextView positionName;
        TextView distance;
        HMImageButton detail;
        HMImageButton goThere;
        HMImageButton gather;
        HMImageButton call;
    }

    /**
     * Views of a service-point row without details. headImg is bound only by the full-size layout.
     */
    class ViewHolderWithoutDetail {
        ImageView headImg;
        TextView number;
        TextView name;
        TextView distance;
        HMImageButton gothere;
    }

    /**
     * Views of a route row with its detail and start-navigation buttons.
     */
    class ViewHolderStartNavi {
        TextView plan;
        TextView time;
        HMImageButton startNavi;
        HMImageButton detail;
    }

    /**
     * Views of a teammate row. gather is bound by the team layouts but not by the single-teammate
     * one.
     */
    class ViewHolderMates {
        TextView name;
        TextView distance;
        HMImageButton goThere;
        HMImageButton gather;
    }
    //首尾各补一个点，使列表可以循环滚动
    private List<PoiEntity> handPoisToCycles(List<PoiEntity> pois) {
        // Needs at least one element, since it reads both the first and the last entry. The
        // constructor only calls it with two or more. Example: [A, B] gives [B, A, B, A].
        List<PoiEntity> pTempPois = new ArrayList<PoiEntity>();
        // The copy of the last point goes in front, at index 0.
        pTempPois.add(pois.get(pois.size() - 1));
        for (int i = 0; i < pois.size(); i++) {
            pTempPois.add(pois.get(i));
        }
        // The copy of the first point goes after the last real point. getView draws it as slot 1.
        pTempPois.add(pois.get(0));
        return pTempPois;
    }
    /**
     * listview按钮事件
     */
    public View.OnClickListener naviMenuClickEnvent = new View.OnClickListener() {
        // Dispatches on the clicked view's id and reports the point at selectedEntity. The ids it
        // matches belong to the route layout and the full-size details layout, including the note
        // button.
        @Override
        public void onClick(View v) {
            // A negative or past-the-end index returns early, so pois.get below cannot go out of
            // range.
            if (selectedEntity < 0 || selectedEntity >pois.size() - 1){
                return;
            }
            else{
                // Each case forwards its own button kind, and only when a listener is registered.
                switch (v.getId()) {
                        case R.id.navigation_map_scrollview_naviroute_startnavi_ivbtn: {
                            if (null != mapMenuBtnEnventLisenner) {
                                mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.startNaviBtn, pois.get(selectedEntity));
                            }
                        }
                        break;
                        case R.id.navigation_map_scrollview_withdetail_detail_btn: {
                            if (null != mapMenuBtnEnventLisenner) {
                                mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.detailBtn, pois.get(selectedEntity));
                            }
                        }
                        break;
                        case R.id.navigation_map_scrollview_withdetail_gothere_ivbtn: {
                            if (null != mapMenuBtnEnventLisenner) {
                                mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.goThereBtn, pois.get(selectedEntity));
                            }
                        }
                        break;
                        case R.id.navigation_map_scrollview_withdetail_gather_ivbtn: {
                            if (null != mapMenuBtnEnventLisenner) {
                                mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.gatherBtn, pois.get(selectedEntity));
                            }
                        }
                        break;
                        case R.id.navigation_map_scrollview_withdetail_note_ivbtn: {
                            if (null != mapMenuBtnEnventLisenner) {
                                mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.noteBtn, pois.get(selectedEntity));
                            }
                        }
                        break;
                        case R.id.navigation_map_scrollview_withdetail_call_ivbtn: {
                            if (null != mapMenuBtnEnventLisenner) {
                                mapMenuBtnEnventLisenner.mapScenicInforSubMenuBtnClick(HMMapEnumEntity.NavMenuType.callBtn, pois.get(selectedEntity));
                            }
                        }
                        break;
                        // Ids from any other layout do nothing.
                        default:
                        break;
                }
            }
        }
    };

}
