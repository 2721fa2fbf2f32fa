/*
 * Lists bus route options one per row: a 1-based number, the chain of bus line names the route
 * rides, and a summary of travel time, total distance and walking distance. getView reads each
 * BusPath, passes its steps to getStepInfo and its time and distances to getWalkInfo, and caches
 * row views in a ViewHolder tag. The time and distance text comes from PublicUtil, using the
 * stored context.
 */
package com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class AMapBusRouteListAdapter extends BaseAdapter {

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(AMapBusRouteListAdapter.class);

    private LayoutInflater mInfalter = null;

    private Context context;

    private List<BusPath> dataList;

    public String routeLine;

    public String getRouteLine() {
        return routeLine;
    }

    public void setRouteLine(String routeLine) {
        this.routeLine = routeLine;
    }

    /**
     * Stores the list by reference, putting an empty list in place of null so that counting and
     * drawing rows always work on a list.
     */
    public AMapBusRouteListAdapter(Context context, List<BusPath> dataList) {
        this.context = context;
        if (null == dataList) {
            this.dataList = new ArrayList<BusPath>();

        } else {
            this.dataList = dataList;
        }
        mInfalter = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        return dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInfalter.inflate(R.layout.amap_busroutelist_listviewitem, null);
            viewHolder.tv_id = (TextView) convertView.findViewById(R.id.amap_busroutelist_id);
            viewHolder.tv_busRoute = (TextView) convertView.findViewById(R.id.amap_busroutelist_busroute);
            viewHolder.tv_info = (TextView) convertView.findViewById(R.id.amap_busroutelist_info);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Position 0 is labelled "1.", so the numbering starts at one.
        viewHolder.tv_id.setText((i + 1) + ".");

        Float walkDistance = dataList.get(i).getWalkDistance();
        Long duration = dataList.get(i).getDuration();
        Float allDistance = dataList.get(i).getDistance();

        List<BusStep> list = dataList.get(i).getSteps();

        viewHolder.tv_busRoute.setText(getStepInfo(list));

        viewHolder.tv_info.setText(getWalkInfo(duration, allDistance, walkDistance));

        return convertView;
    }

    final class ViewHolder {

        TextView tv_id;
        TextView tv_busRoute;
        TextView tv_info;
    }

    /**
     * Joins the brief names of steps that carry a bus line with "→" and skips all other steps.
     * index counts the lines added, so only the first one goes in without an arrow. For steps
     * [walk, bus "K5(X--Y)", walk, bus "12(A--B)"] the result is "K5→12". An empty list, or one
     * with no bus lines, gives an empty string.
     */
    private String getStepInfo(List<BusStep> busStepList) {
        String stepString = "";

        int index = 0;

        for (int j = 0; j < busStepList.size(); j++) {
            BusStep busStep = busStepList.get(j);

            if (busStep.getBusLine() != null) {
                // Logs the line type of each step that has a bus line, numbering steps from one.
                logger.debug("", "线路" + (j + 1) + "的类型＝" + busStep.getBusLine().getBusLineType());
                if (index == 0) {
                    stepString = getBriefLineName(busStep.getBusLine().getBusLineName());
                } else {
                    stepString = stepString + "→" + getBriefLineName(busStep.getBusLine().getBusLineName());
                }
                index++;
            }
        }

        return stepString;
    }

    private String getWalkInfo(long iDuration, Float dAllDistance, Float dWalkDistance) {
        // The duration is narrowed from long to int before formatting. The three parts are
        // separated by four spaces, and the walking distance is prefixed with 步行.
        String walkInfo = PublicUtil.stringFromTime((int) iDuration, context) + "    "
                + PublicUtil.stringFromDitance(dAllDistance, context) + "    步行"
                + PublicUtil.stringFromDitance(dWalkDistance, context);
        return walkInfo;
    }

    /**
     * Keeps the text before the first "(", so "K5(X--Y)" gives "K5". A null name gives null, and
     * one without "(" is returned whole.
     */
    private String getBriefLineName(String fullLineName) {

        if (fullLineName != null && fullLineName.indexOf("(") > -1) {
            return fullLineName.substring(0, fullLineName.indexOf("("));

        }
        return fullLineName;
    }

}
