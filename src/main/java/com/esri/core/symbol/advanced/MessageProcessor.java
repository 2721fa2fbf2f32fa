package com.esri.core.symbol.advanced;

import com.esri.android.io.ArcGisUtils;
import com.esri.android.map.GroupLayer;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.symbol.advanced.MessageProcessorInternal;
import com.esri.core.map.Graphic;
import com.esri.core.symbol.advanced.SymbolDictionary.DictionaryType;

import java.io.FileNotFoundException;

/**
 * Processes messages intended to update graphics on dynamic dictionary based group layers.
 *
 *
 */
public class MessageProcessor {
    /**
     * This value is the same as MessageGroupLayer's default folder, so both constructor paths look
     * in the same place.
     */
    protected static final String DEFAULT_DICTIONARY_FOLDER = "/sdcard/ArcGIS/SymbolDictionary/";

    private DictionaryType dictionaryType;
    private String symbolDictionaryPath;
    private SymbolDictionary symbolDictionary;

    private MessageProcessorInternal processorInternal;

    static {
        // This runs once when the class is first loaded, before any constructor can create the
        // internal processor.
        ArcGisUtils.initialize2();
    }

    /**
     * Constructs the message processor bound to a group layer. The Military
     * Symbol Dictionary files are expected to be present in the following
     * folder: "/sdcard/ArcGIS/SymbolDictionary/".
     *
     * @param dictionaryType
     *            the type of dictionary to use.
     * @param target
     *            a group layer to consume the messages and update the graphics
     *            accordingly.
     * @throws FileNotFoundException
     */
    public MessageProcessor(DictionaryType dictionaryType, GroupLayer target)
            throws FileNotFoundException {
        // Overloads are chosen by the static type of target. A MessageGroupLayer held in a
        // GroupLayer variable lands here and skips the null and already-bound checks.
        this(dictionaryType, target, DEFAULT_DICTIONARY_FOLDER);
    }

    /**
     * Constructs the message processor bound to a message group layer.
     *
     * @param dictionaryType
     *            the type of dictionary to use.
     * @param target
     *            a group layer to consume the messages and update the graphics
     *            accordingly.
     * @throws FileNotFoundException
     */
    public MessageProcessor(DictionaryType dictionaryType,
                            MessageGroupLayer target) throws FileNotFoundException {
        this(dictionaryType, target, DEFAULT_DICTIONARY_FOLDER);
    }

    /**
     * Constructs the message processor bound to a group layer.
     *
     * @param dictionaryType
     *            the type of dictionary to use.
     * @param target
     *            a group layer to consume the messages and update the graphics
     *            accordingly.
     * @param symbolDictionaryPath
     *            the directory path containing the Military Symbol Dictionary
     *            files.
     * @throws FileNotFoundException
     */
    public MessageProcessor(DictionaryType dictionaryType, GroupLayer target,
                            String symbolDictionaryPath) throws FileNotFoundException {
        // There is no null check on this path. A null target or dictionaryType throws
        // NullPointerException.
        processorInternal = new MessageProcessorInternal(
                dictionaryType.toString(), target.getID(),
                target.getAddGraphicsLayerRequestCallbackHandle(),
                symbolDictionaryPath);
        this.symbolDictionaryPath = symbolDictionaryPath;
        this.dictionaryType = dictionaryType;
    }

    /**
     * Constructs the message processor bound to a message group layer.
     *
     * @param dictionaryType
     *            the type of dictionary to use.
     * @param target
     *            a group layer to consume the messages and update the graphics
     *            accordingly.
     * @param symbolDictionaryPath
     *            the directory path containing the Military Symbol Dictionary
     *            files.
     * @throws FileNotFoundException
     */
    public MessageProcessor(DictionaryType dictionaryType,
                            MessageGroupLayer target, String symbolDictionaryPath)
            throws FileNotFoundException {
        if (target == null)
            throw new IllegalArgumentException(
                    "MessageGroupLayer cannot be null");

        // Only one processor may be bound per layer. MessageGroupLayer's own constructor passes
        // this check because its field is assigned after this constructor returns.
        if (target.getMessageProcessor() != null)
            throw new IllegalArgumentException(
                    "MessageGroupLayer already has the MessageProccesor bound to it");

        processorInternal = new MessageProcessorInternal(
                dictionaryType.toString(), target.getID(),
                target.getAddGraphicsLayerRequestCallbackHandle(),
                symbolDictionaryPath);
        this.symbolDictionaryPath = symbolDictionaryPath;
        this.dictionaryType = dictionaryType;
    }

    /**
     * The symbol dictionary associated to the dictionary type and path supplied
     * in the constructor.
     *
     * @return
     */
    public SymbolDictionary getSymbolDictionary() {
        // The dictionary is created lazily on first use. If the files are missing, the trace is
        // printed and null is returned, and the next call tries again.
        if (symbolDictionary == null) {
            try {
                symbolDictionary = new SymbolDictionary(dictionaryType,
                        this.symbolDictionaryPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return this.symbolDictionary;
    }

    /**
     * Process the message to modify the graphic representing the symbol
     * indicated by the message ID.
     *
     * @param message
     * @return true if the processing was successful, false otherwise.
     */
    public boolean processMessage(Message message) {
        return processorInternal.processMessage(message);
    }

    /**
     * Generates a message object for a given graphic.
     *
     * @param graphic
     *            the graphic to generate the messages for.
     * @return
     */
    public Message createMessageFrom(Graphic graphic) {
        return processorInternal.createMessageFromGraphic(graphic);
    }

    /**
     * Generates a message object for a given message ID.
     *
     * @param messageString
     *            the message ID to generate the message for.
     * @return
     */
    public Message createMessageFrom(String messageString) {
        return processorInternal.createMessageFromString(messageString);
    }

    /**
     * Represents the default spatial reference used for the messages.
     *
     * @return
     */
    public SpatialReference getDefaultMessageSpatialReference() {
        return processorInternal.getDefaultSpatialReference();
    }

    /**
     * Sets the default spatial reference used for the messages.
     *
     * @param spatialReference
     */
    public void setDefaultMessageSpatialReference(
            SpatialReference spatialReference) {
        processorInternal.setDefaultSpatialReference(spatialReference);
    }

    /**
     * Represents the dictionary type used for the symbol definition.
     *
     * @return
     */
    public DictionaryType getDictionaryType() {
        return this.dictionaryType;
    }

    /**
     * Represents the possible message types supported by the symbol associated
     * to this message processor.
     *
     * @return
     */
    public String[] getMessageTypesSupported() {
        return processorInternal.getMessageTypes();
    }

    /**
     * Returns the graphic identified by the given message id.
     *
     * @param id
     *            the message id of the graphic to find.
     * @return
     */
    public Graphic getGraphic(String id) {
        return processorInternal.getGraphic(id);
    }
}
