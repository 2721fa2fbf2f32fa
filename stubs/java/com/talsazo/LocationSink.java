// Stand-in for the location SDK's com.talsazo.LocationSink (the SDK can't be had): the receiver that
// CellInfoCollector.start is given. Nothing in the tree calls a method on it, so it has none.
package com.talsazo;

public interface LocationSink {
}
