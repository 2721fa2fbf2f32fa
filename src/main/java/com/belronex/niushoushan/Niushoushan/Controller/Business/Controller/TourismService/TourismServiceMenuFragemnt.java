/*
 * Shows a menu of 13 service buttons whose labels come from LanguageManager keys, and routes each
 * tap by view ID. The catering, hotel and shop buttons each open their own list activity. The
 * other ten read a numeric POI type from a string resource and query PoiManager with the current
 * language and current device location. When that query returns at least one POI, the list is
 * handed to HMMapManager.mapLocationPois. The root view is cached, so inflating, labeling and
 * wiring run only once per fragment instance.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.TourismService;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation.HMMapManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.TourismService.PoiManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Language.LanguageEntity;
import com.belronex.niushoushan.Niushoushan.View.CustomViews.HMImageButton;
import com.belronex.niushoushan.R;

import java.util.List;

public class TourismServiceMenuFragemnt extends Fragment implements View.OnClickListener{

	/**
	 * Non-null after the first onCreateView, so later calls skip setup and return the same view.
	 */
	private View mRootView;
	
	private RelativeLayout HMIBtn_consult=null;
	private RelativeLayout HMIBtn_entrance=null;
	private RelativeLayout HMIBtn_sellticket=null;
	private RelativeLayout HMIBtn_explain=null;
	private RelativeLayout HMIBtn_station=null;
	private RelativeLayout HMIBtn_wc=null;
	private RelativeLayout HMIBtn_hotel=null;
	private RelativeLayout HMIBtn_shop=null;
	private RelativeLayout HMIBtn_cater=null;
	private RelativeLayout HMIBtn_park=null;
	private RelativeLayout HMIBtn_supermarket=null;
	private RelativeLayout HMIBtn_express=null;
	private RelativeLayout HMIBtn_emergency=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(mRootView==null){
			// attachToRoot is false because the fragment framework adds the returned view to the
			// container itself.
			mRootView = inflater.inflate(R.layout.tourismservice_menu_fragemnt, container, false);
			
			// The buttons are held in locals; once the listeners are set, the only later reference
			// to them is through the click callback's View argument.
			HMImageButton HMIBtn_consult=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_consult);
			HMIBtn_consult.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SERVICE_CONSULT"));
			HMImageButton HMIBtn_entrance=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_entrance);
			HMIBtn_entrance.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_ENTRANCE"));
			HMImageButton HMIBtn_sellticket=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_sellticket);
			HMIBtn_sellticket.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SERVICE_TICKETSELL"));
			HMImageButton HMIBtn_explain=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_explain);
			HMIBtn_explain.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_EXPLAIN"));
			HMImageButton HMIBtn_station=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_station);
			HMIBtn_station.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_STATION"));
			HMImageButton HMIBtn_wc=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_wc);
			HMIBtn_wc.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_WC"));
			HMImageButton HMIBtn_cater=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_cater);
			HMIBtn_cater.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_CATER"));
			HMImageButton HMIBtn_hotel=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_hotel);
			HMIBtn_hotel.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_HOTEL"));
			HMImageButton HMIBtn_shop=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_shop);
			HMIBtn_shop.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_SHOPPING"));
			HMImageButton HMIBtn_park=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_park);
			HMIBtn_park.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_PARK"));
			HMImageButton HMIBtn_supermarket=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_supermarket);
			HMIBtn_supermarket.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_SUPERMARKET"));
			HMImageButton HMIBtn_express=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_express);
			HMIBtn_express.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_EXPRESS"));
			HMImageButton HMIBtn_emergency=(HMImageButton)mRootView.findViewById(R.id.HMIBtn_emergency);
			HMIBtn_emergency.setText(LanguageManager.getInstance(getActivity()).stringWithName("L_SUPPORT_SERVICE_EMERGENCY"));
			
			// Every button shares this fragment as its listener, and onClick tells them apart by
			// view ID.
			HMIBtn_cater.setOnClickListener(this);
			HMIBtn_hotel.setOnClickListener(this);
			HMIBtn_shop.setOnClickListener(this);
			HMIBtn_sellticket.setOnClickListener(this);
			
			HMIBtn_park.setOnClickListener(this);
			
			HMIBtn_consult.setOnClickListener(this);
			HMIBtn_entrance.setOnClickListener(this);
			HMIBtn_explain.setOnClickListener(this);
			HMIBtn_station.setOnClickListener(this);
			HMIBtn_wc.setOnClickListener(this);
			HMIBtn_supermarket.setOnClickListener(this);
			HMIBtn_express.setOnClickListener(this);
			HMIBtn_emergency.setOnClickListener(this);
			
		}
		return mRootView;
	}

	@Override
	public void onClick(View v) {
		Intent in;
		// Starts at 0 but is overwritten in every POI case before use. The three list-activity
		// cases leave it unused.
		int nPoiType = 0 ;
		switch (v.getId()) {
		case R.id.HMIBtn_consult:
			// Each POI_TYPE_* resource must hold a decimal integer; otherwise Integer.parseInt
			// throws NumberFormatException on tap.
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_CONSULT));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_entrance:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_ENTRANCE));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_sellticket:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_TICKET));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_explain:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_EXPLAIN));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_station:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_STATION));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_wc:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_WC));
			toMapOtherPoi(nPoiType);
			break;
		// Catering, hotel and shop open dedicated list screens instead of plotting POIs on the
		// map.
		case R.id.HMIBtn_cater:
			in=new Intent(getActivity(),MenuCaterListActivity.class);
			startActivity(in);
			break;
		case R.id.HMIBtn_hotel:
			in=new Intent(getActivity(),MenuHotelListActivity.class);
			startActivity(in);
			break;
		case R.id.HMIBtn_shop:
			in=new Intent(getActivity(),MenuShopListActivity.class);
			startActivity(in);
			break;
		case R.id.HMIBtn_park:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_PARK));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_supermarket:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_MARKET));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_express:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_EXPRESS));
			toMapOtherPoi(nPoiType);
			break;
		case R.id.HMIBtn_emergency:
			nPoiType = Integer.parseInt(getActivity().getResources().getString(R.string.POI_TYPE_EMERGENCY));
			toMapOtherPoi(nPoiType);
			break;
		// Taps from views other than the 13 buttons are ignored.
		default:
			break;
		}
	}
	
	private void toMapOtherPoi(int sPoiType){
		// The type goes back to a string for PoiManager. The int round trip normalizes the text,
		// so a resource value "07" becomes 7 and is queried as "7".
		String poiType = String.valueOf(sPoiType);
		List<PoiEntity> pArrayOtherPoi = getPoiByPoiType(poiType);
		// An empty result does nothing: no map call is made and no message is shown.
		if(pArrayOtherPoi.size()>0){
			// A new HMMapManager is created for each tap rather than kept as a field.
			HMMapManager mapManager = new HMMapManager(getActivity());
			mapManager.mapLocationPois(pArrayOtherPoi);
		}
	}
	
	private List<PoiEntity> getPoiByPoiType(String poiType) {
		PoiManager pPoiManager = new PoiManager(getActivity());
		// The language entity and the current location are both passed through, so results depend
		// on the active language and where the device is now.
		LanguageEntity languageEntity = LanguageManager.getInstance(getActivity()).getCurrentLnaguage();
		Location location = HMLocationManager.sharedInstance(getActivity()).getCurrentLocation();
		return pPoiManager.getPoiByPoiType(poiType, languageEntity,location);
	}

}
