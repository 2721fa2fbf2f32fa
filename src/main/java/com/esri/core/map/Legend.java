package com.esri.core.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.esri.core.internal.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * <p>
 * A legend entry with an image, a label and its values.
 * </p>
 */
public class Legend {
    Bitmap image;
    String description;
    String label;
    String contentType;
    ArrayList<String> values;
    String url;

    public Legend() {
        values = new ArrayList<String>();
    }

    /**
     * Constructs an Legend object.
     * 
     * @param image
     *            The image
     * @param name
     *            The name of the image
     */
    public Legend(Bitmap image, String name) {
        super();
        values = new ArrayList<String>();
        this.image = image;
        label = name;
    }

    /**
     * Returns the legend image.
     * 
     * @return the image
     */
    public Bitmap getImage() {

        return image;
    }

    /**
     * Returns the legend label.
     * 
     * @return the label
     */
    public String getLabel() {

        return label;
    }

    /**
     * Returns the content type of the image.
     * 
     * @return the content type String
     */
    public String getContentType() {

        return contentType;
    }

    /**
     * Returns the values of this legend entry.
     * 
     * @return the values
     */
    public List<String> getValues() {
        // Returns the live list, so changes made through it alter this entry.
        return values;
    }

    /**
     * Construct a Legend object from a JsonParser.
     * 
     * @return Legend object.
     */
    public static Legend fromJson(JsonParser jp) throws Exception {
        // Returns null unless the parser is on an object start. values starts as an empty list,
        // and unknown keys are skipped with their nested content.
        Legend d = null;

        if (!JsonUtils.atObjectStart(jp)) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Lets the system reclaim the decoded pixels under memory pressure and decode them
            // again when they are needed.
            options.inPurgeable = true;

            d = new Legend();

            while (jp.nextToken() != JsonToken.END_OBJECT) {
                String name = jp.getCurrentName();
                jp.nextToken();

                if ("label".equals(name)) {
                    d.label = jp.getText();
                } else if ("url".equals(name)) {
                    d.url = jp.getText();
                } else if ("imageData".equals(name)) {
                    // Decodes the base64 text into bytes. If the bytes are not a decodable image,
                    // decodeByteArray returns null and image stays null.
                    byte[] byte_arr = jp.getBinaryValue();
                    if (byte_arr != null) {
                        d.image = BitmapFactory.decodeByteArray(byte_arr, 0,
                                byte_arr.length, options);
                    }
                }

                else if ("contentType".equals(name)) {
                    d.contentType = jp.getText();
                }

                else if ("values".equals(name)) {
                    // A value that is not an array leaves the list empty.
                    if (jp.getCurrentToken() == JsonToken.START_ARRAY) {
                        while (jp.nextToken() != JsonToken.END_ARRAY) {
                            String val = jp.getText();
                            d.values.add(val);
                        }
                    }
                } else {
                    // unknown token skip
                    jp.skipChildren();
                }
            }
        }
        return d;
    }
}
