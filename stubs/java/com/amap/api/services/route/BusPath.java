/* Stand-in for the AMap search SDK class of this name (com.amap.api:search, old 2015 API), which cannot be had here. */
package com.amap.api.services.route;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One way from start to end: walks and rides. Parcels as its serialized form. */
public class BusPath implements Parcelable, Serializable {
    private final List<BusStep> steps = new ArrayList<BusStep>();
    private float walkDistance;
    private float distance;
    private long duration;

    void addStep(BusStep step, float walkMetres, float rideMetres, long seconds) {
        steps.add(step);
        walkDistance += walkMetres;
        distance += walkMetres + rideMetres;
        duration += seconds;
    }

    public List<BusStep> getSteps() {
        return steps;
    }

    public float getWalkDistance() {
        return walkDistance;
    }

    public float getDistance() {
        return distance;
    }

    /** Seconds. */
    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<BusPath> CREATOR = new Creator<BusPath>() {
        @Override
        public BusPath createFromParcel(Parcel in) {
            return (BusPath) in.readSerializable();
        }

        @Override
        public BusPath[] newArray(int size) {
            return new BusPath[size];
        }
    };
}
