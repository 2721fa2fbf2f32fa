/*
 * A SAX handler that turns a WMS ServiceExceptionReport into a RuntimeException. errorMessage
 * stays null outside a report. At the report's start tag it becomes "", and after that each nested
 * element's code attribute and every text chunk is appended with ";" separators. The report's end
 * tag throws the accumulated text, which ends the parse. elementStack pairs each end tag with the
 * name its start tag pushed.
 */
package com.esri.core.internal.tasks.wms;

import java.io.Serializable;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class WmsExceptionHandler extends DefaultHandler implements Serializable {
	private static final long serialVersionUID = 1L;
	public static boolean strictMode = false;


	public WmsExceptionHandler() {
		super();
	}

	private Stack<String> elementStack = new Stack<String>();

	private String errorMessage = null;
	
	// Called at start of element
	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes attrs) 
	{
		String elementName = elementName(namespaceURI, localName, qName);
		elementStack.push(elementName);
		if ("ServiceExceptionReport".equals(elementName)) {
			// Starting from "" rather than null switches on collection for the nested elements and
			// text.
			errorMessage = "";
		} else if (errorMessage != null) {
			appendErrorCode(attrs);
    }
	} 
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// The name is taken from the stack, not from the end tag's arguments.
		String elementName = elementStack.pop();
		// Mismatched end tags are tolerated
		if (!elementName.equals(elementName(namespaceURI, localName, qName))) {
		}
		if ("ServiceExceptionReport".equals(elementName)) {
			String msg = errorMessage;
			// Cleared before throwing so a later report starts fresh.
			errorMessage = null;
			throw new RuntimeException(msg);
		}
	}

	@Override
	public void characters(char ch[], int start, int length) {
		// Whitespace-only chunks trim to "" but still append ";"; for example, a ServiceException
		// with code "X" and text "Bad" adds "code:X;Bad;".
		String s = new String(ch, start, length).trim();
		if (errorMessage != null) {
			appendError(s);
		}
	}
	
	private void appendErrorCode(Attributes attrs) {
		String code = getAttributeValue(attrs, "code");
		if (code != null)
			errorMessage += "code:" + code + ";";
	}
	
	private void appendError(String msg) {
		errorMessage += msg + ";";
	}
	
	protected String elementName(String namespaceURI, String localName, String qName) {
		// An empty namespace URI means the parse is not namespace-aware, so the qualified name is
		// used.
		return "".equals(namespaceURI) ? qName : localName;
	}
	
	protected static String getAttributeValue(Attributes attrs, String name) {		
		String value = null;
		if (attrs != null) {
			for (int i=0; i<attrs.getLength(); i++) {
				// Matches on local name, and the first match wins; the result is null when the
				// attribute is absent or attrs is null.
				if (attrs.getLocalName(i).equals(name)) {
					value = attrs.getValue(i);
					break;
				}
			}
		}
		return value;
	}
	
	protected static String[] getAttributeValues(Attributes attrs, String... names) {		
		// Slots line up with names by index and stay null for missing attributes or null attrs.
		String[] values = new String[names.length];
		if (attrs != null) {
			for (int n=0; n<names.length; n++) {
				for (int i=0; i<attrs.getLength(); i++) {
					if (attrs.getLocalName(i).equals(names[n])) {
						values[n] = attrs.getValue(i);
						break;
					}
				}
			}
		}
		return values;
	}
}
