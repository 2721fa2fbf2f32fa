package com.esri.core.internal.tasks.wms;

import com.esri.core.internal.io.handler.HttpClientUtil;
import com.esri.core.internal.tasks.CallableTask;
import com.esri.core.internal.tasks.TaskListener;
import com.esri.core.io.EsriServiceException;
import com.esri.core.io.UserCredentials;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/** 
 * Task that performs a GetCapabilities request of a WMS  
 */
public class GetCapabilitiesTask  extends CallableTask {
	private static final long serialVersionUID = 1L;
	private String baseUrl = null;
	private Map<String, String> parameters = null;
	
	
	@Override
	public Object compute() throws Exception {
		return getCapabilities();
	}

	/**
	 * Constructor
	 * 
	 * @param request 
	 * 				GetCapabilitiesRequest - request parameters
	 * @param url
	 * 				String - the url to WMS service
	 * @param userCredentials
	 *            UserCredentials - the credentials for authenticating at the WMS service
	 * @param callback
	 *            TaskListener<WmsCapabilities> - listener for the parsed WmsCapabilities object
	 */
	public GetCapabilitiesTask(GetCapabilitiesRequest request, String url, UserCredentials userCredentials, TaskListener<WmsCapabilities> callback)
	{
		// serviceUrl is set by the superclass call, so the URL can only be split after it.
		super(request, url, userCredentials, callback);
		
		// if the URL already contains query parameters, split them off.
		if(url.contains("?")) {
			// For example, "svc?map=a&v=1" gives baseUrl "svc" and {map=a, v=1}. With more than
			// one "?", baseUrl is still cut at the first one, but no URL parameters are kept.
			String[] urlParts = url.split("\\?");
			baseUrl = urlParts[0];
			
			// if there are already parameters on URL
			if(urlParts.length == 2) {
				String[] params = urlParts[1].split("&"); 
				parameters = new HashMap<String, String>();
				for(int i = 0; i< params.length; i++) {
					// Limit 2 keeps any "=" inside a value: "q=a=b" maps q to "a=b".
					String[] paramSplit = params[i].split("=", 2);
					parameters.put(paramSplit[0], paramSplit.length > 1 ? paramSplit[1] : "");
				}
				
			}
		}
		
		// Checked only after super and the URL split have run.
		if (request == null) {
			throw new EsriServiceException(
					"The WMS get capabilities task requires input parameters");		
		}else if(!request.isPost()) {
			throw new EsriServiceException(
					"At least one parameter is missing or incorrect. The parameter might be version number, layer names, spatial reference, bounds, width or height. ");
		}
	}

	/**
	 * Constructor
	 * 
	 * @param request 
	 * 				GetCapabilitiesRequest - request parameters
	 * @param url
	 * 				String - the url to WMS service	
	 * @param userCredentials
	 *            UserCredentials - the credentials for authenticating at the WMS service
	 */
	public GetCapabilitiesTask(GetCapabilitiesRequest request, String url, UserCredentials userCredentials) {
		this(request, url, userCredentials, null);
	}
	
	/**
	 * Performs a WMS GetCapabilities request.
	 * 
	 * @return An object of type WmsCapabilities
	 * @throws Exception
	 */
	public WmsCapabilities getCapabilities() throws Exception {
		InputStream stream;

		Map<String, String> params = request.getParams();
		// URL parameters are applied last, so on an exact key match (case included) the URL value
		// replaces the request's value.
		if(parameters != null) {
			params.putAll(parameters);
		}
		
		stream = HttpClientUtil.requestStream(baseUrl == null ? url : baseUrl, params, getRequestHandler());
		try {
		
		SAXParserFactory saxParserFactory=SAXParserFactory.newInstance();
		// keep the parser from resolving external entities and DTDs
		try {
			saxParserFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			saxParserFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			saxParserFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (Exception e) {
			// the parser does not support these features
		}
		SAXParser saxParser = saxParserFactory.newSAXParser();
		XMLReader xmlReader = saxParser.getXMLReader();
		WmsCapabilitiesHandler handler = new WmsCapabilitiesHandler();	
    xmlReader.setContentHandler(handler);
    InputSource source = new InputSource();
    // Supplying a character stream fixes the decoding to UTF-8, whatever encoding the XML prolog
    // declares.
    source.setCharacterStream(new InputStreamReader(stream, "UTF-8"));
    xmlReader.parse(source);
        
		return handler.getCapabilities();
		} finally {
			stream.close();
		}
	}
}
