/*
 * Geoprocessing parameter whose value is a plain string. The value is set directly or read from a
 * JSON string token, is sent unchanged as the request value, and is the only thing equality and
 * hashing compare.
 */
package com.esri.core.tasks.ags.geoprocessing;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * A geoprocessing task input that represents a string data
 */
public class GPString extends GPParameter
{
    private static final long serialVersionUID = 1L;
    private String value;

    /**
     * create a string input
     * 
     * @param str
     */
    public GPString(String str) {
        // The argument becomes the parameter name, not the value; the value stays null until
        // setValue or fromJson.
        this.setParamName(str);
        // The dataType field is inherited from GPParameter.
        dataType = "GPString";
    }

    /**
     * create a string input
     */
    public GPString() {
        this("");
    }

    public String getValue()
    {
        return this.value;
    }

    /**
     * Sets the value for the geoprocesing task input paramters
     * 
     * @param value
     */
    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public void fromJson(JsonParser jp) throws Exception
    {
        // Only a string token is taken; any other token leaves the current value unchanged.
        if (jp.getCurrentToken() == JsonToken.VALUE_STRING) {
            this.value = jp.getText();
        }
    }

    @Override
    public String generateValueParams()
    {
        // Sent as the request value unchanged, so an unset value is passed on as null.
        return this.value;
    }

    @Override
    public int hashCode()
    {
        int prime = 31;
        int result = 1;
        // Only the value is hashed, so two parameters with different names but the same value hash
        // alike, matching equals.
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class must match, so a subclass instance never equals a GPString.
        if (getClass() != obj.getClass())
            return false;
        GPString other = (GPString) obj;
        if (this.value == null) {
            if (other.value != null)
                return false;
        }
        else if (!this.value.equals(other.value))
            return false;
        return true;
    }

    @Override
    public String toString()
    {
        return this.value;
    }
}
