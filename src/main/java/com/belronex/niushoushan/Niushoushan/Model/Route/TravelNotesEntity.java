/*
 * Groups travel notes under a title and creation date and derives summary values from them.
 * addTravelNote puts each new note at the front, and getIntroduction, getDate and getCoverImage
 * all read the first note, so those summaries follow the note most recently added through that
 * method. The copy constructor and copyMyself copy every note through the note's own copyMyself,
 * so the copy holds separate note objects and separate lists.
 */
package com.belronex.niushoushan.Niushoushan.Model.Route;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route.RouteTools;
import com.belronex.niushoushan.R;

import java.util.Date;
import java.util.LinkedList;

public class TravelNotesEntity {

    private String Title;

    private Date CreatedDate;

    private LinkedList<TravelNoteEntity> TravelNoteList;

    //Constructors
    public TravelNotesEntity(){
        // Sets CreatedDate to now, derives a yyyy-MM-dd title from it, and starts with no note
        // list.
        CreateEntityEntity();
    }

    public TravelNotesEntity(TravelNotesEntity srcEntity) {
        // A null source is treated like the no-argument constructor instead of failing; otherwise
        // the CreatedDate reference is shared rather than copied.
        if (srcEntity == null) {
            CreateEntityEntity();
        } else {
            this.Title = srcEntity.getTitle();
            this.CreatedDate = srcEntity.CreatedDate;
            if (srcEntity.getTravelNoteList() != null) {
                TravelNoteList = new LinkedList<>();
                for (TravelNoteEntity travelNoteEntity : srcEntity.getTravelNoteList()) {
                    TravelNoteList.addLast(travelNoteEntity.copyMyself());
                }
            } else {
                TravelNoteList = null;
            }
        }
    }

    // Utilities
    private void CreateEntityEntity() {
        CreatedDate = new Date(System.currentTimeMillis());
        Title = RouteTools.stringFromDate(CreatedDate, "yyyy-MM-dd");
        TravelNoteList = null;
    }

    /**
     * Getters, Setters
     */
    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public LinkedList<TravelNoteEntity> getTravelNoteList() {
        return TravelNoteList;
    }

    /**
     * Public utilities
     */
    /* getIntroduction() */
    public String getIntroduction() {
        // An empty or missing list yields an empty string, never null; the first note's own text
        // may still be null.
        String retVal = "";
        if (TravelNoteList != null && TravelNoteList.size() > 0) {
            retVal = TravelNoteList.getFirst().getText();
        }
        return retVal;
    }

    /* getDate() */
    public Date getDate() {
        // CreatedDate is used only when there are no notes; otherwise the first note's date wins,
        // even if it differs.
        Date retVal;
        if (TravelNoteList != null && TravelNoteList.size() > 0) {
            retVal = TravelNoteList.getFirst().getDate();
        } else {
            retVal = CreatedDate;
        }
        return retVal;
    }

    /* getImageCount() */
    public int getImageCount() {
        // Sums list sizes across notes, skipping notes whose image list is null; notes with 2,
        // null and 3 images give 5.
        int retVal = 0;
        if (TravelNoteList != null) {
            for (TravelNoteEntity travelNoteEntity : TravelNoteList) {
                if (travelNoteEntity.getImageNameList() != null) {
                    retVal += travelNoteEntity.getImageNameList().size();
                }
            }
        }
        return retVal;
    }

    /* getRecordingCount() */
    public int getRecordingCount() {
        // Counted the same way as images, from each note's recording list.
        int retVal = 0;
        if (TravelNoteList != null) {
            for (TravelNoteEntity travelNoteEntity : TravelNoteList) {
                if (travelNoteEntity.getRecordingEntityList() != null) {
                    retVal += travelNoteEntity.getRecordingEntityList().size();
                }
            }
        }
        return retVal;
    }

    /* getCoverImage() */
    public Bitmap getCoverImage(Context context) {
        // Only the first image of the first note is tried; if it is absent or loads as null, the
        // app logo drawable is converted instead, so an empty collection still gets a cover.
        Bitmap retVal = null;
        if (TravelNoteList != null && TravelNoteList.size() > 0) {
            TravelNoteEntity firstNote = TravelNoteList.getFirst();
            if (firstNote != null && firstNote.getImageNameList() != null && firstNote.getImageNameList().size() > 0) {
                String coverImageName = firstNote.getImageNameList().getFirst();
                retVal = RouteTools.loadImageFromDocuments(coverImageName);
            }
        }
        if (retVal == null) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.aboutus_logo);
            retVal = RouteTools.drawableToBitmap(drawable);
        }
        return retVal;
    }

    /* addTravelNote() */
    public void addTravelNote(TravelNoteEntity travelNoteEntity) {
        if (TravelNoteList == null) {
            TravelNoteList = new LinkedList<TravelNoteEntity>();
        }
        // New notes go to the front, which makes them the source of the introduction, date and
        // cover.
        TravelNoteList.addFirst(travelNoteEntity);
    }

    /* addTravelNoteLast() */
    public void addTravelNoteLast(TravelNoteEntity travelNoteEntity) {
        if (TravelNoteList == null) {
            TravelNoteList = new LinkedList<TravelNoteEntity>();
        }
        // Appending at the end leaves the first note, and so the summaries, unchanged unless the
        // list was empty.
        TravelNoteList.addLast(travelNoteEntity);
    }

    /* removeTravelNote() */
    public void removeTravelNote(TravelNoteEntity travelNoteEntity) {
        if (TravelNoteList != null) {
            TravelNoteList.remove(travelNoteEntity);
        }
    }

    /* removeTravelNoteAt() */
    public void removeTravelNoteAt(int atIndex) {
        if (TravelNoteList != null && atIndex >= 0 && atIndex < TravelNoteList.size()) {
            TravelNoteList.remove(atIndex);
        }
    }

    /* copyMyself(); */
    public TravelNotesEntity copyMyself() {
        return new TravelNotesEntity(this);
    }
}
