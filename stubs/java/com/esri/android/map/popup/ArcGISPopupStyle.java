// Stand-in for com.esri.android.map.popup.ArcGISPopupStyle of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.android.map.popup;

import java.util.ArrayList;
import java.util.List;

import android.graphics.Color;
import android.graphics.Typeface;

public class ArcGISPopupStyle implements PopupStyle {

  public interface IPopupStylable {
    void applyStyle(ArcGISPopupStyle style, STYLE_ELEMENT element);

    java.util.Set<STYLE_ELEMENT> getRegisteredStyle();
  }

  public enum STYLE_ELEMENT {
    POPUP_BACKGROUND, POPUP_TITLE, FIELD_LABEL, FIELD_VALUE, SEPARATOR, MEDIA_CAPTION, MEDIA_FULLSCREEN_TITLE,
    MEDIA_FULLSCREEN_CAPTION
  }

  private final List<IPopupStylable> stylables = new ArrayList<IPopupStylable>();

  int popupBackgroundColor = Color.WHITE;
  int popupTitleColor = Color.BLACK, fieldLabelColor = Color.DKGRAY, fieldValueColor = Color.BLACK;
  int mediaCaptionColor = Color.DKGRAY, mediaFullScreenTitleColor = Color.WHITE, mediaFullScreenCaptionColor = Color.WHITE;
  int fieldSeparatorColor = Color.LTGRAY, fieldSeparatorWidth = 1;
  float popupTitleFontSize = 20, fieldLabelFontSize = 14, fieldValueFontSize = 16, mediaCaptionFontSize = 14;
  float mediaFullScreenTitleFontSize = 18, mediaFullScreenCaptionFontSize = 14;
  Typeface popupTitleFontType = Typeface.DEFAULT_BOLD, fieldLabelFontType = Typeface.DEFAULT,
      fieldValueFontType = Typeface.DEFAULT, mediaCaptionFontType = Typeface.DEFAULT,
      mediaFullScreenTitleFontType = Typeface.DEFAULT_BOLD, mediaFullScreenCaptionFontType = Typeface.DEFAULT;
  int popupTitleFontStyle = Typeface.BOLD, fieldLabelFontStyle = Typeface.NORMAL, fieldValueFontStyle = Typeface.NORMAL,
      mediaCaptionFontStyle = Typeface.NORMAL, mediaFullScreenTitleFontStyle = Typeface.BOLD,
      mediaFullScreenCaptionFontStyle = Typeface.NORMAL;
  boolean showFieldSeparator = true;
  android.view.View customFieldSeparator;

  public void registerStylable(IPopupStylable s) { stylables.add(s); }

  public void unregisterStylable(IPopupStylable s) { stylables.remove(s); }

  /**
   * Only the background colour has a setter in this stub, and only it is passed on to registered
   * stylables; every other getter keeps the fixed default set above, whereas the SDK class lets
   * each of these properties be set.
   */
  public void setPopupBackgroundColor(int color) {
    popupBackgroundColor = color;
    for (IPopupStylable s : stylables)
      if (s.getRegisteredStyle().contains(STYLE_ELEMENT.POPUP_BACKGROUND)) s.applyStyle(this, STYLE_ELEMENT.POPUP_BACKGROUND);
  }

  public int getPopupBackgroundColor() { return popupBackgroundColor; }
  public int getPopupTitleColor() { return popupTitleColor; }
  public float getPopupTitleFontSize() { return popupTitleFontSize; }
  public Typeface getPopupTitleFontType() { return popupTitleFontType; }
  public int getPopupTitleFontStyle() { return popupTitleFontStyle; }
  public int getFieldLabelColor() { return fieldLabelColor; }
  public float getFieldLabelFontSize() { return fieldLabelFontSize; }
  public Typeface getFieldLabelFontType() { return fieldLabelFontType; }
  public int getFieldLabelFontStyle() { return fieldLabelFontStyle; }
  public int getFieldValueColor() { return fieldValueColor; }
  public float getFieldValueFontSize() { return fieldValueFontSize; }
  public Typeface getFieldValueFontType() { return fieldValueFontType; }
  public int getFieldValueFontStyle() { return fieldValueFontStyle; }
  public int getFieldSeparatorColor() { return fieldSeparatorColor; }
  public int getFieldSeparatorWidth() { return fieldSeparatorWidth; }
  public boolean isShowFieldSeparator() { return showFieldSeparator; }
  public android.view.View getCustomFieldSeparator() { return customFieldSeparator; }
  public int getMediaCaptionColor() { return mediaCaptionColor; }
  public float getMediaCaptionFontSize() { return mediaCaptionFontSize; }
  public Typeface getMediaCaptionFontType() { return mediaCaptionFontType; }
  public int getMediaCaptionFontStyle() { return mediaCaptionFontStyle; }
  public int getMediaFullScreenTitleColor() { return mediaFullScreenTitleColor; }
  public float getMediaFullScreenTitleFontSize() { return mediaFullScreenTitleFontSize; }
  public Typeface getMediaFullScreenTitleFontType() { return mediaFullScreenTitleFontType; }
  public int getMediaFullScreenTitleFontStyle() { return mediaFullScreenTitleFontStyle; }
  public int getMediaFullScreenCaptionColor() { return mediaFullScreenCaptionColor; }
  public float getMediaFullScreenCaptionFontSize() { return mediaFullScreenCaptionFontSize; }
  public Typeface getMediaFullScreenCaptionFontType() { return mediaFullScreenCaptionFontType; }
  public int getMediaFullScreenCaptionFontStyle() { return mediaFullScreenCaptionFontStyle; }
}
