/*
 * Shows the saved travel notes in a swipeable list whose data comes from TravelNoteManager.
 * onResume reloads the list and registers a manager listener that reloads it on each change, and
 * onPause removes that listener. A left swipe marks one row for deletion, and the adapter's delete
 * callback removes notes through the manager, then saves and backs up. Tapping a row opens the
 * detail activity with the row's position.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.TravelNoteManager;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Route.RouteNotesListAdapter;
import com.belronex.niushoushan.R;

public class RouteTravelNoteFragment extends SwipeListViewFragment
{
    private View view;
    private ListView listView;
    private RouteNotesListAdapter adapter;

    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(RouteTravelNoteFragment.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused on later onCreateView calls, but initParams still
        // runs each time and builds a new adapter for the list.
        if (view == null) {
            view = inflater.inflate(R.layout.route_travelnote_fragment, container, false);
            initView();
        }

        initParams();
        initListeners();

        return view;
    }

    private void initView() {
        listView = (ListView) view.findViewById(R.id.route_notes_listview);
    }

    private void initParams() {
        initListViewAdapter();
    }

    private void initListeners() {
    }


    @Override
    public void onItemClickListener(ListAdapter adapter, int position) {
        TravelNoteManager manager = TravelNoteManager.sharedInstance(this.getActivity());

        // The detail screen opens only when the manager has data, and it receives the tapped row
        // index as the "Position" extra.
        if (manager.hasAvailableData()) {
            Intent intent = new Intent(getActivity(), RouteTravelNoteDetailActivity.class);
            intent.putExtra("Position", position);
            startActivity(intent);
        }
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void getSwipeItem(boolean isRight, int position) {
        // A right swipe clears the pending delete row with -1; a left swipe marks the swiped
        // position.
        if (isRight) {
            adapter.setDelPosition(-1);
        } else {
            adapter.setDelPosition(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        logger.debug("xiaoyu", "onResume");
        refreshListView();
        TravelNoteManager manager = TravelNoteManager.sharedInstance(this.getActivity());
        // Set in onResume and cleared in onPause, so the manager only calls back while the
        // fragment is in the foreground.
        manager.setTravelNoteListener(new TravelNoteManager.TravelNoteListener() {
            @Override
            public void travelNoteChanged() {
                refreshListView();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        logger.debug("xiaoyu", "onPause");
        TravelNoteManager manager = TravelNoteManager.sharedInstance(this.getActivity());
        manager.setTravelNoteListener(null);
    }

    private void initListViewAdapter() {
        adapter = new RouteNotesListAdapter(this.getActivity());
        listView.setAdapter(adapter);
        adapter.setListener(new RouteNotesListAdapter.RouteNotesListListener() {
            @Override
            public void deleteNotes(int pos) {
                TravelNoteManager manager = TravelNoteManager.sharedInstance(RouteTravelNoteFragment.this.getActivity());
                // After removing the notes, the list is saved and backed up right away, with no
                // confirmation step here.
                if (manager.hasAvailableData()) {
                    manager.deleteNotesAt(pos);
                    manager.saveTravelNotesArray();
                    manager.backupData();
                }
            }
        });
    }

    private void refreshListView() {
        if(adapter != null) {
            // Resetting the delete position first means no row stays in its delete state after a
            // reload; the adapter gets null when the manager has no data.
            adapter.setDelPosition(-1);
            TravelNoteManager manager = TravelNoteManager.sharedInstance(RouteTravelNoteFragment.this.getActivity());
            if (manager.hasAvailableData()) {
                adapter.setData(manager.getTravelNotesList());
            } else {
                adapter.setData(null);
            }
        }
    }
}
