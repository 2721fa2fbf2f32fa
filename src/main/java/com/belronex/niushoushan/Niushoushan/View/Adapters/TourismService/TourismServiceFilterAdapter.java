/*
 * Renders a list of type entries (catering, hotel or shop) as one text row each and draws the
 * entry whose ID equals a preset ID in a highlight color. The constructor takes an untyped list
 * together with a type string. getView compares that string with three string resources to decide
 * which entity class to cast each item to and which name and ID getters to call. The row's default
 * text colors are captured once when a row is first inflated and restored before every bind, so a
 * recycled row never carries another item's highlight.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.TourismService;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Model.TourismService.CaterTypeEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.HotelTypeEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.ShopTypeEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class TourismServiceFilterAdapter extends BaseAdapter {

    private Context _context = null;
    private LayoutInflater mInfalter = null;
    /**
     * Untyped list: every element must be of the entity class matching _sType, since getView casts
     * each item by that string alone.
     */
    private List mTypeDataList = null;
    private String _sType = "";
    /**
     * The entry whose type ID equals this string gets the highlight color; at most one entry
     * matches if IDs are unique.
     */
    private String _sDefaultSelectTypeId = "";

    public TourismServiceFilterAdapter(Context pContext, List pList,
                                       String sType, String sDefaultSelectTypeId) {
        super();
        mInfalter = LayoutInflater.from(pContext);
        _sType = sType;
        _context = pContext;
        // A null list is swapped for an empty one, so getCount returns 0 instead of throwing.
        if (pList == null) {
            pList = new ArrayList();
        }
        mTypeDataList = pList;
        _sDefaultSelectTypeId = sDefaultSelectTypeId;
    }

    public int getCount() {
        return mTypeDataList.size();
    }

    public Object getItem(int index) {
        return mTypeDataList.get(index);
    }

    /**
     * The row position doubles as the item ID.
     */
    public long getItemId(int index) {
        return index;
    }

    public View getView(int index, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInfalter.inflate(R.layout.touriseservice_filter_item, null);
            holder.tv_main = (TextView) view.findViewById(R.id.tvMain);
            // Saved from the freshly inflated layout so it reflects the layout's own colors, not a
            // highlight applied later.
            holder.defaultColors = holder.tv_main.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Reset first, then the branch below may override it, so highlighting depends only on the
        // current item.
        holder.tv_main.setTextColor(holder.defaultColors);

        // The type is chosen by string equality with resource values on each call, so _sType must
        // hold exactly one of those three resource strings.
        if (_sType.equals(_context.getResources().getString(
                R.string.POI_TYPE_CATER))) {
            CaterTypeEntity pCaterTypeEntity = (CaterTypeEntity) mTypeDataList
                    .get(index);
            holder.tv_main.setText(pCaterTypeEntity.getsCaterTypeName());
            // For example, with default ID "3" only the entry whose getsCaterTypeID() returns "3"
            // is recolored; the others keep the restored defaults.
            if (pCaterTypeEntity.getsCaterTypeID().equals(_sDefaultSelectTypeId)) {
                holder.tv_main.setTextColor(_context.getResources().getColor(R.color.color_163_64_0));
            }
        } else if (_sType.equals(_context.getResources().getString(
                R.string.POI_TYPE_HOTEL))) {
            HotelTypeEntity pHotelTypeEntity = (HotelTypeEntity) mTypeDataList
                    .get(index);
            holder.tv_main.setText(pHotelTypeEntity.getsHotelTypeName());
            if (pHotelTypeEntity.getsHotelTypeID().equals(_sDefaultSelectTypeId)) {
                holder.tv_main.setTextColor(_context.getResources().getColor(R.color.color_163_64_0));
            }
        } else if (_sType.equals(_context.getResources().getString(
                R.string.POI_TYPE_SHOP))) {
            ShopTypeEntity pShopTypeEntity = (ShopTypeEntity) mTypeDataList
                    .get(index);
            holder.tv_main.setText(pShopTypeEntity.getsShopTypeName());
            if (pShopTypeEntity.getsShopTypeID().equals(_sDefaultSelectTypeId)) {
                holder.tv_main.setTextColor(_context.getResources().getColor(R.color.color_163_64_0));
            }
        }

        return view;
    }

    class ViewHolder {
        TextView tv_main;
        ColorStateList defaultColors;
    }
}
