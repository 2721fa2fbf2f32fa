package com.esri.core.symbol.advanced;

import com.esri.android.map.GroupLayer;

import java.io.FileNotFoundException;

/**
 * Group layer that supports real-time updates using messages.
 * 
 *
 */
public class MessageGroupLayer extends GroupLayer {
  private static final String DEFAULT_DICTIONARY_FOLDER = "/sdcard/ArcGIS/SymbolDictionary/";

  private MessageProcessor messageProcessor;

  /**
   * Constructs a message group layer without a bound message processor.
   */
  public MessageGroupLayer()
  {
	  super();
  }

  /**
   * Constructs a message group layer. The Military Symbol Dictionary files are expected
   * to be present in the following folder: "/sdcard/ArcGIS/SymbolDictionary/".
   * 
   * @param dictionaryType  the dictionary type that the layer initially supports.
   * @throws FileNotFoundException
   */
  public MessageGroupLayer(SymbolDictionary.DictionaryType dictionaryType) throws FileNotFoundException  {
    this(dictionaryType, DEFAULT_DICTIONARY_FOLDER);
  }

  /**
   * Constructs a message group layer.
   * 
   * @param dictionaryType  the dictionary type that the layer initially supports.
   * @param symbolDictionaryPath  the directory path containing the Military Symbol Dictionary files.
   * @throws FileNotFoundException
   */
  public MessageGroupLayer(SymbolDictionary.DictionaryType dictionaryType, String symbolDictionaryPath) throws FileNotFoundException  {
    // This layer is passed before messageProcessor is assigned. So the processor's already-bound
    // check sees null and passes, even though this layer ends up holding it.
    messageProcessor = new MessageProcessor(dictionaryType, this, symbolDictionaryPath);
  }

  /**
   * Obtain the message processor that is bound to this message group layer.
   * 
   * @return
   */
  public MessageProcessor getMessageProcessor()
  {
    return messageProcessor;
  }
}
