package com.esri.android.map.ags;

import android.util.Log;

import com.esri.android.map.DynamicLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.services.legend.LegendRequest;
import com.esri.core.internal.tasks.requests.ExportMapParams;
import com.esri.core.internal.tasks.requests.ExportMapTask;
import com.esri.core.internal.tasks.requests.MapServiceInfoRequest;
import com.esri.core.internal.value.LayerInfo;
import com.esri.core.internal.value.MapServiceInfo;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.io.UserCredentials;
import com.esri.core.map.Field;
import com.esri.core.map.TimeAwareLayer;
import com.esri.core.map.TimeExtent;
import com.esri.core.map.TimeInfo;
import com.esri.core.map.TimeOptions;
import com.esri.core.map.popup.PopupFieldInfo;
import com.esri.core.map.popup.PopupInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

/**
 * A layer from an ArcGIS dynamic map service resource, which can be added to a
 * MapView.
 */
public class ArcGISDynamicMapServiceLayer extends DynamicLayer implements TimeAwareLayer{
	
	private String capabilities;
	private ArcGISLayerInfo[] layers;
	private ArcGISLayerInfo[] allLayers;
	
	Map<Integer, String> layerDefinitions;
	private Map<Integer, TimeOptions> timeOptions = new HashMap<Integer, TimeOptions>();
	private TimeInfo timeInfo;
    private TimeExtent timeInterval;

	int[] visibleLayers;
	int[] invisibleLegendLayers;
	private boolean legendInfoRetrieved;

	/** Create ArcGISDynamicMapServiceLayer with service url.
	 *
	 * @param url url of the service
	 */
	public ArcGISDynamicMapServiceLayer(final String url) {
        this(url, null, null, true);
	}

	/** Create ArcGISDynamicMapServiceLayer with service url.
	 *
	 * @param url url of the service
	 * @param layerIds ids of layers that should be displayed
	 */
	public ArcGISDynamicMapServiceLayer(final String url, int[] layerIds) {
        this(url, layerIds, null, true);
	}

	/**
	 * Create ArcGISDynamicMapServiceLayer with service url and user
	 * credentials. Initialization starts automatically.
	 * 
	 * @param url
	 *            url of the service
	 * @param visibleLayerIds
	 *            ids of layers that should be displayed
	 * @param userCredentials
	 *            user credentials for ArcGIS Server authentication
	 */
	public ArcGISDynamicMapServiceLayer(final String url, int[] visibleLayerIds, UserCredentials userCredentials) {
		super(url);

		// Sorts the caller's array in place, because createLayerInfo looks ids up with
		// Arrays.binarySearch and that only works on sorted input.
		if (visibleLayerIds != null)
			Arrays.sort(visibleLayerIds);
		this.visibleLayers = visibleLayerIds;

		setCredentials(userCredentials);
		try {
			// initialize the layer in the background
			getServiceExecutor().submit(new Runnable() {
					@Override
					public void run() {
						initLayer();
					}
				});
		} catch (RejectedExecutionException e) {
			// If the executor refuses the task, the layer is never initialized and no status
			// change is reported.
			return;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param url
	 *            url of the service
	 * @param visibleLayerIds
	 *            identify visible layers
	 * @param invisibleLegendIds
	 *            identify layers whose legend should not be shown. Passing
	 *            null shows the legend of all layers.
	 * @param userCredentials
	 *            user credentials for ArcGIS Server authentication
	 * @param initLayer
	 *            execute initialization automatically or not. Change this
	 *            argument to false if you want to assign optional properties
	 *            before the layer is initialized.
	 */
	public ArcGISDynamicMapServiceLayer(final String url, int[] visibleLayerIds, int[] invisibleLegendIds, UserCredentials userCredentials, final boolean initLayer) {
		super(url);
		
		if (visibleLayerIds != null)
			Arrays.sort(visibleLayerIds);
		this.visibleLayers = visibleLayerIds;
		
	    this.credentials = userCredentials;
	    // A null list leaves the field null, and createLayerInfo then shows the legend of every
	    // sublayer.
	    if (invisibleLegendIds != null) {
	    	Arrays.sort(invisibleLegendIds);
	    	this.invisibleLegendLayers = invisibleLegendIds;
	    }

	    if (initLayer) 
	    {
			try {
				// initialize the layer in the background
				getPoolExecutor().submit(new Runnable() {
						@Override
						public void run() {
							initLayer();
						}
					});
			} catch (RejectedExecutionException e) {
				// If the executor refuses the task, the layer is never initialized and no status
				// change is reported.
				return;
			}
	    }
	}
	
	public ArcGISDynamicMapServiceLayer(final String url, int[] visibleLayerIds, UserCredentials userCredentials, final boolean initLayer) {
	    // Passes null for the legend ids, so every sublayer keeps its legend.
	    this(url, visibleLayerIds, null, userCredentials, initLayer);
	}

	/**
	 * Requests the service information and initializes the layer with it.
	 * This executes synchronously so should be done separately from UI thread.
	 * 
	 */
	@Override
	protected void initLayer() {

		// The native handle is created only once. If it is still 0 afterwards, status -1000 is
		// reported and no service request is made.
		if (nativeHandle == 0){
			nativeHandle = create();
		}
		
		if (nativeHandle == 0) { 
			 changeStatus(OnStatusChangedListener.STATUS.fromInt(-1000));
			 Log.e("ArcGIS", "initialize fail : " + OnStatusChangedListener.STATUS.fromInt(-1000));
			 return;
		}
		 
		try {
			// Request service description from REST endpoint
			MapServiceInfo mapServiceInfo = null;
			// Reuses service info that is already set instead of fetching it again. It must be a
			// MapServiceInfo or the cast fails into the catch below.
			if (serviceInfo != null) {
				mapServiceInfo = (MapServiceInfo) serviceInfo;
			} else {
				mapServiceInfo = new MapServiceInfoRequest(getUrl(), credentials).fetch();
				serviceInfo = mapServiceInfo;
			}
			
			// only override name when it is not set. 
			if (getName() == null || getName().length() < 1)
				this.setName(mapServiceInfo.getMapName());
			
			capabilities = mapServiceInfo.getCapabilities();
			setFullExtent(mapServiceInfo.getFullExtent());
			setDefaultSpatialReference(mapServiceInfo.getSpatialReference());
			// Register layer info with Layer
			setLayerInfos(mapServiceInfo.getLayers());
			// initialize min/max scale
			initializeMinMaxScale(mapServiceInfo.getMinScale(), mapServiceInfo.getMaxScale());
			
			// A preset initial extent is taken to be in WGS84 (wkid 4326) and is projected into
			// the service's spatial reference. That is why setDefaultSpatialReference has to run
			// first.
			if (getInitialExtent() == null)
				setInitialExtent(mapServiceInfo.getInitialExtent());
			else
				setInitialExtent((Envelope) GeometryEngine.project(getInitialExtent(), SpatialReference.create(4326), getDefaultSpatialReference()));
		
			this.timeInfo = mapServiceInfo.getTimeInfo();
			// Runs only after every service property above is set. Any exception it throws also
			// ends in the catch below.
			super.initLayer();
			
		} catch (Exception e) {
			Log.e("ArcGIS", "url =" + getUrl(), e);
			// Security failures report their own code as the status. Any other exception,
			// including a failed fetch, reports -1002.
			if (e instanceof EsriSecurityException) {
				changeStatus(OnStatusChangedListener.STATUS.fromInt(((EsriSecurityException)e)
						.getCode()));
				return;
			} 
			changeStatus(OnStatusChangedListener.STATUS.fromInt(-1002));
		}
	}

	/**
	 * Sets the layers returned from a MapServiceInfo request to the layer.
	 * 
	 * @param layers
	 *            Layers in the map service layer
	 */
	void setLayerInfos(LayerInfo[] layers) {
		// A null layer array gives no root layers and leaves allLayers as it was.
		if (layers != null) {
			ArrayList<ArcGISLayerInfo> rootLayers = new ArrayList<ArcGISLayerInfo>();
			allLayers = buildLayerInfos(layers, rootLayers, visibleLayers, invisibleLegendLayers);
			this.layers = (ArcGISLayerInfo[]) rootLayers.toArray(new ArcGISLayerInfo[0]);
		} else {
			this.layers = new ArcGISLayerInfo[0];
		}
	}

	/**
	 * Works in two passes because a child may come before its parent in the array. Nodes are
	 * created first and linked once every id is known. A duplicate id replaces the earlier node in
	 * the lookup, so children attach to the last one. A layer whose parent id is not found is kept
	 * in the returned array but is neither linked nor a root.
	 */
	static ArcGISLayerInfo[] buildLayerInfos(LayerInfo[] layers,
											 ArrayList<ArcGISLayerInfo> rootLayers,
											 int[] visibleLayers, 
											 int[] invisibleLegendLayers) {
		ArrayList<ArcGISLayerInfo> allLayers = new ArrayList<ArcGISLayerInfo>();
		LinkedHashMap<Integer, ArcGISLayerInfo> iLayers = new LinkedHashMap<Integer, ArcGISLayerInfo>();
		LinkedHashMap<ArcGISLayerInfo, Integer> nl = new LinkedHashMap<ArcGISLayerInfo, Integer>();

		for (LayerInfo l : layers) {
			ArcGISLayerInfo subLayer = createLayerInfo(l, null, visibleLayers, invisibleLegendLayers);
																		  
			iLayers.put(l.getLayerId(), subLayer);
			allLayers.add(subLayer);
			int pid = l.getParentLayerId();
			// orphan layers go to root
			if (pid >= 0) {
				nl.put(subLayer, l.getParentLayerId());
			} else {
				rootLayers.add(subLayer);
			}
		}
		
		// link child layers to their parents
		for (Map.Entry<ArcGISLayerInfo, Integer> e : nl.entrySet()) {
			if (e.getKey() == null)
				continue;
																								
			ArcGISLayerInfo parent = iLayers.get(e.getValue());
			if (parent != null) {
				parent.children.add(e.getKey());
				e.getKey().parentLayer = parent;
			}
		}

		return (ArcGISLayerInfo[]) allLayers.toArray(new ArcGISLayerInfo[0]);
	}

    
    @Override
    public boolean isTimeAware() {
        // Always false before initialization, even if time info is already set.
        return isInitialized()?timeInfo!=null:false;
	}
    public Map<Integer, TimeOptions> getTimeOptions(){
    	return timeOptions;
    }
    public void setTimeOptions(Map<Integer, TimeOptions> timeOptions){
    	// Merges the given entries into the existing map instead of replacing it. Null or empty
    	// clears every option.
    	if(timeOptions!=null && !timeOptions.isEmpty()) {
    		this.timeOptions.putAll(timeOptions);
    	} else {
    		this.timeOptions.clear();
    	}
    }
    @Override
    public TimeExtent getTimeExtent(){
    	return isTimeAware()?timeInfo.getTimeExtent():null;
    }
    @Override
    public TimeExtent getTimeInterval(){
    	return timeInterval;
    }
    @Override
    public void setTimeInterval(TimeExtent interval){
    	// Refreshes at once so the next export uses the new interval. Null sends no time extent.
    	this.timeInterval = interval;
    	// refresh layer's time definitions
        refresh(); 
    }
    @Override
    public TimeInfo getTimeInfo(){
    	return timeInfo;
    }

    /**
	 * Get Capabilities as defined in ArcGIS REST API.
	 * 
	 * @return Capabilities like Query, Data, Uploads, Editing, etc.
	 */
	public String getCapabilities() {
		return capabilities;
	}

	/**
	 * Map service root layers.
	 * 
	 * @see #getAllLayers()
	 * 
	 * @return Root layers of the map service layer. This is a subset of all
	 *         layers in ArcGISDynamicMapServiceLayer. If there are no children,
	 *         this returns all layers.
	 */
	public ArcGISLayerInfo[] getLayers() {
		return layers;
	}

	/**
	 * All map service layers.
	 * 
	 * @return All layers
	 */
	public ArcGISLayerInfo[] getAllLayers() {
		return allLayers;
	}

	/*
	 * Get an image of this ArcGISDynamicMapServiceLayer.
	 */
	@Override
	protected byte[] getImage(int width, int height, Envelope extent) throws Exception {
		return exportImage(width, height, extent, getAllLayers());
	}

	/**
	 * Only leaf layers are listed as hidden. A group's visibility reaches the server through its
	 * leaves via isLayerVisible. Example: leaves 2 and 5 hidden gives "2,5". With every leaf
	 * visible an empty string is sent. With no layers at all the hide list is not set.
	 */
	byte[] exportImage(int width, int height, Envelope extent, ArcGISLayerInfo[] allLayers) throws Exception {
		ExportMapParams params = new ExportMapParams(extent, getSpatialReference(), width, height);
		params.setLayerDefinitions(getLayerDefinitions());
		params.setWrapAroundEnabled(isWrapAroundEnabled());
		params.setCenterMeridian(getCenterMeridan());
		params.setCrossDateline(isCrossDateline());
		
		ExportMapTask exportTask = new ExportMapTask(params, getUrl(), getCredentials());

		if (allLayers != null && allLayers.length > 0) {
			// collect the ids of leaf layers that are hidden
			StringBuilder visibleLayers = new StringBuilder();
			boolean hasVisibleLayer = false;
			for (ArcGISLayerInfo layer : allLayers) {
				if ((layer.getLayers() == null || layer.getLayers().length < 1) && !isLayerVisible(layer)) {
					if (hasVisibleLayer)
						visibleLayers.append(",");
					else
						hasVisibleLayer = true;
					visibleLayers.append(layer.id);
				}
			}
			params.setLayersToHide(visibleLayers.toString());
		}
		
		params.setDpi(getDpi());
		params.setImageSpatialReference(getSpatialReference());
		
		// Time options go out only for a time-aware layer, and the interval only when one is set.
		if (this.isTimeAware()){
			params.setTimeOptions(timeOptions);
			if (timeInterval != null)
				params.setTimeExtent(timeInterval);
		}
		
        return exportTask.exportMap();
	}

	private boolean isLayerVisible(ArcGISLayerInfo layer) {
		// A layer counts as visible only if it and every ancestor are visible.
		return layer.getParentLayer() != null ? layer.visible & isLayerVisible(layer.getParentLayer()) : layer.visible;
	}

	static ArcGISLayerInfo createLayerInfo(LayerInfo layerInfo, ArcGISLayerInfo parentLayerInfo, int[] visibleLayers, int[] invisibleLegendLayers) {
		ArcGISLayerInfo subLayer = new ArcGISLayerInfo(layerInfo.getName(), layerInfo.getLayerId());

		//initialize layer min/max scale
		subLayer.setMinScale(layerInfo.getMinScale());
		subLayer.setMaxScale(layerInfo.getMaxScale());
		// init layer visibility either by visible/invisible attribute or
		// default visibility. If visible attribute is set, use the visible
		// attribute.
		subLayer.visible = (visibleLayers != null && visibleLayers.length > 0) ? Arrays.binarySearch(visibleLayers, subLayer.id) >= 0 : layerInfo.isDefaultVisibility();
		// The legend is hidden only for ids in the list.
		subLayer.showLegend = (invisibleLegendLayers != null && invisibleLegendLayers.length > 0) ? Arrays.binarySearch(invisibleLegendLayers, subLayer.id) < 0 : true;
		if (parentLayerInfo != null)
			parentLayerInfo.addLayer(subLayer);

		return subLayer;
	}

	public Map<Integer, String> getLayerDefinitions() {
		return layerDefinitions;
	}

	public void setLayerDefinitions(Map<Integer, String> layerDefinitions) {
		this.layerDefinitions = layerDefinitions;
	}

	/**
	 * Gets the popup info of a sublayer and fetches its layer information
	 * if that has not been fetched yet.
	 * 
	 * @param layerIndex
	 *            {@code int} id of the sublayer to get PopupInfo
	 * @return {@code ArcGISPopupInfo} information about the sublayer
	 */
	@Override
	public ArcGISPopupInfo getPopupInfo(int layerIndex)
	{
		// Layer info is fetched lazily on the calling thread. If the fetch fails, it is logged and
		// the info is returned without layer info.
		ArcGISPopupInfo info = super.getPopupInfo(layerIndex);
		if (info != null && info.layerInfo == null)
		{
			ArcGISPopupInfo arcInfo = info;
			try
			{
				info.fetchLayerInfo(arcInfo.layerUrl,credentials);
			} catch (Exception e)
			{
				Log.e("ArcGIS", "url =" + getUrl(), e);
			}
		}
		return info;
	}

	/**
	 * The <code>createPopupInfo</code> method returns the popup info of a
	 * sublayer, creating it from the fields of the remote layer if there is none.
	 * @param layerIndex {@code int} id of the sublayer to get ArcGISPopupInfo
	 * @return {@code ArcGISPopupInfo}
	 */
	public ArcGISPopupInfo createPopupInfo(int layerIndex)
	{
		// Field infos are keyed by field name in server order, with the alias as label. A repeated
		// name keeps the last field. If the fetch fails, the new info is returned without field
		// infos.
		ArcGISPopupInfo info = getPopupInfo(layerIndex);
		if (info == null)
		{
			info = new ArcGISPopupInfo(new PopupInfo());
	
			try
			{
				info.fetchLayerInfo(getUrl() + "/" + layerIndex,credentials);
				LinkedHashMap<String, PopupFieldInfo> popupFieldInfos = new LinkedHashMap<String, PopupFieldInfo>();
				Field[] fields = info.layerInfo.getFields();
				for (Field f : fields)
				{
					PopupFieldInfo fInfo = new PopupFieldInfo();
					fInfo.setFieldName(f.getName());
					fInfo.setLabel(f.getAlias());
					popupFieldInfos.put(f.getName(),fInfo);
				}
				info.setFieldInfos(popupFieldInfos);
	
			} catch (Exception e)
			{
				Log.e("ArcGIS", "url =" + getUrl(), e);
			}
		}
		return info;
	}

	/**
	 * Fetches the legend information of the layers.
	 * 
	 * @return true if the legend information has been retrieved
	 */
	public boolean retrieveLegendInfo() {
		// only try if not yet retrieved and the layer shows a legend
		if (!legendInfoRetrieved && this.isShowLegend()) {
			// The flag becomes true only on success, so failed attempts are retried on the next
			// call. fetchLegendInfo turns every exception into false.
			legendInfoRetrieved = fetchLegendInfo((MapServiceInfo) serviceInfo, allLayers, getCredentials());
		}
		
		return legendInfoRetrieved;
	}

	static boolean fetchLegendInfo(MapServiceInfo mapServiceInfo, ArcGISLayerInfo[] allLayers, UserCredentials userCredentials) {
		try {
			return new LegendRequest(allLayers, mapServiceInfo.getUrl(), userCredentials).execute();
		} catch (Exception e) {
			return false;
		}
	}
}
