/*
 * Feeds a list view one summary row followed by one row per spot of a route: position 0 is the
 * summary, and position n maps to spot n-1. Two view types keep the list from recycling a summary
 * view as a spot row or the reverse. A null route or a null spot list leaves just the summary row.
 * Tapping a spot row starts the spot detail screen with that spot's id.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Route;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route.RouteSpotDetailActivity;
import com.belronex.niushoushan.Niushoushan.Model.Route.RouteEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a recommended route's detail: first the route summary, then its spots in visiting
 * order. A spot row opens the spot's detail.
 */
public class RouteDetailLvAdapter extends BaseAdapter {
    private static final int TYPE_SUMMARY = 0;
    private static final int TYPE_SPOT = 1;

    private Context context;
    private String routeSummary;
    private List<SpotEntity> spotList;
    private LayoutInflater layoutInflater;

    public RouteDetailLvAdapter(Context context, RouteEntity route, String routeSummary) {
        this.context = context;
        this.routeSummary = routeSummary;
        // Replaces a missing route or spot list with an empty list, so getCount and getItem need
        // no null checks.
        this.spotList = (route == null || route.getpSpotListArray() == null) ? new ArrayList<SpotEntity>() : route.getpSpotListArray();
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The extra 1 is the summary row, which is counted even when routeSummary is null.
        return 1 + spotList.size();
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? routeSummary : spotList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, so the list recycles each layout only
        // for rows of its own kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_SUMMARY : TYPE_SPOT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_SUMMARY) {
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.route_detail_summary_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.route_detail_summary_tv)).setText(routeSummary == null ? "" : routeSummary);
            return convertView;
        }
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.route_detail_spot_item, parent, false);
        }
        final SpotEntity spot = spotList.get(position - 1);
        ((TextView) convertView.findViewById(R.id.route_detail_spot_order_tv)).setText(String.valueOf(position));
        ((TextView) convertView.findViewById(R.id.route_detail_spot_name_tv)).setText(spot.getsSpotName());
        ((TextView) convertView.findViewById(R.id.route_detail_spot_summary_tv)).setText(spot.getsSpotSummary());
        // Set on every bind, replacing any listener on a recycled view, so a click opens the spot
        // that row now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RouteSpotDetailActivity.class);
                // Passes the spot id under the key sSpotId.
                intent.putExtra("sSpotId", spot.getsSpotID());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
