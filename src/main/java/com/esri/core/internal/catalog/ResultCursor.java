package com.esri.core.internal.catalog;

import com.esri.core.internal.io.handler.JsonRequests;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.PriorityQueue;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * 
 * A ResultCursor is a generic wrapper class that allows traversing through the
 * search results.
 */
public class ResultCursor<T extends PageableResultType> implements
		Enumeration<T> {

	int totalCount = 0, startIndex = 0, pageSize = 0, nextStart = 0, position=0;
	String requestUrl="";
	HashMap<String,String> requestParams = null;
	
	Class<T> elementClass = null;
	Filter filter = null;
	List<T> elements = new ArrayList<T>();
	Catalog catalog;
	
	protected ResultCursor(Catalog catalog, String requestUrl, HashMap<String,String> requestParams, JsonParser jsonParser, Class<T> elementClass, Filter filter){
		this.elementClass = elementClass;
		this.filter = filter;
		this.requestUrl = requestUrl;
		this.requestParams = requestParams;
		this.catalog  = catalog;
		init(jsonParser);
	}
	
	protected void init(JsonParser jsonParser){
		try {

			jsonParser.enable(JsonParser.Feature.ALLOW_UNQUOTED_CONTROL_CHARS);

			while (jsonParser.nextToken() != JsonToken.END_OBJECT) {

				String key = jsonParser.getCurrentName();

				jsonParser.nextToken(); // move to value, or
										// START_OBJECT/START_ARRAY

				if (key.equals("total")) {
					totalCount = jsonParser.getIntValue();
				}

				else if (key.equals("start")) {
					startIndex = jsonParser.getIntValue();
				}

				else if (key.equals("num")) {
					pageSize = jsonParser.getIntValue();
				}

				else if (key.equals("nextStart")) {
					nextStart = jsonParser.getIntValue();
				}

				else if (key.equals("results")
						|| key.equals("relatedItems")) {
					if (jsonParser.getCurrentToken() == JsonToken.START_ARRAY) {
						// For each of the records in the array
						while (jsonParser.nextToken() != JsonToken.END_ARRAY) {
							// let a new element read the record from the parser
							T item = elementClass.newInstance();
							if (item.fromJson(jsonParser, this.filter, this.catalog))
								this.elements.add(item);
						}
					} else {
						throw new RuntimeException("Invalid Json response..");
					}
				}
			}
			
			// Without paging information the results are sorted using the elements' own ordering.
			if(startIndex==0 && pageSize==0 && nextStart==0){
				this.startIndex=0;
				this.totalCount = this.elements.size();
				
				int size = this.totalCount;
			    final ResultCursor outerInstance = this;
			    Comparator<T> comparator = new Comparator<T>() {
					@Override
					public int compare(T o1, T o2) {
						return o1.compare(o2);
					}
			    };
			    PriorityQueue<T> queue = new PriorityQueue<T>(Math.max(size, 1), comparator);
			    Iterator<T> it = this.elements.iterator();
			    while (it.hasNext()) {
			      queue.add(it.next());
			    }
			    
			    // pass the elements in the queue to the list
			    for(int i=this.elements.size()-1;i>=0;i--){
			    	this.elements.remove(i);
			    	this.elements.add(i, queue.remove());
			    }
			    this.pageSize = this.totalCount;
			    this.nextStart = -1; // marks the last page
			}
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Gets the total number of records in the result set.
	 */
	public int getCount() {

		return this.totalCount;
	}

	/**
	 * Positions the cursor at the start of the result set
	 */
	public void reset() {
		this.position=0; 
	}
	
	/**
	 * Returns whether the cursor has more elements.
	 */
	@Override
	public boolean hasMoreElements() {
		return this.position==this.totalCount?false:true;
	}
	
	/**
	 * Gets the next element from the result set
	 */
	@Override
	public T nextElement() {
		if(this.position==this.totalCount) 
			throw new NoSuchElementException();
		else {
			if(this.position>=this.elements.size() && this.nextStart>0){
				// fetch the next page
				fetchPage();
			}
			return this.elements.get(this.position++);
		}
	}
	
	/**
	 * Gets the next 10 elements
	 */
	public List<T> nextTenElements() {
		if(this.position==this.totalCount) 
			throw new NoSuchElementException();
		else {
			if(this.nextStart!=-1){
				if((this.elements.size()-position)<10)
					// fetch the next page
					fetchPage();
			}
			
			List<T> res;
			if(this.position+10<=this.totalCount) {
				res = this.elements.subList(position, position+10);
				position += 10;
			}else {
				res = this.elements.subList(position, this.totalCount);
				position = this.totalCount;
			}
			return res;
		}
	}
	
	/**
	 * Gets count of elements available (<=totalCount) 
	 */
	public int available() {
		return this.elements.size();
	}

	/**
	 * Seek the cursor to specified index
	 * @param index
	 * @exception IndexOutOfBoundsException
	 */
	public void seek(int index) throws IndexOutOfBoundsException {
		if(index<0 || index>=this.elements.size()) 
			throw new IndexOutOfBoundsException("Cannot seek the cursor to the specified position "+index);
		this.position=index;
	}
	
	/**
	 * Gets elements between the specified indexes (inclusive)
	 * @param startIndex
	 * @param endIndex
	 */
	public List<T> getElements(int startIndex, int endIndex) {
		while(true){
			if(endIndex>this.elements.size()-1 && this.elements.size()<this.totalCount){
				// fetch the next page
				int loaded = this.elements.size();
				fetchPage();
				if(this.elements.size()==loaded)
					break;
			}else
				break;
		}
			
		if(endIndex>=totalCount)
			return this.elements.subList(startIndex, this.totalCount);
		else
			return this.elements.subList(startIndex, endIndex+1);
	}

	/**
	 * Closes the cursor. Currently does nothing.
	 */
	public void close() {

	}
	
	private void fetchPage() {
		try{
			requestParams.put("start", nextStart+"");
			
			JsonParser jsonParser = JsonRequests.getJson(requestUrl, requestParams);
			init(jsonParser);
		}catch(Exception e){
			throw new RuntimeException(e);
		}
	}
}
