// Stand-in for com.esri.core.symbol.advanced.SymbolDictionary of the ArcGIS mapping SDK (ArcGIS Runtime for Android), which can't be had:
// only the members the tree calls.
package com.esri.core.symbol.advanced;

import java.io.File;
import java.io.FileNotFoundException;

/** A military symbol dictionary on disk, of one of the two standards. */
public class SymbolDictionary {

  public enum DictionaryType { Mil2525C, App6B }

  public SymbolDictionary(DictionaryType type, String path) throws FileNotFoundException {
    if (path == null || !new File(path).exists()) throw new FileNotFoundException("symbol dictionary not found: " + path);
  }
}
