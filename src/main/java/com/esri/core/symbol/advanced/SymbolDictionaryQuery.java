package com.esri.core.symbol.advanced;

import java.util.ArrayList;
import java.util.List;

/**
 * A query of keywords and filters that can be passed to the find symbols method of a symbol dictionary.
 * 
 */
@Deprecated
public class SymbolDictionaryQuery
{

  /**
   * Both lists are only exposed as copies.
   */
  private ArrayList<SymbolDictionaryFilter> filters = new ArrayList<SymbolDictionaryFilter>();
  private ArrayList<String> keywords = new ArrayList<String>();

  /**
   * Creates a query with an empty list of keywords and filters.
   */
  public SymbolDictionaryQuery ()
  {
    // Do nothing
  }

  /**
   * Adds a SymbolDictionaryFilter to a query.
   * 
   * @param filter The filter to add to the query.
   */
  public void addFilter(SymbolDictionaryFilter filter)
  {
    // Filters that are null or have no name are silently dropped.
    if (filter != null && filter.getName() != null)
      filters.add(filter);
  }

  /**
   * Adds a keyword to the query.
   * 
   * @param keyword The keyword to add to the query.
   */
  public void addKeyword(String keyword)
  {
    // Null keywords are silently dropped; duplicates are kept.
    if (keyword != null)
      keywords.add(keyword);
  }

  /**
   * Clears the query data. Useful for reusing queries.
   */
  public void clear ()
  {
    filters.clear();
    keywords.clear();
  }

  /**
   * Returns a list of the filters in this query.
   * 
   * @return The list of filters in the query.
   */
  public List<SymbolDictionaryFilter> getFilters ()
  {
    // A copy, so changing the returned list does not change the query.
    return new ArrayList<SymbolDictionaryFilter>(filters);
  }

  /**
   * Returns a list of the keywords in the query.
   * 
   * @return A list of the keywords in this query.
   */
  public List<String> getKeywords ()
  {
    return new ArrayList<String>(keywords);
  }

  /**
   * Removes a filter from the query containing this filter.
   * 
   * @param filter The filter to remove from the query.
   */
  public void removeFilter(SymbolDictionaryFilter filter)
  {
    // Removes only the first equal filter, since duplicates may have been added.
    filters.remove(filter);
  }

  /**
   * Removes a keyword from the query.
   * 
   * @param keyword The keyword to remove from the query.
   */
  public void removeKeyword(String keyword)
  {
    // Removes only the first equal keyword, since duplicates may have been added.
    keywords.remove(keyword);
  }
}
