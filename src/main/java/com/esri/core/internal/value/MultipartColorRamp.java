package com.esri.core.internal.value;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonNode;

/**
 * A ramp built from an ordered list of other ramps, which can also be used directly as a List.
 * Every List method works on the internal list.
 */
public class MultipartColorRamp extends ColorRamp implements List<ColorRamp>{

	private ArrayList<ColorRamp> colorRamps;
	
	public MultipartColorRamp() {
		super("multipart");
		colorRamps = new ArrayList<ColorRamp>();
	}	
	
	public MultipartColorRamp(JsonNode source) {
		super(source);
		colorRamps = new ArrayList<ColorRamp>();
		// findValue also searches nested nodes and returns the first "colorRamps" it finds.
		JsonNode colorRampJsonNode = source.findValue("colorRamps");

		if (colorRampJsonNode != null) {
			if (colorRampJsonNode.isArray()) {
				for (JsonNode oneColorRampJsonNode : colorRampJsonNode) {
					ColorRamp oneColorRamp = null;
					// Only entries of type "algorithmic" are kept. Entries of any other type are
					// dropped without notice.
					if ("algorithmic".equals(
							oneColorRampJsonNode.findValue("type").getValueAsText())) {
						   oneColorRamp = new AlgorithmicColorRamp(oneColorRampJsonNode);
					}
					
					if (oneColorRamp != null) {
						colorRamps.add(oneColorRamp);
					}
				}
			}
		}

	}	

	/**
	 * Adds a new ColorRamp to the MultipartColorRamp.
	 * 
	 * @param colorRamp The ColorRamp to add to the MultipartColorRamp.
	 * @return True if the operation succeeds, false otherwise. In particular,
	 *         false is returned if the ColorRamp is a MultipartColorRamp.
	 */
	public boolean addColorRamp(ColorRamp colorRamp) {
		// Rejects nested multipart ramps. add(ColorRamp) goes through this check, but insert, set
		// and addAll do not.
		if (!(colorRamp instanceof MultipartColorRamp)) {
			return colorRamps.add(colorRamp);
		}
		return false;
	}

	/**
	 * Returns the number of ColorRamps in the MultipartColorRamp.
	 */
	@Override
	public int size() {
		return colorRamps.size();
	}
	
	@Override
	public boolean isEmpty() {
		return colorRamps.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return colorRamps.contains(o);
	}

	@Override
	public Iterator<ColorRamp> iterator() {
		// The iterator is backed by the internal list, so removing through it removes from this
		// ramp.
		return colorRamps.iterator();
	}

	@Override
	public Object[] toArray() {
		return colorRamps.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return colorRamps.toArray(a);
	}

	@Override
	public boolean remove(Object o) {
		return colorRamps.remove(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return colorRamps.containsAll(c);
	}

	@Override
	public boolean addAll(Collection<? extends ColorRamp> c) {
		return colorRamps.addAll(c);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return colorRamps.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return colorRamps.retainAll(c);
	}

	@Override
	public void clear() {
		colorRamps.clear();
	}

	@Override
	public boolean addAll(int index, Collection<? extends ColorRamp> c) {
		return colorRamps.addAll(index, c);
	}

	/**
	 * Inserts the given colorRamp at the given index in the MultipartColorRamp.
	 * @param colorRamp The colorRamp to add to the MultipartColorRamp.
	 * @param index The index of the element in the MultipartColorRamp. An exception is thrown
	 * if index is out of the range.
	 */
	public void insertColorRamp(int index, ColorRamp colorRamp) {
		colorRamps.add(index, colorRamp);
	}
	
	/**
	 * Set the given ColorRamp at the given index in the MultipartColorRamp, replacing the ColorRamp that was at that
	 * index before. 
	 * @param colorRamp The given ColorRamp.
	 * @param index The index of the element in the MultipartColorRamp. An exception is thrown
	 * if index is out of the range.
	 * @return A reference to the element replaced.
	 */
	public ColorRamp setColorRamp(int index, ColorRamp colorRamp) {
		return colorRamps.set(index, colorRamp);
	}

	@Override
	public ColorRamp get(int index) {
		return getColorRamp(index);
	}
	
	/**
	 * Get the ColorRamp stored at the given position.
	 * @param index The index of the ColorRamp in the MultipartColorRamp. An exception is thrown
	 * if index is out of the range.
	 * @return The ColorRamp found at the given index in the MultipartColorRamp.
	 */
	public ColorRamp getColorRamp(int index) {
		return colorRamps.get(index);
	}

	@Override
	public ColorRamp remove(int index) {
		return removeColorRamp(index);
	}
	
	/**
	 * Removes the ColorRamp at the given index in the MultipartColorRamp, moving the ColorRamps after it by one position.
	 * @param index The index of the element in the MultipartColorRamp. An exception is thrown
	 * if index is out of the range.
	 * @return A reference to the ColorRamp that was at the given index.
	 */
	public ColorRamp removeColorRamp(int index) {
		return colorRamps.remove(index);
	}

	@Override
	public int indexOf(Object o) {
		return colorRamps.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return colorRamps.lastIndexOf(o);
	}

	@Override
	public ListIterator<ColorRamp> listIterator() {
		return colorRamps.listIterator();
	}

	@Override
	public ListIterator<ColorRamp> listIterator(int index) {
		return colorRamps.listIterator(index);
	}

	@Override
	public List<ColorRamp> subList(int fromIndex, int toIndex) {
		// The returned view is backed by this ramp, so changes to it show up here.
		return colorRamps.subList(fromIndex, toIndex);
	}

	@Override
	public void add(int index, ColorRamp colorRamp) {
		insertColorRamp(index, colorRamp);
	}

	@Override
	public boolean add(ColorRamp colorRamp) {
		return addColorRamp(colorRamp);
	}

	/**
	 * Add the MultipartColorRamp specific fields.
	 */
	@Override
	protected void writeFields(JsonGenerator writer) throws IOException, JsonGenerationException, Exception {
		// The base fields are written first, inside the object the caller opened, and then the
		// "colorRamps" array.
		super.writeFields(writer);
		writer.writeArrayFieldStart("colorRamps");
		for (ColorRamp colorRamp : colorRamps) {
			// Each child's toJson() is written raw, so it must already be a complete JSON value.
			writer.writeRawValue(colorRamp.toJson());
		}
		writer.writeEndArray();
	}

	@Override
	public ColorRamp set(int index, ColorRamp element) {
		return setColorRamp(index, element);
	}

}
