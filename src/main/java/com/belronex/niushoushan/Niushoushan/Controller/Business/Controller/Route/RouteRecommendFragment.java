/*
 * Lists recommended routes for the current language and opens RouteRecommendDetailActivity for a
 * tapped row. The route's id, summary and name go across as the "id", "routeData" and "title"
 * extras that the detail screen reads. The root view is inflated once and reused by later
 * onCreateView calls, while the route list and adapter are rebuilt on every call.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Route.RouteEntity;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Route.RouteRecommandListAdapter;
import com.belronex.niushoushan.R;

import java.util.List;

public class RouteRecommendFragment extends Fragment {
    private static final HMLoggerUtil logger = HMLoggerUtil
            .getLog(RouteRecommendFragment.class);
    View mRootView;
    private ListView listView;
    private List<RouteEntity> entityList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates and binds the list view only on the first call; later calls reuse the cached
        // mRootView and listView.
        if (null == mRootView) {
            mRootView = inflater.inflate(R.layout.route_recommend_fragment,
                    container, false);
            // 获取View
            initView(mRootView);
        }
        // 初始化参数
        initParam(savedInstanceState);
        // 监听器
        initListenter(mRootView);
        // 缓存的mRootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个mRootView已经有parent的错误。
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        // A reused root view may still be attached to its old parent, and returning it that way
        // would fail when the fragment adds it again.
        if (null != parent) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    private void initView(View rootView) {
        listView = (ListView) mRootView.findViewById(R.id.route_recommand_listview);
    }

    /**
     * Runs on every onCreateView, so entityList and the adapter are replaced together, and the
     * click handler always reads the list the adapter shows.
     */
    private void initParam(Bundle savedInstanceState) {
        RouteManager manager = new RouteManager(getActivity());
        LanguageManager languageManager = LanguageManager.getInstance(getActivity());
        entityList = manager.getRouteList(languageManager.getCurrentLnaguage());
        RouteRecommandListAdapter adapter = new RouteRecommandListAdapter(getActivity(), entityList);
        listView.setAdapter(adapter);

    }

    private void initListenter(View rootView) {

        // position indexes entityList directly, which works because the adapter was built from
        // that same list with one row per entry.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(), RouteRecommendDetailActivity.class);

                //路线的id
               String  routeID = entityList.get(position).getsRouteID();
                //title
               String title = entityList.get(position).getsRouteName();

                //将ID传给活动详情
                intent.putExtra("id", routeID);


                //将摘要传给详情活动
                intent.putExtra("routeData",entityList.get(position).getsRouteSummary());

                //将title传给详情活动
                intent.putExtra("title",title);

                // Opens the detail screen on top of the hosting activity; the fragment stays as it
                // is.
                startActivity(intent);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
