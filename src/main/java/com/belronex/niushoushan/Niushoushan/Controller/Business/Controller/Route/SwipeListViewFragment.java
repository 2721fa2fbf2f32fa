/*
 * Wires a subclass's list for taps and horizontal swipes once the activity exists.
 * onActivityCreated takes the list from getListView and installs an item-click listener and a
 * touch listener. The touch listener records where a press starts and which row it hits, and on
 * release decides whether the gesture was a swipe.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A fragment around a list whose rows are tapped or swiped: a tap is handed to
 * onItemClickListener, a horizontal swipe over a row to getSwipeItem (isRight for a swipe to the
 * right).
 */
public abstract class SwipeListViewFragment extends Fragment {

    /** the smallest horizontal move, in pixels, that counts as a swipe */
    private static final float SWIPE_DISTANCE = 60;

    public abstract ListView getListView();

    public abstract void onItemClickListener(ListAdapter adapter, int position);

    public abstract void getSwipeItem(boolean isRight, int position);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ListView listView = getListView();
        // A null list leaves both listeners unset.
        if (listView == null) {
            return;
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickListener(listView.getAdapter(), position);
            }
        });
        listView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;
            private int downPosition = AdapterView.INVALID_POSITION;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        downPosition = listView.pointToPosition((int) downX, (int) downY);
                        // Returning false lets the ListView still handle the press, so taps and
                        // scrolling keep working.
                        return false;
                    case MotionEvent.ACTION_UP:
                        float dx = event.getX() - downX;
                        // A swipe needs a row under the press, more than 60 px of sideways
                        // movement and more sideways than vertical movement: dx=80, dy=20 on row 3
                        // calls getSwipeItem(true, 3), while dx=-80, dy=100 counts as a scroll and
                        // passes through.
                        if (downPosition != AdapterView.INVALID_POSITION && Math.abs(dx) > SWIPE_DISTANCE
                                && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                            getSwipeItem(dx > 0, downPosition);
                            // Consuming the release keeps the list from also reporting a click for
                            // the swiped row.
                            return true;
                        }
                        return false;
                    default:
                        return false;
                }
            }
        });
    }
}
