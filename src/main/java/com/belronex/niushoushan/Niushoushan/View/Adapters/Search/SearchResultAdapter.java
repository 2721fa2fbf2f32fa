/*
 * Shows search results as one list built from two sources: POIs first, then menu functions.
 * Positions below the POI count map to POIs, and the rest map to menu entries offset by that
 * count. Each row is inflated from the layout matching its source and filled with an icon and
 * name, plus a distance for POIs. A divider is added above the first menu row when POIs precede
 * it. Icons come either from a URL through ImageLoader or from a local drawable named by the
 * entity.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.niushoushan.Niushoushan.Model.MenuFunction.MenuFunctionEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(SearchResultAdapter.class);
    public List<PoiEntity> poiEntityList;
    private LayoutInflater mInfalter = null;
    public List<MenuFunctionEntity> menuFunctionEntityList;
    private List<View> pListViewCache = new ArrayList<>();
    private Context _content;

    public SearchResultAdapter(Context content, List<PoiEntity> pArrayPois,List<MenuFunctionEntity> pArrayMenuBean) {
        _content=content;
        mInfalter =LayoutInflater.from(content);
        if(null == pArrayPois){
            poiEntityList = new ArrayList<PoiEntity>();
        }else{
            poiEntityList = pArrayPois;
        }

        if(null == pArrayMenuBean){
            menuFunctionEntityList = new ArrayList<MenuFunctionEntity>();
        }else{
            menuFunctionEntityList = pArrayMenuBean;
        }

    }

    @Override
    public int getCount() {
        // With 3 POIs and 2 menu entries the count is 5, and position 4 maps to menu index 4 - 3 =
        // 1.
        return poiEntityList.size() + menuFunctionEntityList.size();
    }

    @Override
    public Object getItem(int position) {
        if(position < poiEntityList.size()){
            return (PoiEntity)poiEntityList.get(position);
        }
        return (MenuFunctionEntity)menuFunctionEntityList.get(position-poiEntityList.size());
    }


    @Override
    public long getItemId(int position) {
        if(position < poiEntityList.size()){
            // Ids are the items' hash codes rather than positions, using the same POI-then-menu
            // split as getItem.
            return poiEntityList.get(position).hashCode();
        }
        return menuFunctionEntityList.get(position-poiEntityList.size()).hashCode();
    }

    /**
     * Type 1 loads sUrl as an image URL. Any other type treats it as a drawable name, drops
     * everything from the last dot, and sets the resource found by PublicUtil.getImageResourceId,
     * so icon_park.png becomes icon_park. A null or empty name leaves the image as it was.
     */
    private void setIconImage(ImageView iv,String sUrl,int iType){
        if(iType == 1){
            ImageLoader.getInstance().displayImage(sUrl, iv);
        }else{
            if(sUrl == null || sUrl.equals(""))
                return;
            String sImageNameNosuffix = sUrl;
            // The test is greater than 0, so a name whose only dot is its first character is kept
            // whole.
            if(sUrl.lastIndexOf(".") > 0){
                sImageNameNosuffix = sUrl.substring(0,sUrl.lastIndexOf("."));
            }
            int iImageResource = PublicUtil.getImageResourceId(sImageNameNosuffix);
            iv.setImageResource(iImageResource);
        }

    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        logger.debug("xyh","在getview中的position="+position);
        // Two row layouts are used, and each call inflates a fresh row instead of reusing the
        // passed-in view, so a row never carries the other kind's layout.
        if(position < poiEntityList.size()){
            PoiEntity pPoiEntity = poiEntityList.get(position);
            view = mInfalter.inflate(R.layout.search_result_listitem_poi, null);
            ImageView iv_resultImg = (ImageView)view.findViewById(R.id.iv_resultImg);
            // A non-empty icon URL is loaded remotely. Otherwise the POI's default icon name is
            // resolved as a local drawable.
            if(!pPoiEntity.getsIconUrl().equals("")) {
                setIconImage(iv_resultImg, pPoiEntity.getsIconUrl(),1);
            }else{
                setIconImage(iv_resultImg,pPoiEntity.getsDefaultIconName(),2);
            }
            Double pDistance = pPoiEntity.getdPoiDistance();

            String sDistance = PublicUtil.stringFromDitance(pDistance,_content);

            TextView tv_resultDistance = (TextView)view.findViewById(R.id.tv_resultDisetence);
            tv_resultDistance.setText(sDistance);

            TextView tv_resultTitle = (TextView)view.findViewById(R.id.tv_resultName);
            tv_resultTitle.setText(pPoiEntity.getsPoiName());

            ImageView v = (ImageView)view.findViewById(R.id.iv_into);

        }else{
            int iMenuFunctionIndex = position-poiEntityList.size();
            logger.debug("xyh","position="+position+"从menu中获取的位置＝"+iMenuFunctionIndex);
            view = mInfalter.inflate(R.layout.search_result_listitem_menu, null);
            // The first menu row gets a full-width split image, 2 pixels high, only when POIs sit
            // above it, marking where the two groups meet. With no POIs, no divider is drawn.
            if(poiEntityList.size() > 0 && iMenuFunctionIndex == 0){
                RelativeLayout rlFull = (RelativeLayout)view.findViewById(R.id.rl_full);
                ImageView pImageViewSplit = new ImageView(_content);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 2);
                pImageViewSplit.setScaleType(ImageView.ScaleType.FIT_XY);
                pImageViewSplit.setLayoutParams(lp);
                pImageViewSplit.setImageResource(R.drawable.public_split);
                rlFull.addView(pImageViewSplit);
            }

            MenuFunctionEntity pMenuFunctionEntity = menuFunctionEntityList.get(iMenuFunctionIndex);

            ImageView iv_resultImg = (ImageView)view.findViewById(R.id.iv_resultImg);

            TextView tv_resultTitle = (TextView)view.findViewById(R.id.tv_resultName);

            // Menu icons are always resolved as local drawables, never loaded from a URL.
            setIconImage(iv_resultImg, pMenuFunctionEntity.getsIconUrl(),2);
            tv_resultTitle.setText(pMenuFunctionEntity.getsMenuName());
        }
        // Only the most recent view returned is kept in pListViewCache.
        pListViewCache.clear();
        pListViewCache.add(view);

        return view;

    }

    class ViewHolder {
        TextView tv_resultTitle;
        ImageView iv_into;
        ImageView iv_resultImg;
        TextView tv_resultDistence;
    }
}
