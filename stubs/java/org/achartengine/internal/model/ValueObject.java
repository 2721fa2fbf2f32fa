// Stand-in for org.achartengine.internal.model.ValueObject, the chart library bundled (obfuscated) with the ArcGIS mapping SDK, which can't
// be had: only the members the tree calls.
package org.achartengine.internal.model;

/** What a chart holds under a tapped point. */
public class ValueObject {
}
