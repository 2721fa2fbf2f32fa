/*
 * Shows one set of travel notes, picked by index from TravelNoteManager's shared list, as a list
 * through RouteNoteDetailListAdapter and as points on an Esri map through HMTravelNoteMapView. The
 * adapter calls back into this activity to rename, share, delete or modify notes, and the map
 * calls back once it has loaded so note points and GPS records can be drawn. Changes are made on
 * the manager's shared entities and persisted with saveTravelNotesArray. The status field, toggled
 * by the top-right button, is pushed into the adapter to switch rows between viewing and editing.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Route;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belronex.hmandlib.app.BaseActivity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMAGSMap.MapView.HMAGSMapViewLisenner;
import com.belronex.hmmaplib.HMMap.HMPublicUtil;
import com.belronex.hmmaplib.HMMap.HMSpotBroadcast.HMSpotBroadcastManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.TravelNoteManager;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNoteEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNotesEntity;
import com.belronex.niushoushan.Niushoushan.Public.CatchAbnormal.CatchExcep;
import com.belronex.niushoushan.Niushoushan.View.Adapters.Route.RouteNoteDetailListAdapter;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMCustomMapView.HMTravelNoteMapView;
import com.belronex.niushoushan.R;
import com.esri.android.map.MapView;
import com.esri.core.geometry.Point;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 游记详情：一次游玩的各条笔记（标题、照片、文字、录音）和它们在地图上的位置。Started with the
 * "Position" of the notes in TravelNoteManager's list; the top-right button switches between
 * viewing and editing (rename, delete or modify a note), the title row's share button shares the
 * whole notes as one picture.
 */
public class RouteTravelNoteDetailActivity extends BaseActivity implements HMAGSMapViewLisenner,
        RouteNoteDetailListAdapter.RouteNoteDetailListListener {

    /**
     * Passed to the adapter to choose how rows are drawn; only the top-right button changes it.
     */
    public enum TRAVEL_NOTE_STATUS {
        VIEW_STATUS, EDIT_STATUS
    }

    private CatchExcep application;
    private ListView listView;
    private Button rightTopButton;
    private RouteNoteDetailListAdapter adapter;
    private HMTravelNoteMapView travelNoteMapView;
    private TravelNotesEntity travelNotes;
    private TRAVEL_NOTE_STATUS status = TRAVEL_NOTE_STATUS.VIEW_STATUS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.route_travelnote_detail_activity, null);
        setContentView(view);
        super.onCreate(savedInstanceState);
        // initViews must run before initParams, which uses the listView and rightTopButton found
        // there.
        initViews(view);
        initParams(savedInstanceState);
        initListeners(view);
    }

    @Override
    public void initViews(View view) {
        application = (CatchExcep) getApplication();
        application.addActivity(this);
        listView = (ListView) view.findViewById(R.id.route_travelnote_detail_listview);
        rightTopButton = (Button) view.findViewById(R.id.navigationbar_right_btn);
        ((TextView) view.findViewById(R.id.navigationbar_title_tv)).setText("游记详情");
    }

    @Override
    public void initParams(Bundle savedInstanceState) {
        TravelNoteManager manager = TravelNoteManager.sharedInstance(this);
        // A missing Position means index 0; an index outside the list leaves travelNotes null, so
        // the adapter gets null data and notePois returns an empty list.
        int position = getIntent().getIntExtra("Position", 0);
        if (manager.getTravelNotesList() != null && position >= 0 && position < manager.getTravelNotesList().size()) {
            travelNotes = manager.getTravelNotesList().get(position);
        }
        adapter = new RouteNoteDetailListAdapter(this);
        adapter.setListener(this);
        adapter.setStatus(status);
        adapter.setData(travelNotes);
        listView.setAdapter(adapter);

        rightTopButton.setVisibility(View.VISIBLE);
        rightTopButton.setText("编辑");

        MapView mapView = (MapView) findViewById(R.id.route_travelnote_detail_mapview);
        // This activity is both context and map listener; the note points are drawn later from
        // mapInitSuccessDone, not here.
        travelNoteMapView = new HMTravelNoteMapView(this, mapView, this);
        travelNoteMapView.initLocatingLayerDrawable(getResources().getDrawable(R.drawable.map_mylocation));
        // The layers are read through a file URL built from the SD root path.
        travelNoteMapView.initMap(HMSpotBroadcastManager.sharedInstance().getpCenterAreaEntity(),
                "file:///" + HMPublicUtil.getSDRootPath() + "nss/MapData/Layers");
    }

    @Override
    public void initListeners(View view) {
        view.findViewById(R.id.navigationbar_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        rightTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state; the button reads 编辑 while viewing and 完成 while
                // editing, and notifyDataSetChanged redraws the rows in the new mode.
                status = status == TRAVEL_NOTE_STATUS.VIEW_STATUS ? TRAVEL_NOTE_STATUS.EDIT_STATUS : TRAVEL_NOTE_STATUS.VIEW_STATUS;
                rightTopButton.setText(status == TRAVEL_NOTE_STATUS.VIEW_STATUS ? "编辑" : "完成");
                adapter.setStatus(status);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so setData is applied a second time at start.
        super.onResume();
        // a note modified on the edit screen comes back here
        adapter.setData(travelNotes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any recording the adapter plays is stopped before the map resources are released.
        adapter.stopPlaying();
        travelNoteMapView.destroyAllMapResources();
        application.setCurrentActivity(null);
        application.removeActivity(this);
    }

    /** the places of the notes that have a location, for the map */
    private List<PoiEntity> notePois() {
        List<PoiEntity> pois = new ArrayList<PoiEntity>();
        if (travelNotes != null) {
            // Only notes with a location become points, and the same coordinates serve as both
            // display and navigation position.
            for (TravelNoteEntity note : travelNotes.getTravelNoteList()) {
                if (note.getLocation() != null) {
                    PoiEntity poi = new PoiEntity();
                    poi.setsPoiName(note.getTitle());
                    poi.setdPoiLng(note.getLocation().getLongitude());
                    poi.setdPoiLat(note.getLocation().getLatitude());
                    poi.setdPoiNavLng(note.getLocation().getLongitude());
                    poi.setdPoiNavLat(note.getLocation().getLatitude());
                    pois.add(poi);
                }
            }
        }
        return pois;
    }

    /* RouteNoteDetailListListener */
    @Override
    public void changeTravelNotesTitle(String title) {
        // Renames the shared entity in place, so saving the manager's whole array persists the new
        // title.
        travelNotes.setTitle(title);
        TravelNoteManager.sharedInstance(this).saveTravelNotesArray();
    }

    @Override
    public void shareTravelNote() {
        // every row of the notes (without recordings) drawn into one picture
        adapter.setDataForCapture(travelNotes);
        // The page is measured at the list's width, or at the screen width before the list is laid
        // out, with unbounded height so it grows to fit every row; layout then gives it that size
        // so it can be drawn.
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < adapter.getCount(); i++) {
            page.addView(adapter.getView(i, null, page));
        }
        int width = listView.getWidth() > 0 ? listView.getWidth() : getResources().getDisplayMetrics().widthPixels;
        page.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        page.layout(0, 0, page.getMeasuredWidth(), page.getMeasuredHeight());
        Bitmap bitmap = RouteTools.getBitmapByView(page);
        // Normal row data is restored whatever the capture gave, before returning on a null
        // bitmap.
        adapter.setData(travelNotes);
        if (bitmap == null) {
            return;
        }
        // A millisecond timestamp in the name gives shares taken a millisecond apart different
        // files.
        String imageName = "share_" + RouteTools.stringFromDate(new Date(), "yyyyMMddHHmmssSSS") + ".jpg";
        try {
            RouteTools.saveImageToDocuments(bitmap, imageName);
        } catch (Exception e) {
            Log.e("RouteTravelNoteDetail", "saving share image failed", e);
            Toast.makeText(this, "分享图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, RouteTravelNoteShareActivity.class);
        // Only the file name is passed, not the bitmap.
        intent.putExtra("ShareImageName", imageName);
        startActivity(intent);
    }

    @Override
    public void deleteTravelNote(TravelNoteEntity entity) {
        TravelNoteManager manager = TravelNoteManager.sharedInstance(this);
        // Removes the note from this set and saves; when no notes are left the screen closes
        // instead of showing an empty list, otherwise the list and the map points are rebuilt from
        // the remaining notes.
        manager.deleteNote(entity, travelNotes);
        manager.saveTravelNotesArray();
        if (travelNotes.getTravelNoteList().isEmpty()) {
            back();
            return;
        }
        adapter.setData(travelNotes);
        travelNoteMapView.initTravelNotePois(notePois());
        travelNoteMapView.refreshMapPoiMarkersByCenterExtent();
    }

    @Override
    public void modifyTravelNote(TravelNoteEntity entity) {
        // The edit screen gets the note's ID, and onResume shows its changes on return.
        Intent intent = new Intent(this, RouteTravelNoteAddEditActivity.class);
        intent.putExtra("ID", entity.getID());
        startActivity(intent);
    }

    /* HMAGSMapViewLisenner */
    @Override
    public void mapInitSuccessDone() {
        // Points come first, then GPS records for the set's date, then the markers are refreshed
        // for the visible extent; the map centres on the first note with a location, or stays put
        // when none has one.
        List<PoiEntity> pois = notePois();
        travelNoteMapView.initTravelNotePois(pois);
        if (travelNotes != null) {
            travelNoteMapView.initTravelNoteGPSRecords(travelNotes.getDate());
        }
        travelNoteMapView.refreshMapPoiMarkersByCenterExtent();
        if (!pois.isEmpty()) {
            travelNoteMapView.centerToTargetPoi(pois.get(0));
        }
    }

    @Override
    public void mapSingleClickEnvent(Point point) {
    }

    @Override
    public void mapLongPressEnvent(Point point) {
    }

    @Override
    public void mapToast(String msg, boolean islong) {
    }

    @Override
    public void mapScaleChange() {
        // Markers are refreshed for the new extent on each scale change.
        travelNoteMapView.refreshMapPoiMarkersByCenterExtent();
    }

    @Override
    public void mapTouchTapEnvent() {
    }
}
