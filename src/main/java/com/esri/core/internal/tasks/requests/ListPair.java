/*
 * Holds two string lists by reference, with getters and no setters.
 */
package com.esri.core.internal.tasks.requests;

import java.util.List;

public class ListPair
{
  private List<String> first;
  private List<String> second;

  public ListPair(List<String> first, List<String> second)
  {
    this.first = first;
    this.second = second;
  }

  public List<String> getFirst() {
    return this.first;
  }

  public List<String> getSecond() {
    return this.second;
  }
}
