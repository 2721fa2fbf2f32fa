/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here. */
package com.amap.api.services.route;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteBusWalkItem implements Serializable {
    private final List<WalkStep> steps = new ArrayList<WalkStep>();

    RouteBusWalkItem(WalkStep step) {
        steps.add(step);
    }

    public List<WalkStep> getSteps() {
        return steps;
    }
}
