/*
 * Describes one map layer in a dynamic map request. It adds an optional drawing info and optional
 * time options to the id and source kept by LayerDefinition. Constructors without a source
 * argument default to a MapLayerSource built from the same id.
 */
package com.esri.core.internal.value;

import com.esri.core.map.TimeOptions;

import org.codehaus.jackson.JsonGenerator;

public class DynamicMapLayer extends LayerDefinition {

  private DrawingInfo drawingInfo;

  private TimeOptions timeOptions;

  public DynamicMapLayer(int id, DrawingInfo drawingInfo,
      LayerSource dataSource) {
    super(id, dataSource);
    this.drawingInfo = drawingInfo;
  }

  public DynamicMapLayer(int id) {
    this(id, null, new MapLayerSource(id));
  }

  public DynamicMapLayer(int id, DrawingInfo drawingInfo) {
    this(id, drawingInfo, new MapLayerSource(id));
  }

  /**
   * Besides dropping the drawing info, this resets the source to a MapLayerSource for this id,
   * replacing any other source the layer had.
   */
  public void clearDrawingInfo() {
    this.drawingInfo = null;
    setSource(new MapLayerSource(getId()));
  }

  public DrawingInfo getDrawingInfo() {
    return drawingInfo;
  }

  public void setDrawingInfo(DrawingInfo drawingInfo) {
    this.drawingInfo = drawingInfo;
  }

  public TimeOptions getTimeOptions() {
    return timeOptions;
  }

  public void setTimeOptions(TimeOptions timeOptions) {
    this.timeOptions = timeOptions;
  }

  @Override
  protected void writeFields(JsonGenerator jsonGen) throws Exception {
    // Base fields go first. The drawing info and the time options then go in as raw JSON text,
    // each omitted when null; the time options use the key layerTimeOptions.
    super.writeFields(jsonGen);
    if (drawingInfo != null) {
      jsonGen.writeFieldName("drawingInfo");
      jsonGen.writeRawValue(drawingInfo.toJson());
    }
    if (timeOptions != null) {
      jsonGen.writeFieldName("layerTimeOptions");
      jsonGen.writeRawValue(timeOptions.toJson());
    }
  }

}
