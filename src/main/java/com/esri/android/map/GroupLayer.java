package com.esri.android.map;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.SpatialReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.RejectedExecutionException;

/**
 * A <code>GroupLayer</code> can be used to manage a set of layers. A group
 * layer is instantiated and layers can then be added to it.
 * 
 * <p>
 * 
 * A group layer can contain any kind of layer, including another group layer.
 * 
 */
public class GroupLayer extends Layer {

  // This holds a list of the layer members of this layer group.
  final List<Layer> layers = Collections
      .synchronizedList(new ArrayList<Layer>());

  /**
   * -1 means the native callback has not been created yet.
   */
  private long addGraphicsLayerRequestCallbackHandle = -1;

  /**
   * Creates a group layer.
   */
  public GroupLayer() {
    // The default constructor initializes asynchronously.
    this(true);
  }

  /**
   * Creates a group layer. Pass true to initialize the group layer
   * asynchronously on the service executor.
   * 
   * @param taskNeeded
   */
  public GroupLayer(final boolean taskNeeded) {
    if (taskNeeded) {
      try {
        // Initialization runs off the calling thread. A rejected task is only logged, and the
        // callback handle is then created lazily by its getter.
        getServiceExecutor().submit(new Runnable() {

          @Override
          public void run() {
            initLayer();
          }

        });
      } catch (RejectedExecutionException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  protected long create() {
    return nativeCreateLayer();
  }

  native long nativeCreateLayer();

  /**
   * Performs initialization of the group layer on its fetching task queue.
   */
  @Override
  protected synchronized void initLayer() {
    // create the addGraphicLayerRequest callback
    if (addGraphicsLayerRequestCallbackHandle == -1)
      addGraphicsLayerRequestCallbackHandle = nativeCreateAddGraphicLayerRequestCallback();
  }

  native long nativeCreateAddGraphicLayerRequestCallback();

  @Override
  public boolean isInitialized() {
    // the group layer is initialized when its first layer is initialized
    if (layers.size() > 0) {
      // The state follows only the first child, so an empty group is never initialized.
      return getLayer(0).isInitialized();
    }
    return false;
  }

  /**
   * Gets the Layer objects contained by this group layer.
   * 
   * @return an array of the layers.
   */
  public Layer[] getLayers() {
    synchronized (layers) {
      // Holding the list lock gives a snapshot consistent with concurrent adds and removes, and
      // callers can iterate the returned array freely.
      return layers.toArray(new Layer[0]);
    }

  }

  /**
   * Gets the list of Layer objects by a layer name.
   * 
   * @param layerName
   * @return array of layers from different group layers.
   */
  public Layer[] getLayers(String layerName) {
    // An unset native handle, a null name or an empty name gives an empty array.
    if (nativeHandle == 0 || layerName == null || layerName.length() <= 0) {
      return new Layer[0];
    }
    ArrayList<Layer> list = new ArrayList<Layer>();
    collectLayersByName(list, layerName);
    return list.toArray(new Layer[0]);
  }

  /**
   * Collects layers by using layer name.
   * 
   * @param list
   * @param layerName
   */
  private void collectLayersByName(List<Layer> list, String layerName) {
    // Names are matched case-sensitively here. The search is depth-first, so a matching group
    // comes before its matching descendants.
    synchronized (layers) {
      for (Layer layer : layers) {
        if (layer.getName() != null && layer.getName().equals(layerName)) {
          list.add(layer);
        }
        if (layer instanceof GroupLayer) {
          ((GroupLayer) layer).collectLayersByName(list, layerName);
        }
      }
    }
  }

  /**
   * Gets a layer by its id in the map.
   * 
   * @param id
   *          The map id.
   * @return The layer object. Returns <code>null</code> if the id is not
   *         found.
   */
  public Layer getLayerByID(long id) {
    Layer theLayer = null;
    // Depth-first search: each child's own id is checked before its sub-layers, and the first
    // match is returned.
    synchronized (layers) {
      for (Layer tmpLayer : layers) {
        if (tmpLayer.getID() == id) {
          theLayer = tmpLayer;
          break;
        }
        if (tmpLayer instanceof GroupLayer) {
          theLayer = ((GroupLayer) tmpLayer).getLayerByID(id);
          if (theLayer != null)
            break;
        }
      }
    }
    return theLayer;
  }

  /**
   * Returns the Layer at the specified index. Returns null if there is no layer
   * at that index.
   * 
   * @param index
   *          - The index of the layer.
   */
  public Layer getLayer(int index) {
    synchronized (layers) {
      // Indexes at or past the size give null.
      return (index < layers.size()) ? layers.get(index) : null;
    }
  }

  /**
   * Adds a Layer to this group layer. Returns the index where the
   * <code>layer</code> is been added; -1 otherwise.
   * 
   * @param layer
   *          - A layer to be added.
   */
  public int addLayer(Layer layer) {
    if (nativeHandle == 0 || layer == null) {
      return -1;
    }

    int index = -1;

    synchronized (layers) {
      // The duplicate check walks nested groups and compares native handles, so a layer already
      // anywhere in this tree raises IllegalArgumentException instead of returning -1.
      if (containsLayer(this, layer))
        throw new IllegalArgumentException(
            "The layer oject is null, or index is out of range, or the layer has been existed.");

      // The index returned is the one reported by the native layer, not the Java list position.
      index = nativeAddLayer(nativeHandle, layer.getID());
      layers.add(layer);
      // set its parent's statusCallback and mapSurface to this new added layer
      isParentShowingLegend(layer);
    }

    return index;
  }

  /**
   * If the group layer has been content in parent map(MapView) or parent group
   * layer, it means can show its legend. Then set the correspondent
   * LayerStatusHandler and MapSurface to this new added <code>layer</code>.
   * 
   * @param layer
   *          - A layer to be added.
   */

  private void isParentShowingLegend(Layer layer) {
    // Handlers are passed down only when this group has both of them and the new layer has
    // neither. A layer that already has its own keeps them, and its children are not visited.
    if (statusHandler != null && mapSurface != null) {
      if (layer.statusHandler == null && layer.mapSurface == null) {
        layer.statusHandler = this.statusHandler;
        layer.mapSurface = this.mapSurface;

        if (layer instanceof GroupLayer) {
          GroupLayer groupLayer = (GroupLayer) layer;
          if (groupLayer.getLayers() != null
              && groupLayer.getLayers().length > 0) {
            // call this method recursively to check of group layer
            for (Layer l : groupLayer.getLayers()) {
              isParentShowingLegend(l);
            }
          }
        }
        // set display DPI
        if (layer instanceof TiledLayer) {
          float screenDPI = mapSurface.getDpi();
          final TiledLayer cl = (TiledLayer) layer;
          // The DPI is chosen in order: native-resolution layers get the screen DPI, screens at or
          // above MAX_RENDER_DPI are capped at it, and all others get the screen DPI.
          if (cl.isRenderNativeResolution()) {
            // render the layer at native resolution for Tiled Map Service
            cl.setDisplayDpi(screenDPI);
          } else if (screenDPI >= TiledLayer.MAX_RENDER_DPI) {
            // for high dpi devices, render layer at max dpi
            cl.setDisplayDpi(TiledLayer.MAX_RENDER_DPI);
          } else {
            // render the tiled layer at screen's dpi
            cl.setDisplayDpi(screenDPI);
          }
        }
      }
    }
    // The parent link is set in every case, even when no handlers were passed down.
    layer.parent = this;
  }

  /**
   * Adds a <code>layer</code> at the specified <code>position</code>. Returns
   * <b>true</b> if the <code>layer</code> can be added into the specified
   * <code>position</code>; <span style="color:red"><code><b>false</b></code></span>,
   * otherwise.
   * 
   * @param layer
   *          - A layer to be added.
   * @param index
   *          - The index of the layer in which to add.
   */
  public boolean addLayer(Layer layer, int index) {
    if (nativeHandle == 0 || layer == null) {
      return false;
    }

    synchronized (layers) {
      if (containsLayer(this, layer))
        throw new IllegalArgumentException(
            "The layer oject is null,or index is out of range, or the layer has been existed.");

      boolean success = nativeInsertLayer(nativeHandle, layer.nativeHandle,
          index);
      if (success) {
        // The native insert has already succeeded here, so an index past the end of the Java list
        // appends instead of throwing. For example, with 3 layers and index 5 the layer lands at
        // position 3.
        if (index <= layers.size()) {
          layers.add(index, layer);
        } else {
          layers.add(layer);
        }
        // set its parent's statusCallback and mapSurface to this new added
        // layer
        isParentShowingLegend(layer);
      }
      return success;
    }
  }

  /**
   * Checks if the {@code layers} added to this group layer. Return
   * <code><b>true</b></code>, if this group o its sub-group contains the
   * {@code layer}; <span style="color:red"><code><b>false</b></code></span>
   * <code>otherwise</code>.
   * 
   * @param parentGroup
   *          - The group to search.
   * @param layer
   *          - A layer to be added.
   */
  private boolean containsLayer(GroupLayer parentGroup, Layer layer) {
    boolean exists = false;
    // Bounded by the native count, while entries are read from the Java list.
    for (int i = 0; i < parentGroup.count(); i++) {
      Layer l =parentGroup.getLayer(i);
      if (l.nativeHandle == layer.nativeHandle) {
        exists = true;
        break;
      }
      if (l instanceof GroupLayer) {
        exists = containsLayer((GroupLayer) l, layer);
        if (exists)
          break;
      }
    }
    return exists;
  }

  /**
   * Adds multiple layers at a time.
   * 
   * @param args
   *          A list of Layer objects.
   */
  public void addLayers(Layer[] args) {
    if (nativeHandle == 0 || args == null || args.length <= 0) {
      return;
    }

    synchronized (layers) {
      for (Layer layer : args) {

        // Each element is checked just before it is added, so a later duplicate or null throws
        // with the earlier elements already added. A layer repeated within args is caught on its
        // second copy.
        if (layer == null || nativeHandle == 0
            || containsLayer(this,layer)) {
          throw new IllegalArgumentException(
              "The layer oject is null,or index is out of range, or the layer has been existed.");
        }

        nativeAddLayer(nativeHandle, layer.getID());
        layers.add(layer);
        // set its parent's statusCallback and mapSurface to this new added
        // layer
        isParentShowingLegend(layer);
      }
    }
  }

  /**
   * Remove all layers from the list.
   */
  public void removeAll() {
    if (nativeHandle == 0)
      return;
    synchronized (layers) {
      nativeClear(nativeHandle);
      for (Layer layer : layers) {
        layer.statusHandler = null;
        layer.mapSurface = null;
        layer.parent = null;
      }
      layers.clear();
    }
  }

  /**
   * Query the <code>layerName</code> in the layers from the layers. Return
   * true, if this group o its sub-group contains the {@code layerName}; false
   * otherwise.
   * 
   * @param layerName
   * @return true or false
   */
  public boolean hasLayer(String layerName) {
    if (nativeHandle == 0 || layerName == null)
      return false;
    synchronized (layers) {
      for (Layer layer : layers) {
        // Only direct children are checked, case-insensitively. The first child whose name matches
        // decides the result, even when the native query returns false.
        if (layer.getName() != null && layer.getName().equalsIgnoreCase(layerName)) {
          return nativeQueryLayerByName(nativeHandle, layer.nativeHandle,
              layerName);
        }
      }
    }

    return false;
  }

  /**
   * Query the <code>layerIndex</code> in the layers from the layers. Return
   * true if there is the layer at the specific position; false otherwise.
   * 
   * @param layerIndex
   *          Index of layer to be queried.
   * @return true or false
   */
  public boolean hasLayer(int layerIndex) {
    // Indexes at or past the size give false.
    if (nativeHandle == 0 || layers.size() <= 0 || layerIndex >= layers.size())
      return false;

    synchronized (layers) {
      Layer layer = layers.get(layerIndex);
      if (layer != null) {
        return nativeQueryLayerByIndex(nativeHandle, layer.nativeHandle,
            layerIndex);
      }
    }
    return false;
  }

  /**
   * Removes a Layer from this group layer at the specified layer index.
   * 
   * @param index
   *          - The index of the layer to be removed
   */
  public void removeLayer(int index) {
    if (nativeHandle == 0 || layers.size() <= 0 || index >= layers.size())
      return;

    synchronized (layers) {
      Layer l = layers.get(index);
      if (l != null) {
        // The native and Java lists are both indexed by position, so they must stay in the same
        // order. Native removal comes first, then the Java entry, then the layer's links are
        // cleared.
        nativeRemoveLayer(nativeHandle, index);
        layers.remove(index);

        l.statusHandler = null;
        l.mapSurface = null;
        l.parent = null;
      }
    }
  }

  /**
   * Remove layers by using layer name.
   * 
   * @param layerName
   */
  public void removeLayers(String layerName) {
    if (nativeHandle == 0 || layers.size() <= 0 || layerName == null
        || layerName.length() <= 0)
      return;
    synchronized (layers) {
      removeLayersByName(this, layerName);
    }
  }

  /**
   * Removes layers by using layer name.
   * 
   * @param parentGroup
   * @param layerName
   */

  private void removeLayersByName(GroupLayer parentGroup, String layerName) {
    for (Iterator<Layer> it = parentGroup.layers.iterator(); it.hasNext();) {
      Layer layer = it.next();
      if (layer.getName() != null && layer.getName().equalsIgnoreCase(layerName)) {
        
        int index = parentGroup.layers.indexOf(layer);
        if (index >= 0) {
          parentGroup.nativeRemoveLayer(parentGroup.nativeHandle, index);
          // Removing through the iterator keeps the loop valid. The native removal runs first,
          // while the index still matches this list.
          it.remove();

          layer.statusHandler = null;
          layer.mapSurface = null;
          layer.parent = null;
        }
      }
      if (layer instanceof GroupLayer) {
        removeLayersByName((GroupLayer)layer, layerName);
      }
    }
  }

  /**
   * Gets the number of layers in this group layer.
   */
  public int count() {
    // The count comes from the native layer, not from the Java list.
    if (nativeHandle != 0)
      return nativeLayerCount(nativeHandle);
    return 0;
  }

  /**
   * Returns the full extent of this group layer. Returns null if there is no
   * extent or its array length is not 4.
   * 
   * @see com.esri.core.geometry.Envelope
   */
  @Override
  public Envelope getFullExtent() {
    Envelope e = null;
    if (nativeHandle != 0) {
      double[] array = nativeGetGroupLayerFullExtent(nativeHandle);
      // The array is read as xmin, ymin, xmax, ymax. Any other length gives null.
      if (array != null && array.length == 4) {
        e = new Envelope(array[0], array[1], array[2], array[3]);
      }
    }
    return e;
  }

  /**
   * Sets the default SpatialReference of this group layer.
   * 
   * @param sr
   * 
   */
  @Override
  protected void setDefaultSpatialReference(SpatialReference sr) {
    super.setDefaultSpatialReference(sr);
  }

  /**
   * Gets the spatial reference that will be used for this group layer. If none
   * is set, the spatial reference of the first layer is used when that layer
   * is initialized; otherwise the group layer has no spatial reference.
   * 
   * @return SpatialReference
   */
  @Override
  public SpatialReference getDefaultSpatialReference() {
    if (super.getDefaultSpatialReference() != null) {
      return super.getDefaultSpatialReference();
    }
    // Without an explicit default, only an initialized first child supplies one. An uninitialized
    // or missing first child gives null.
    if (layers.size() > 0 && layers.get(0).isInitialized()) {
      return this.layers.get(0).getDefaultSpatialReference();
    }
    return null;
  }

  /**
   * Recycles resources allocated by this object. Callers should call this
   * method right before they discard or replace this object.
   */
  @Override
  public void recycle() {

    // Children are recycled before this layer's own resources.
    createMainHandler();
    super.recycle();
  }

  /**
   * Recycles all child layers and clears the layer list.
   */
  private void createMainHandler() {
    // The finally block empties the list even if a child's recycle throws.
    try {
      synchronized (layers) {
        for (Layer layer : layers) {
          layer.recycle();
        }
      }
    } finally {
      layers.clear();
    }
  }

  @Override
  protected void finalize() throws Throwable {
    // A group that was already recycled has an empty list here, so its children are not recycled
    // twice.
    createMainHandler();
    super.finalize();
  }

  /**
   * Set group layer's opacity. Subclasses (where appropriate) should override
   * this method to give proper semantics to opacity.
   * 
   * @param opacity
   *          A float ranging from 0.0 to 1.0
   */
  @Override
  public void setOpacity(float opacity) {
    if (nativeHandle != 0) {
      nativeSetOpacity(nativeHandle, opacity);
      // The Java field changes only when the native call was made, so both stay in step.
      this.opacity = opacity;
    }
  }

  /**
   * Callback function handler, for graphLayer request.
   */
  public synchronized long getAddGraphicsLayerRequestCallbackHandle() {
    // -1 marks a callback not yet created. It is created here on first use when initLayer has not
    // run, for example after the executor rejected the task.
    if (addGraphicsLayerRequestCallbackHandle == -1)
      addGraphicsLayerRequestCallbackHandle = nativeCreateAddGraphicLayerRequestCallback();

    return addGraphicsLayerRequestCallbackHandle;
  }

  /**
   * Multiplies the opacity of every layer in the group, including layers of
   * sub-groups, by the given factor.
   * 
   * @param group
   * @param factor
   */
  private void applyOpacity(GroupLayer group, float factor) {
    for (int i = 0; i < group.count(); i++) {
      Layer child = group.getLayer(i);
      // This multiplies rather than sets, so repeated calls compound. Factor 0.5 on opacity 0.8
      // gives 0.4, and a second call gives 0.2.
      child.setOpacity(factor * child.getOpacity());
      if (child instanceof GroupLayer) {
        // Sub-group children are scaled as well as the sub-group itself.
        applyOpacity((GroupLayer) child, factor);
      }
    }
  }

  /**
   * Listens to the graphic layerE add request and adds it into this group
   * layer.
   * 
   * @param layerName
   * @param layerIndex
   * @throws Exception
   */
  protected void graphicsLayerAddRequest(String layerName, int layerIndex)
      throws Exception {
    GraphicsLayer layer = new GraphicsLayer();
    layer.setName(layerName);
    // An index at or past the end appends; any other index inserts in place.
    if (layerIndex >= layers.size()) {
      this.addLayer(layer);
    } else {
      this.addLayer(layer, layerIndex);

    }
  }

  /**
   * Adds a Layer to this group layer.
   * 
   * @param handle
   *          - The handle to the group layer
   * @param layerHandle
   *          - The handle to the child layer to be added to the group layer
   * @return The position where the layer is been added.
   */
  native int nativeAddLayer(long handle, long layerHandle);

  /**
   * Clear the layers of this group layer from memory.
   * 
   * @param handle
   *          - The handle to the group layer
   */
  native void nativeClear(long handle);

  /**
   * Query the layers in this group layer by <code>layerName</code>.
   * 
   * @param handle
   * @param layerName
   * @return true or false.
   */
  native boolean nativeQueryLayerByName(long handle, long layerHandle,
      String layerName);

  /**
   * Query the layers in this group layer by index
   * 
   * @param handle
   *          - The handle to the group layer
   * @param layerHandle
   *          - The handle to the child layer to be added to the group layer
   * @param index
   * @return true or false.
   */
  native boolean nativeQueryLayerByIndex(long handle, long layerHandle,
      int index);

  /**
   * Returns the child layer handle by index.
   * 
   * @param handle
   *          - The handle to the group layer
   * @param index
   * @return Long handle.
   */
  native long nativeGetLayerByIndex(long handle, int index);

  /**
   * Returns the child layer handle by layer <code>name</code>.
   * 
   * @param handle
   *          - The handle to the group layer
   * @param name
   * @return Long handle.
   */
  native long nativeGetLayerByName(long handle, String name);

  /**
   * Returns the number of children in this sub-layer.
   * 
   * @param handle
   *          - The handle to the group layer
   * @return Number of children.
   */
  native int nativeLayerCount(long handle);

  /**
   * Inserts a sub-layer at the specified position
   * 
   * @param handle
   *          - The handle to the group layer
   * @param layerHandle
   *          - The handle to the child layer to be added to the group layer
   * @param index
   *          - The location where the sub-layer is to be inserted
   * @return true if the layer was successfully added.
   */
  native boolean nativeInsertLayer(long handle, long layerHandle, int index);

  /**
   * Removes the sub-layer at the specified position
   * 
   * @param handle
   *          - The handle to the group layer
   * @param index
   *          - The position of the sub-layer to be removed.
   */
  native void nativeRemoveLayer(long handle, int index);

  /**
   * Computes the union of the full extent of the child layers of a group layer.
   * 
   * @handle - The handle of the group layer
   * @return The full extent as a double array [xmin,ymin,xmax,ymax]
   */
  native double[] nativeGetGroupLayerFullExtent(long handle);

  native boolean nativeCheckSpatialReference(long handle, int wkId, String wkt);
}
