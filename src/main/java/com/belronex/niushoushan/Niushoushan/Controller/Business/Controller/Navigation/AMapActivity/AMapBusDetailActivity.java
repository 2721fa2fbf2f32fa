/*
 * Shows the detail of one bus route passed in the launching Intent under the "busPath" extra: a
 * title, a one-line summary of the bus lines taken, and a list of text instructions. onCreate runs
 * its setup in a fixed order. First the path is read, then the list is built from it, then the
 * summary is written into a view that initViews has just looked up. The activity registers itself
 * with the application object on creation and unregisters on destruction, and the back button
 * leaves through back().
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Navigation.AMapActivity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Navigation.AMapBusDetailAdapter;
import com.belronex.niushoushan.R;

import java.util.ArrayList;
import java.util.List;

public class AMapBusDetailActivity extends BaseActivity {
    /*Views*/
    private ListView lv;

    /*Params*/
    private CatchExcep application;

    private BusPath busPath = null;
    /**
     * Holds the instruction lines for the list adapter, in route order. setDataListValue fills it
     * once, before the adapter is created.
     */
    private List<String> dataList = new ArrayList<String>();
    private TextView amap_bus_detail_busroute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View view = View.inflate(this, R.layout.amap_bus_detail_activity, null);
        this.setContentView(view);
        // Swaps a null state for an empty Bundle, so initParams always receives a non-null
        // argument.
        savedInstanceState = (savedInstanceState == null) ? new Bundle() : savedInstanceState;
        super.onCreate(savedInstanceState);
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        // Must run before initViews, which builds the list from busPath, and before initParams,
        // which builds the summary from it.
        initDate();
        initViews(view);
        // Runs after initViews because it writes into the summary TextView that initViews looks
        // up.
        initParams(savedInstanceState);
        initListeners(view);
    }

    private void initDate() {
        // busPath stays null when the extra is absent.
        if (getIntent().hasExtra("busPath")) {
            busPath = getIntent().getParcelableExtra("busPath");
        }
    }

    @Override
    public void initViews(View view) {
        lv = (ListView) findViewById(R.id.amap_bus_detail_route_lv);
        lv.setHeaderDividersEnabled(true);

        /*显示路径信息*/
        amap_bus_detail_busroute = (TextView) findViewById(R.id.amap_bus_detail_busroute);

        /*设置titlebar标题*/
        TextView amap_bus_detail_Title = (TextView) findViewById(R.id.navigationbar_title_tv);
        amap_bus_detail_Title.setText("公交详情");

        // The list is filled before the adapter is created, so the adapter has the full set of
        // lines on first layout.
        setDataListValue();
        AMapBusDetailAdapter adapter = new AMapBusDetailAdapter(this, dataList);
        lv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application's current-activity reference before removing this activity from
        // its list.
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    private void setDataListValue() {
        // Walks the steps in order. A step may add its walking instructions and then one boarding
        // sentence, so the list reads in the order the rider travels. For example, a step with two
        // walking sub-steps and a bus line adds three entries.
        for (int i = 0; i < busPath.getSteps().size(); i++) {
            /*步行*/
            if (busPath.getSteps().get(i).getWalk() != null) {
                for (int j = 0; j < busPath.getSteps().get(i).getWalk().getSteps().size(); j++) {
                    // Each walking sub-step contributes its instruction text unchanged.
                    dataList.add(busPath.getSteps().get(i).getWalk().getSteps().get(j).getInstruction());
                }
            }
            /*公交*/
            if (busPath.getSteps().get(i).getBusLine() != null) {
                // The sentence built below names the boarding station, the line's full name and
                // the alighting station.
                RouteBusLineItem busLine = busPath.getSteps().get(i).getBusLine();
                busLine.getBusLineType();
                // The departure station is where the rider boards and the arrival station is where
                // they get off.
                dataList.add("在" + busLine.getDepartureBusStation().getBusStationName() +
                        "上车乘坐" + busPath.getSteps().get(i).getBusLine().getBusLineName() + "到"
                        + busLine.getArrivalBusStation().getBusStationName() + "下车");
            }
        }

    }

    @Override
    public void initListeners(View view) {
        /*返回按钮点击事件*/
        ((Button) findViewById(R.id.navigationbar_back_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        /*显示公交线路概要*/
        amap_bus_detail_busroute.setText(getStepInfo(busPath.getSteps()));
    }

    /**
     * * 把公交段的公交线路连接成 “xxx路→yyy路…” 的格式。
     *
     * @Param: [busSteps]
     * @return: java.lang.String
     *
     */
    private String getStepInfo(List<BusStep> busSteps) {
        String routeInfo = "";
        int stepCount = 0;
        // Only steps with a bus line count, and walking-only steps are skipped. Steps walk,
        // "2路(A-B)", walk, "5路" give "2路→5路". With no bus step the result stays the empty string.
        for (int i = 0; i < busSteps.size(); i++) {
            BusStep step = busSteps.get(i);
            /*公交*/
            if (step.getBusLine() != null) {
                stepCount++;
                // stepCount decides whether a separator is needed, so the arrow appears only
                // between names and never before the first one.
                if (stepCount == 1) {
                    /*第一条公交线路*/
                    routeInfo = getBriefLineName(step.getBusLine().getBusLineName());
                } else {
                    /*不是第一条公交线路，先加上"→"号*/
                    routeInfo = routeInfo + "→" + getBriefLineName(step.getBusLine().getBusLineName());
                }
            }
        }

        return routeInfo;
    }

    /**
     * * 获取公交路线的名称。
     *
     * @Param: [lineName]
     * @return: java.lang.String
     *
     */
    private String getBriefLineName(String lineName) {
        // Keeps the text before the first "(": "2路(A-B)" becomes "2路". A name without "(" is
        // returned whole; a null name yields null, which getStepInfo concatenates as "null".
        if (lineName != null) {
            if (lineName.indexOf("(") > -1) {
                return lineName.substring(0, lineName.indexOf("("));
            }
        }

        return lineName;
    }
}
