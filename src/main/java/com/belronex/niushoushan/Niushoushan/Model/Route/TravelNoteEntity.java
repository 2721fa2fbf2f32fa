/*
 * Represents one travel note: title, text, date, image names, recordings and location, plus an id
 * that is recomputed from the date whenever setDate runs. The list and Location setters copy their
 * input, so a note does not keep the containers it was given, though the Date and the list
 * elements stay shared. getNewTravelNoteEntity builds a note from the current location, time and
 * nearby place, and the helper methods edit the image and recording lists in place, creating a
 * list on first add.
 */
package com.belronex.niushoushan.Niushoushan.Model.Route;

import android.content.Context;
import android.location.Location;

import com.belronex.hmmaplib.HMMap.HMAGSMap.AGSGeoBean.PoiEntity;
import com.belronex.hmmaplib.HMMap.HMLocation.HMLocationManager;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.HMMapManager.SpotBroadCastManager;

import java.util.Date;
import java.util.LinkedList;

public class TravelNoteEntity {

    private String id;
    private String title;
    private String text;
    private Date date;
    private LinkedList<String> imageNameList;
    private LinkedList<RecordingEntity> recordingEntityList;
    private Location location;

    // Constructors
    public TravelNoteEntity() {
        this(null, null, null, null, null, null);
    }

    /**
     * Copies through the setters, so the lists and Location are duplicated while the Date object
     * and the list elements stay shared; the id is rebuilt from the copied date.
     */
    public TravelNoteEntity(TravelNoteEntity srcEntity) {
        this(srcEntity.getTitle(),
            srcEntity.getText(),
            srcEntity.getDate(),
            srcEntity.getImageNameList(),
            srcEntity.getRecordingEntityList(),
            srcEntity.getLocation());
    }

    public TravelNoteEntity(String title, 
                            String text, 
                            Date travelDate,
                            LinkedList<String> imageNameList, 
                            LinkedList<RecordingEntity> recordingEntityList, 
                            Location location) {
        setTitle(title);
        setText(text);
        setDate(travelDate);
        setImageNameList(imageNameList);
        setRecordingEntityList(recordingEntityList);
        setLocation(location);
    }

    /**
     * Getters, Setters
     */
    public String getID() {
        return id;
    }

    /* title property */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /* text property */
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /* date property */
    public Date getDate() {
        return date;
    }

    /**
     * The id is the date formatted with pattern yyyyMMddHHmmss, so it has one-second resolution
     * and notes dated within the same second get equal ids; a null date clears the id.
     */
    public void setDate(Date travelDate) {
        this.date = travelDate;
        if (this.date != null) {
            this.id = RouteTools.stringFromDate(travelDate, "yyyyMMddHHmmss");
        } else {
            this.id = null;
        }
    }

    /* imageNames property */
    public LinkedList<String> getImageNameList() {
        return imageNameList;
    }

    public void setImageNameList(LinkedList<String> imageNames) {
        // Builds a fresh list and copies each name across, so later edits to the caller's list do
        // not reach this note; null keeps the list null rather than empty.
        if (imageNames != null) {
            this.imageNameList = new LinkedList<>();
            for (String imageName : imageNames) {
                this.imageNameList.addLast(imageName);
            }
        } else {
            this.imageNameList = null;
        }
    }

    /* recordingEntities property */
    public LinkedList<RecordingEntity> getRecordingEntityList() {
        return recordingEntityList;
    }

    public void setRecordingEntityList(LinkedList<RecordingEntity> recordingEntities) {
        if (recordingEntities != null) {
            this.recordingEntityList = new LinkedList<>();
            for (RecordingEntity recordingEntity : recordingEntities) {
                this.recordingEntityList.addLast(recordingEntity);
            }
        } else {
            this.recordingEntityList = null;
        }
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        // Location's copy constructor gives an independent object, so later changes to the
        // caller's Location do not alter the note.
        if (location != null) {
            this.location = new Location(location);
        } else {
            this.location = null;
        }
    }

    /**
     * Static utilities
     */
    public static TravelNoteEntity getNewTravelNoteEntity(Context context) {
        // Starts from the empty constructor, then fills location, date and title; setDate also
        // derives the id from the current time.
        TravelNoteEntity retVal = new TravelNoteEntity();

        // Get current location
        HMLocationManager locationManager = HMLocationManager.sharedInstance(context);
        // If this returns null, setLocation leaves the note without a location.
        Location currentLocation = locationManager.getCurrentLocation();
        retVal.setLocation(currentLocation);

        // Create current date
        Date date = new Date(System.currentTimeMillis());
        retVal.setDate(date);

        // Create title
        SpotBroadCastManager spotBroadCastManager = SpotBroadCastManager.sharedInstance(context);
        PoiEntity currentPoiEntity = spotBroadCastManager.getCurrentLocWithAddr();
        // The title is the current POI name followed by a nearby suffix; with no POI or an empty
        // name it falls back to the fixed unknown-place title.
        if (currentPoiEntity != null && !currentPoiEntity.getsPoiName().equals("")) {
            retVal.setTitle(String.format("%s附近", currentPoiEntity.getsPoiName()));
        } else {
            retVal.setTitle("未知地点");
        }

        // return
        return retVal;
    }

    /**
     * Public utilities
     */
    /* addImage() */
    public void addImage(String imageName) {
        // Created lazily, because the setters and deleteImage can leave the list null.
        if (imageNameList == null) {
            imageNameList = new LinkedList<>();
        }
        imageNameList.addLast(imageName);
    }

    /* removeImageAt() */
    public void removeImageAt(int atIndex) {
        // Out-of-range indexes and a null list are ignored without error; unlike deleteImage, this
        // keeps an emptied list instead of nulling it.
        if (imageNameList != null && atIndex >= 0 && atIndex < imageNameList.size()) {
            imageNameList.remove(atIndex);
        }
    }

    /* replaceImage() */
    public void replaceImage(String oldImageName, String newImageName) {
        if (imageNameList != null) {
            // Only the first match is replaced; for example with names a, b, a, replacing a with c
            // gives c, b, a.
            for (int i = 0; i < imageNameList.size(); ++i) {
                if (oldImageName.equals(imageNameList.get(i))) {
                    imageNameList.set(i, newImageName);
                    break;
                }
            }
        }
    }

    /* deleteImage() */
    public void deleteImage(String imageName) {
        if (imageNameList != null) {
            int index = imageNameList.indexOf(imageName);
            if (index != -1) {
                imageNameList.remove(index);
            }
            // empty list ?
            if (imageNameList.size() == 0) {
                imageNameList = null;
            }
        }
    }

    /* addRecording() */
    public void addRecording(RecordingEntity recordingEntity) {
        if (recordingEntityList == null) {
            recordingEntityList = new LinkedList<RecordingEntity>();
        }
        recordingEntityList.addLast(recordingEntity);
    }

    /* removeRecordingAt() */
    public void removeRecordingAt(int atIndex) {
        if (recordingEntityList != null && atIndex >= 0 && atIndex < recordingEntityList.size()) {
            recordingEntityList.remove(atIndex);
        }
    }

    /* deleteRecording() */
    public void deleteRecording(RecordingEntity recordingEntity) {
        if (recordingEntityList != null) {
            // RecordingEntity does not override equals, so this matches by object identity.
            recordingEntityList.remove(recordingEntity);
        }
    }

    /* findRecording() */
    public int findRecording(String recordingName) {
        // Yields the index of the first recording whose name equals recordingName, or -1 when
        // nothing matches.
        int retVal = -1;
        if (recordingName != null && recordingEntityList != null) {
            for (int i = 0; i < recordingEntityList.size(); ++i) {
                RecordingEntity recordingEntity = recordingEntityList.get(i);
                String thisRecordingName = recordingEntity.getName();
                if (thisRecordingName.equals(recordingName)) {
                    retVal = i;
                    break;
                }
            }
        }
        return retVal;
    }

    /* copyMyself(); */
    public TravelNoteEntity copyMyself() {
        // Goes through the full constructor, giving the same copy depth as the copy constructor:
        // new lists and Location, shared Date and elements.
        return new TravelNoteEntity(getTitle(), getText(), getDate(), getImageNameList(),
            getRecordingEntityList(), getLocation());
    }
}
