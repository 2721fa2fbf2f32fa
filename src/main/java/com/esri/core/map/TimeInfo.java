package com.esri.core.map;

import com.esri.core.internal.util.JsonUtils;

import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * Represents the time information of a layer.
 *
 */
public class TimeInfo {


	private String startTimeField;
	private String endTimeField;
	private String trackIdField;
	private TimeExtent timeExtent;
	private TimeReference timeReference;
	/**
	 * Stays 0 when the key is missing or its value is JSON null.
	 */
	private int timeInterval;
	private TimeOptions exportOptions;
	/**
	 * Defaults to Unknown rather than null, because equals calls timeIntervalUnits.equals without
	 * a null check.
	 */
	private TimeOptions.Units timeIntervalUnits = TimeOptions.Units.Unknown;

	/**
	 * Gets name of the field representing the start time for the layer.
     *
	 * @return String dates fields name.
     */
	public String getStartTimeField() {
		return startTimeField;
	}

	/**
	 * Gets name of the field representing the end time value for the layer.
	 *
	 * @return String dates fields name.
	 */
	public String getEndTimeField() {
		return endTimeField;
	}

	/**
	 * Gets name of the field representing the trackID values for the layer.
     *
	 * @return String trackID fields name.
     */
	public String getTrackIdField() {
		return trackIdField;
	}

	/**
	 * Gets the extent of the time-aware layer.
     *
	 * @return TimeExtent time extent.
     */
	public TimeExtent getTimeExtent() {
		return timeExtent;
	}

	/**
	 * Gets the time reference for the layer.
     *
	 * @return TimeReference time reference.
     */
	public TimeReference getTimeReference() {
		return timeReference;
	}

    /**
     * Gets the time interval value for this time-aware layer.
     *
	 * @return Time interval.
     */
	public int getTimeInterval() {
		return timeInterval;
	}

    /**
     * Gets the units for this time-aware layer's time interval value.
     *
	 * @return time interval units.
     */
	public TimeOptions.Units getTimeIntervalUnits() {
		return timeIntervalUnits;
	}

    /**
     * Gets options for exporting map images containing temporal data.
     *
	 * @return TimeOptions export options.
     */
	public TimeOptions getExportOptions() {
		return exportOptions;
	}


	public static TimeInfo fromJson(JsonParser node)
			throws JsonParseException, IOException {
		TimeInfo info = null;
		// Returns null unless the parser is on an object start.
		if (node.getCurrentToken() != JsonToken.START_OBJECT) {
			return info;
		}

		info = new TimeInfo();
		while (node.nextToken() != JsonToken.END_OBJECT) {
			String attribute = node.getCurrentName();
			// Moves to the value token. getCurrentName still returns the key at this point.
			node.nextToken();
			if ("startTimeField".equals(attribute))//$NON-NLS-1$
				info.startTimeField = node.getCurrentToken() != JsonToken.VALUE_NULL ? node.getText() : null;
			else if ("endTimeField".equals(attribute))//$NON-NLS-1$
				info.endTimeField = node.getCurrentToken() != JsonToken.VALUE_NULL ? node.getText() : null;
			else if ("trackIdField".equals(attribute)) {//$NON-NLS-1$
				// A JSON null leaves the field null. Reading getText on a null token would store
				// the text "null".
				if (node.getCurrentToken() != JsonToken.VALUE_NULL) {
					info.trackIdField = node.getText();
				}
			} else if ("timeExtent".equals(attribute)) {//$NON-NLS-1$

				// Expects exactly two epoch-millisecond values, for example [0, 86400000] for a
				// start at the epoch and an end one day later. Any other length leaves timeExtent
				// null. The calendars use the default time zone.
				long[] values = JsonUtils.readLongArray(node);

				if ((values != null) && (values.length == 2)) {
					Calendar start = new GregorianCalendar();
					Calendar end = new GregorianCalendar();

					start.setTimeInMillis(values[0]);
					end.setTimeInMillis(values[1]);

					info.timeExtent = new TimeExtent(start, end);
				}

			} else if ("timeReference".equals(attribute)) {//$NON-NLS-1$

				if (node.getCurrentToken() != JsonToken.VALUE_NULL) {
					info.timeReference = TimeReference.fromJson(node);
				}

			} else if ("timeInterval".equals(attribute)) {//$NON-NLS-1$

				if (node.getCurrentToken() != JsonToken.VALUE_NULL) {
					info.timeInterval = node.getIntValue();
				}

			} else if ("timeIntervalUnits".equals(attribute)) {//$NON-NLS-1$

				if (node.getCurrentToken() != JsonToken.VALUE_NULL) {
					info.timeIntervalUnits = TimeOptions.Units.fromString(node
							.getText());
				}

			} else if ("exportOptions".equals(attribute)) {//$NON-NLS-1$

				// Null tokens are not filtered here, unlike the other keys. Handling them is left
				// to TimeOptions.fromJson.
				info.exportOptions = TimeOptions.fromJson(node);

			} else
				node.skipChildren();
		}
		return info;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TimeInfo other = (TimeInfo) obj;
		if (startTimeField == null) {
			if (other.startTimeField != null)
				return false;
		} else if (!startTimeField.equals(other.startTimeField))
			return false;
		if (endTimeField == null) {
			if (other.endTimeField != null)
				return false;
		} else if (!endTimeField.equals(other.endTimeField))
			return false;
		if (trackIdField == null) {
			if (other.trackIdField != null)
				return false;
		} else if (!trackIdField.equals(other.trackIdField))
			return false;
		if (timeExtent == null) {
			if (other.timeExtent != null)
				return false;
		} else if (!timeExtent.equals(other.timeExtent))
			return false;
		if (timeReference == null) {
			if (other.timeReference != null)
				return false;
		} else if (!timeReference.equals(other.timeReference))
			return false;
		if (timeInterval != other.timeInterval)
			return false;
		// This relies on timeIntervalUnits never being null, which the field default ensures
		// unless it is set to null afterwards.
		if (!timeIntervalUnits.equals(other.timeIntervalUnits))
			return false;
		if (exportOptions == null) {
			if (other.exportOptions != null)
				return false;
		} else if (!exportOptions.equals(other.exportOptions))
			return false;
		return true;
	}

	/**
	 * This must stay consistent with equals. Every field that equals compares is included here.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((startTimeField == null) ? 0 : startTimeField.hashCode());
		result = prime * result
				+ ((endTimeField == null) ? 0 : endTimeField.hashCode());
		result = prime * result
				+ ((trackIdField == null) ? 0 : trackIdField.hashCode());
		result = prime * result
				+ ((timeExtent == null) ? 0 : timeExtent.hashCode());
		result = prime * result
				+ ((timeReference == null) ? 0 : timeReference.hashCode());
		result = prime * result + timeInterval;
		result = prime
				* result
				+ ((timeIntervalUnits == null) ? 0 : timeIntervalUnits
						.hashCode());
		result = prime * result
				+ ((exportOptions == null) ? 0 : exportOptions.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "TimeInfo [startTimeField=" + startTimeField
				+ ", endTimeField=" + endTimeField + ", trackIdField="
				+ trackIdField + ", timeExtent=" + timeExtent
				+ ", timeReference=" + timeReference + ", timeInterval="
				+ timeInterval + ", timeIntervalUnits=" + timeIntervalUnits
				+ ", exportOptions=" + exportOptions;
	}

}
