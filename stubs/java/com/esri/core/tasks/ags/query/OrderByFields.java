// Stand-in for com.esri.core.tasks.ags.query.OrderByFields of the ArcGIS mapping SDK (ArcGIS Runtime for
// Android), which can't be had: the sort direction of an order-by field.
package com.esri.core.tasks.ags.query;

public enum OrderByFields { ASC, DESC }
