package com.esri.core.tasks.ags.na;

import com.esri.core.geometry.Geometry;
import com.esri.core.map.Graphic;

import java.util.Map;

/**
 * used for specifying locations.
 */
public class StopGraphic extends Graphic {

	private static final long	serialVersionUID	= 1L;

	public StopGraphic(Geometry geometry) {
		super(geometry, null);
	}
	/**
	 * Attributes read by this class:
	 * <br>Name - string with the name of the stop
	 * <br>Sequence - the sequence of the stop
	 * <br>RouteName - the name of the route the stop belongs to
	 * <br>TimeWindowStart - the start of the stop's time window
	 * <br>TimeWindowEnd - the end of the stop's time window
	 */
	public StopGraphic(Geometry geometry, Map<String, Object> attributes) {
		super(geometry, null, attributes, null);
	}

	/**
	 * A null graphic gives a stop with null geometry and null attributes.
	 */
	public StopGraphic(Graphic graphic) {
		this(graphic == null ? null : graphic.getGeometry(), graphic == null ? null : graphic
				.getAttributes());
	}

	/**
	 *  Gets the stop name.
	 * @return the stop name.
	 */
	public String getName() {
		return (String) attributes.get("Name");
	}

	/**
	 *  Sets the stop name.
	 * @param name the stop name.
	 */
	public void setName(String name) {
		// A null or empty name removes the key, so an empty name and no name are stored the same
		// way.
		if (name != null && name.length() > 0)
			attributes.put("Name", name);
		else if (attributes.containsKey("Name"))
			attributes.remove("Name");
	}

	/**
	 * Gets the route name.
	 * @return the route name.
	 */
	public String getRouteName() {
		return (String) attributes.get("RouteName");
	}

	/**
	 * Sets the route name.
	 * @param routeName the route name.
	 */
	public void setRouteName(String routeName) {
		if (routeName != null && routeName.length() > 0)
			attributes.put("RouteName", routeName);
		else if (attributes.containsKey("RouteName"))
			attributes.remove("RouteName");
	}

	/**
	 * Gets the sequence.
	 * @return the sequence.
	 */
	public int getSequence() {
		// The stored value must be an Integer. When it is absent, 0 is returned, which matches
		// setSequence, since 0 is never stored.
		Integer seq = (Integer) attributes.get("Sequence");
		return seq == null ? 0 : seq.intValue();
	}

	/**
	 * Sets the sequence.
	 * @param sequence the sequence.
	 */
	public void setSequence(int sequence) {
		// Only positive sequences are kept. Zero or a negative value clears the attribute.
		if (sequence > 0)
			attributes.put("Sequence", sequence);
		else if (attributes.containsKey("Sequence"))
			attributes.remove("Sequence");
	}

	/**
	 * Gets the time window start.
	 * @return the time window start.
	 */
	public long getTimeWindowStart() {
		// The stored value must be a Long. When it is absent, 0 is returned, so 0 reads as no time
		// window start.
		Long w = (Long) attributes.get("TimeWindowStart");
		return w == null ? 0		: w.longValue();
	}

	/**
	 * Sets the time window start.
	 * @param tws the time window start.
	 */
	public void setTimeWindowStart(long tws) {
		// Only positive values are kept. Zero or a negative value removes the window start.
		if (tws > 0)
			attributes.put("TimeWindowStart", tws);
		else if (attributes.containsKey("TimeWindowStart"))
			attributes.remove("TimeWindowStart");
	}

	/**
	 * Gets the time window end.
	 * @return the time window end.
	 */
	public long getTimeWindowEnd() {
		Long w = (Long) attributes.get("TimeWindowEnd");
		return w == null ? 0		: w.longValue();
	}

	/**
	 * Sets the time window end.
	 * @param twe the time window end.
	 */
	public void setTimeWindowEnd(long twe) {
		// Same rule as the window start: any value of 0 or less clears the attribute.
		if (twe > 0)
			attributes.put("TimeWindowEnd", twe);
		else if (attributes.containsKey("TimeWindowEnd"))
			attributes.remove("TimeWindowEnd");
	}
}
