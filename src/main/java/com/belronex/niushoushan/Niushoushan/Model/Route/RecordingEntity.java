/*
 * Holds a recording's name and duration and implements Parcelable so instances can travel inside
 * Android Bundles and Intents. Parcel output and the private Parcel constructor form a pair:
 * CREATOR rebuilds each object by reading the name and then the duration in exactly the order
 * writeToParcel wrote them.
 */
package com.belronex.niushoushan.Niushoushan.Model.Route;

import android.os.Parcel;
import android.os.Parcelable;

public class RecordingEntity implements Parcelable {
    private String name;
    private float duration;

    public static final Parcelable.Creator<RecordingEntity> CREATOR = new Parcelable.Creator<RecordingEntity>() {
        @Override
        public RecordingEntity createFromParcel(Parcel source) {
            return new RecordingEntity(source);
        }

        @Override
        public RecordingEntity[] newArray(int size) {
            return new RecordingEntity[size];
        }
    };
    
    // Constructors
    public RecordingEntity() {
        setName(null);
        setDuration(0);
    }

    public RecordingEntity(RecordingEntity srcEntity) {
        this(srcEntity.getName(), srcEntity.getDuration());
    }

    public RecordingEntity(String name, float duration) {
        setName(name);
        setDuration(duration);
    }

    /**
     * Getter, Setter
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    
    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    /**
     * Utilities
     */
    public RecordingEntity copyMyself() {
        // Returns a new object with the same name and duration by way of the copy constructor.
        return new RecordingEntity(this);
    }

    /**
     * Implement the Parcelable interface
     */
    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format; a new field must be written here and read at the same
        // position in the Parcel constructor, or every later value is read from the wrong place.
        dest.writeString(name);
        dest.writeFloat(duration);
    }

    private RecordingEntity(Parcel source) {
        name = source.readString();
        duration = source.readFloat();
    }
}
