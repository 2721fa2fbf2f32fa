/*
 * Symbol with no state of its own: both constructors ignore their arguments, toJson returns null,
 * and copy returns a new empty instance.
 */
package com.esri.core.symbol;

import org.codehaus.jackson.JsonNode;

/**
 * The base class for multi-layer symbols.
 */
public class MultiLayerSymbol implements Symbol {

  private static final long serialVersionUID = 1L;

  public MultiLayerSymbol() {

  }

  public MultiLayerSymbol(JsonNode json) {

  }

  @Override
  public String toJson() throws Exception {
    return null;
  }

  @Override
  public MultiLayerSymbol copy() throws Exception {
    return new MultiLayerSymbol();
  }
}
