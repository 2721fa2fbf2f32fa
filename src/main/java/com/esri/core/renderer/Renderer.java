package com.esri.core.renderer;

import com.esri.core.symbol.Symbol;

import java.io.Serializable;

/**
 * A renderer defines a set of rules used to determine how to draw objects.
 *
 * See the concrete classes SimpleRenderer, ClassBreaksRenderer, DictionaryRenderer
 * for details.
 */
public interface Renderer<V> extends Serializable {

  /**
   * Get the symbol for a given V object.
   *
   * @param v -
   *          The V object for which to retrieve a symbol.(See the concrete classes)
   *
   * @return symbol for v
   */
  public abstract Symbol getSymbol(V v);

  /**
   * Generate JSON representation of this object. The caller is responsible for
   * inserting it into the correct place in a encompassing JSON packet.
   *
   * @return JSON representation or null if not applicable.
   * @throws Exception
   *           Any exception produced by the JSON utilities.
   */
  public abstract String toJson() throws Exception;
}
