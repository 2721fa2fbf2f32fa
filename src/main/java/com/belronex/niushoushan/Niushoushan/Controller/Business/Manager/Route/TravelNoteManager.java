/*
 * Keeps travel notes grouped by day in memory, persists them to a line-based text file, and keeps
 * a deep snapshot that can replace the live list to discard edits. The single instance loads the
 * file once and then snapshots it. addNote(poiID) turns a spot into a note and adds it to today's
 * group, downloading an image first on a background thread when the spot has image URLs. Every
 * save rewrites the whole file, then deletes stored image and recording files that neither the
 * live list nor the snapshot names. Several mutators report changes through one optional listener.
 */
package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Route;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;

import com.belronex.hmandlib.util.DebugLogUtil.HMLoggerUtil;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Dao.TourismService.SpotDao;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.Route.RecordingEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNoteEntity;
import com.belronex.niushoushan.Niushoushan.Model.Route.TravelNotesEntity;
import com.belronex.niushoushan.Niushoushan.Model.TourismService.SpotEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;

public class TravelNoteManager {

    private Context context;
    private static TravelNoteManager travelNoteManager = null;
    /**
     * Live day groups, newest first: new groups go to the head, and getCurrentTravelNotes only
     * inspects the first one. Stays null when the notes file is missing or unreadable, until a
     * group is added.
     */
    private LinkedList<TravelNotesEntity> travelNotesList;
    /**
     * Deep copy taken by backupData. withDrawSaveTravelNotesArray restores it, and clearResources
     * keeps the files it names.
     */
    private LinkedList<TravelNotesEntity> travelNotesListCopy;
    /**
     * Name of the notes file inside RouteTools.getTravelNoteDir().
     */
    private String fileName;
    /**
     * Only one listener is held, so setting a new one replaces the old. The background image path
     * in addNote clears it while it adds a note.
     */
    private TravelNoteListener travelNoteListener;
    private static final HMLoggerUtil logger = HMLoggerUtil.getLog(TravelNoteManager.class);

    public interface TravelNoteListener {
        public void travelNoteChanged();
    }

    /**
     * Loading must come before backupData so the first snapshot matches what is on disk. No
     * listener can be set yet, so loading fires no notifications.
     */
    private TravelNoteManager(Context context) {
        this.context = context;
        this.fileName = "travel.notes";
        loadTravelNotesArray();
        backupData();
    }

    /**
     * Created lazily under the class lock. Only the context from the first call is kept; contexts
     * passed later are ignored.
     */
    public static synchronized TravelNoteManager sharedInstance(Context context) {
        if (travelNoteManager == null) {
            travelNoteManager = new TravelNoteManager(context);
        }
        return travelNoteManager;
    }

    public void setTravelNoteListener(TravelNoteListener travelNoteListener) {
        this.travelNoteListener = travelNoteListener;
    }

    public LinkedList<TravelNotesEntity> getTravelNotesList() {
        return travelNotesList;
    }

    /**
     * Linear scan over every note of every group that returns the first note with an equal ID, or
     * null if none matches. The comparison is called on ID, so the argument must not be null.
     */
    public TravelNoteEntity findByID(String ID) {
        for (TravelNotesEntity travelNotesEntity : travelNotesList) {
            for (TravelNoteEntity travelNoteEntity : travelNotesEntity.getTravelNoteList()) {
                if (ID.equals(travelNoteEntity.getID())) {
                    return travelNoteEntity;
                }
            }
        }

        return null;
    }

    /**
     * An empty group still counts as data. getCurrentTravelNotes can insert such a group, so this
     * can return true when no note exists.
     */
    public boolean hasAvailableData() {
        if (null == travelNotesList) {
            return false;
        }

        return travelNotesList.size() != 0;
    }

    /**
     * Returns false for a null poiID, an unknown spot, a duplicate or a thrown exception. It
     * returns true when the spot detail is null, even though nothing is added then. On the image
     * path, true means the note is scheduled, not yet in the list.
     */
    public boolean addNote(String poiID) {
        if (null == poiID) {
            return false;
        }

        SpotDao spotDao = new SpotDao(context);
        String spotID = spotDao.getSpotID(poiID);

        if (spotID == null) {
            logger.debug("lingzhang", "automatic generate travel note: can not get spotID from poiID");
            return false;
        }

        SpotEntity spotEntity = null;

        try {
            spotEntity = spotDao.getSpotDetail(spotID, LanguageManager.getInstance(context).getCurrentLnaguage());

            if (spotEntity == null) {
                return true;
            }

            // This call can create today's group and put it at the head, with a notification, even
            // if the duplicate check below then rejects the note.
            final TravelNotesEntity currentNotes = getCurrentTravelNotes();

            if (null != currentNotes.getTravelNoteList()) {
                for (TravelNoteEntity travelNoteEntity : currentNotes.getTravelNoteList()) {
                    // Only today's group is checked. Two points count as the same when both
                    // latitude and longitude differ by less than 1e-5 degrees. Example: latitudes
                    // 30.123456 and 30.123460 differ by 0.000004, so with equal longitudes the
                    // spot is treated as already added.
                    if ((Math.abs(spotEntity.getdPoiLat() - travelNoteEntity.getLocation().getLatitude()) < 1.0e-05)
                            && (Math.abs(spotEntity.getdPoiLng() - travelNoteEntity.getLocation().getLongitude()) < 1.0e-05)) {
                        logger.debug("lingzhang", "already added, poiID: " + poiID);
                        return false;
                    }
                }
            }

            logger.debug("lingzhang", "addNote, poiID: " + poiID);

            final TravelNoteEntity fixedNote = new TravelNoteEntity();
            fixedNote.setTitle(spotEntity.getsSpotName());

            // This time stamps the note and later names its downloaded image file.
            long currTime = System.currentTimeMillis();
            fixedNote.setDate(new Date(currTime));

            Location tmpLoc = new Location("");
            tmpLoc.setLatitude(spotEntity.getdPoiLat());
            tmpLoc.setLongitude(spotEntity.getdPoiLng());
            fixedNote.setLocation(tmpLoc);

            final String url = spotEntity.getsImageUrl();

            // The URL field may list several candidate images separated by ';'.
            if (url != null && !url.isEmpty()) {
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        String[] tmpArray = url.split(";");

                        Bitmap bitmap = null;
                        String tmpURL = null;

                        // Tries the candidates in order and stops at the first that downloads. The
                        // first is always tried. Example: for "a;b", if a fails then b is fetched;
                        // if both fail, bitmap stays null and the note is added without an image.
                        int k = 0;
                        do {
                            tmpURL = tmpArray[k++];
                            bitmap = RouteTools.imageWithUrl(tmpURL);

                            if (bitmap == null) {
                                logger.debug("lingzhang", String.format("image = %s download failed!", tmpURL));
                            }
                        } while (bitmap == null && k < tmpArray.length);

                        // The image is stored under the same lock as the add and save, so
                        // clearResources never sees it before the note naming it is in the list.
                        synchronized (TravelNoteManager.this) {
                            if (bitmap != null) {
                                // The file name is the note time to the millisecond plus ".jpg",
                                // in the pattern yyyyMMddHHmmssSSS.
                                String fileName = String.format("%s.jpg", RouteTools.stringFromDate(fixedNote.getDate(), "yyyyMMddHHmmssSSS"));

                                try {
                                    RouteTools.saveImageToDocuments(bitmap, fileName);
                                    // The name is recorded only after the file was written, so a
                                    // failed save leaves the note without a reference to it.
                                    fixedNote.addImage(fileName);
                                    logger.debug("lingzhang", String.format("image = %s downloaded!", tmpURL));
                                } catch (Exception e) {
                                    logger.debug("lingzhang", String.format("image = %s save failed!", fileName));
                                }
                            }

                            // Suppress change notifications while the note is added from this background thread
                            TravelNoteListener backup = null;
                            if (travelNoteListener != null) {
                                backup = travelNoteListener;
                                travelNoteListener = null;
                            }

                            // Adds to the group captured before the thread started. Saving next
                            // also prunes orphaned files, and backupData afterwards refreshes the
                            // snapshot to include the new note.
                            TravelNoteManager.this.addNote(fixedNote, currentNotes);
                            TravelNoteManager.this.saveTravelNotesArray();
                            TravelNoteManager.this.backupData();

                            if (backup != null) {
                                travelNoteListener = backup;
                            }
                        }
                    }
                };

                // The download runs off the caller's thread, so addNote returns before the note
                // exists.
                Thread thread = new Thread(r);
                thread.start();
            } else {
                // Same add, save and snapshot as the background path, but on the caller's thread
                // and with the listener left in place, so it may be notified.
                addNote(fixedNote, currentNotes);
                saveTravelNotesArray();
                backupData();
            }

            return true;
        } catch (Exception e) {
            logger.debug("lingzhang", "automatic generate travel note: can not get spot entity from spotID");

            return false;
        }
    }

    /**
     * Runs under the instance lock shared with save, backup and the image thread. When the target
     * is the current group and the note's day differs from the group's day, the note is added
     * silently. Otherwise it is added and the listener is notified. Evaluating the condition calls
     * getCurrentTravelNotes, which can itself insert a new head group.
     */
    public void addNote(TravelNoteEntity travelNoteEntity, TravelNotesEntity travelNotesEntity) {
        synchronized (this) {
            if (travelNoteEntity == null) {
                return;
            }

            if (travelNotesEntity == null) {
                return;
            }

            if (travelNotesEntity == getCurrentTravelNotes() && !compareDate(travelNoteEntity.getDate(), travelNotesEntity.getDate())) {
                getCurrentTravelNotes().addTravelNote(travelNoteEntity);
            } else {
                travelNotesEntity.addTravelNote(travelNoteEntity);

                if (travelNoteListener != null) {
                    travelNoteListener.travelNoteChanged();
                }
            }
        }
    }

    /**
     * Removes the note from the given group only. The group stays in the list even when it becomes
     * empty. Nothing is written to disk until saveTravelNotesArray runs, and this method takes no
     * lock.
     */
    public void deleteNote(TravelNoteEntity travelNoteEntity, TravelNotesEntity travelNotesEntity) {
        if (travelNoteEntity == null) {
            return;
        }

        if (travelNotesEntity == null) {
            return;
        }

        travelNotesEntity.removeTravelNote(travelNoteEntity);

        if (travelNoteListener != null) {
            travelNoteListener.travelNoteChanged();
        }
    }

    /**
     * Finds oldNote by identity (==), not equals, and puts newNote at the same position so order
     * is kept. It fires no notification and does not save. An oldNote that is not found leaves
     * everything unchanged.
     */
    public void replaceNote(TravelNoteEntity oldNote, TravelNoteEntity newNote) {
        if (oldNote == null || newNote == null) {
            return;
        }

        if(travelNotesList == null) {
            return;
        }

        LinkedList<TravelNoteEntity> travelNoteEntityLinkedList = null;
        int index = -1;

        // The label lets the break leave both loops at the first match.
        outloop:
        for (TravelNotesEntity travelNotesEntity : travelNotesList) {
            for (int i = 0; i < travelNotesEntity.getTravelNoteList().size(); i++) {
                TravelNoteEntity travelNoteEntity = travelNotesEntity.getTravelNoteList().get(i);
                if (travelNoteEntity == oldNote) {
                    travelNoteEntityLinkedList = travelNotesEntity.getTravelNoteList();
                    index = i;
                    break outloop;
                }
            }
        }

        if (travelNoteEntityLinkedList != null && index != -1) {
            travelNoteEntityLinkedList.remove(index);
            travelNoteEntityLinkedList.add(index, newNote);
        }
    }

    /**
     * Head insertion keeps the newest group first, which getCurrentTravelNotes depends on.
     */
    public void addNotes(TravelNotesEntity travelNotesEntity) {
        if (travelNotesEntity == null) {
            return;
        }

        if (travelNotesList == null) {
            travelNotesList = new LinkedList<TravelNotesEntity>();
        }

        travelNotesList.addFirst(travelNotesEntity);

        if (travelNoteListener != null) {
            travelNoteListener.travelNoteChanged();
        }
    }

    /**
     * Loading uses this so groups keep the order they have in the file.
     */
    public void addNotesToBack(TravelNotesEntity travelNotesEntity) {
        if (travelNotesEntity == null) {
            return;
        }

        if (travelNotesList == null) {
            travelNotesList = new LinkedList<TravelNotesEntity>();
        }

        travelNotesList.addLast(travelNotesEntity);

        if (travelNoteListener != null) {
            travelNoteListener.travelNoteChanged();
        }
    }

    /**
     * Removes the first group equal to the argument. An absent group changes nothing, but the
     * listener is still notified.
     */
    public void deleteNotes(TravelNotesEntity travelNotesEntity) {
        if (travelNotesEntity == null) {
            return;
        }

        if (travelNotesList == null) {
            return;
        }

        travelNotesList.remove(travelNotesEntity);

        if (travelNoteListener != null) {
            travelNoteListener.travelNoteChanged();
        }
    }

    /**
     * The index must lie in 0..size-1, or LinkedList.remove throws IndexOutOfBoundsException.
     */
    public void deleteNotesAt(int index) {
        if (travelNotesList == null) {
            return;
        }

        travelNotesList.remove(index);

        if (travelNoteListener != null) {
            travelNoteListener.travelNoteChanged();
        }
    }

    /**
     * Same removal as deleteNotesAt, but the listener is not called.
     */
    public void deleteNotesAtWithoutNotification(int index) {
        if (travelNotesList == null) {
            return;
        }

        travelNotesList.remove(index);
    }

    public void withDrawSaveTravelNotesArray() {
        // The live list now is the snapshot itself, or an empty list when there is no snapshot.
        // backupData must run after the save so the
        // snapshot becomes a new list and later edits do not change it.
        travelNotesList = travelNotesListCopy != null ? travelNotesListCopy : new LinkedList<TravelNotesEntity>();

        // Saving writes the restored state to disk. Its clearResources pass then deletes files
        // that only the discarded edits referred to.
        saveTravelNotesArray();
        backupData();
    }

    /**
     * Writes the whole list as one value per line, read back by position in loadTravelNotesArray.
     * The order is: group count; then per group its title and note count; then per note its title,
     * date, text lines, images, recordings and position.
     */
    public void saveTravelNotesArray() {
        synchronized (this) {

            StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append(String.format("%d\n", travelNotesList.size()));

            for (TravelNotesEntity travelNotesEntity : travelNotesList) {
                stringBuilder.append(String.format("%s\n", travelNotesEntity.getTitle()));
                stringBuilder.append(String.format("%d\n", travelNotesEntity.getTravelNoteList().size()));

                for (TravelNoteEntity travelNoteEntity : travelNotesEntity.getTravelNoteList()) {
                    stringBuilder.append(String.format("%s\n", travelNoteEntity.getTitle()));
                    // The zone is written with the date so the loader can rebuild the same
                    // instant.
                    stringBuilder.append(String.format("%s\n", RouteTools.stringFromDate(travelNoteEntity.getDate(), "yyyy-MM-dd HH:mm:ss ZZZZ")));

                    // Null and empty text both become a count of 0, which the loader turns back
                    // into null.
                    if (null == travelNoteEntity.getText() || travelNoteEntity.getText().equals("")) {
                        stringBuilder.append("0\n");
                    } else {
                        // Blank lines are dropped because each text line is counted and read back
                        // one per line. Example: "a\n\nb" is saved as count 2 with lines "a" and
                        // "b", so the blank line is lost.
                        String[] tmpTextArray = travelNoteEntity.getText().split("\\n");
                        LinkedList<String> textArray = new LinkedList<String>();
                        for(String item : tmpTextArray) {
                            if(!item.equals("")) {
                                textArray.addLast(item);
                            }
                        }

                        stringBuilder.append(String.format("%d\n", textArray.size()));

                        for (String line : textArray) {
                            stringBuilder.append(String.format("%s\n", line));
                        }
                    }

                    if (travelNoteEntity.getImageNameList() == null) {
                        stringBuilder.append("0\n");
                    } else {
                        stringBuilder.append(String.format("%d\n", travelNoteEntity.getImageNameList().size()));

                        for (String imageName : travelNoteEntity.getImageNameList()) {
                            stringBuilder.append(String.format("%s\n", imageName));
                        }
                    }

                    if (travelNoteEntity.getRecordingEntityList() == null) {
                        stringBuilder.append("0\n");
                    } else {
                        stringBuilder.append(String.format("%d\n", travelNoteEntity.getRecordingEntityList().size()));

                        for (RecordingEntity recordingEntity : travelNoteEntity.getRecordingEntityList()) {
                            // Locale.US forces a '.' decimal separator. A ',' separator would
                            // clash with the comma the loader splits on. Example: "rec1,
                            // 12.500000".
                            stringBuilder.append(String.format(Locale.US, "%s, %f\n", recordingEntity.getName(), recordingEntity.getDuration()));
                        }
                    }

                    // Longitude comes first, then latitude, matching how the loader parses the
                    // pair.
                    stringBuilder.append(String.format(Locale.US, "%f, %f\n", travelNoteEntity.getLocation().getLongitude(), travelNoteEntity.getLocation().getLatitude()));
                }
            }

            try {
                File file = new File(RouteTools.getTravelNoteDir(), fileName);
                // false truncates the file. The bytes use the platform default charset, the same
                // one the loader's new String(data) decodes with.
                try (FileOutputStream outputStream = new FileOutputStream(file, false)) {
                    outputStream.write(stringBuilder.toString().getBytes());
                }
            } catch (Exception ex) {
                // A failed write is only logged, and clearResources below still runs.
                logger.debug("lingzhang", "TravelNoteManager:saveTravelNotesArray Error!");
            }

            clearResources();
        }
    }

    /**
     * Does nothing once a list exists, so it only fills an unloaded manager. If the file cannot be
     * read, resultString stays null and the list stays null. Parsing walks the lines with one
     * cursor k in exactly the order the saver wrote them.
     */
    public void loadTravelNotesArray() {
        if (travelNotesList != null) {
            return;
        }

        String resultString = null;

        try {
            File file = new File(RouteTools.getTravelNoteDir(), fileName);
            try (FileInputStream inputStream = new FileInputStream(file)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    bytes.write(buffer, 0, length);
                }
                byte[] data = bytes.toByteArray();
                resultString = new String(data);
            }
        } catch (Exception ex) {
            logger.debug("lingzhang", "TravelNoteManager:loadTravelNotesArray Error!");
        }

        if (resultString != null) {
            String[] tmpArray = resultString.split("\\n");

            int k = 0;

            // The first line is the group count. Each later count decides how many lines the
            // following loop consumes.
            int travelNotesCount = Integer.parseInt(tmpArray[k++]);

            for (int i = 0; i < travelNotesCount; i++) {
                TravelNotesEntity travelNotesEntity = new TravelNotesEntity();
                travelNotesEntity.setTitle(tmpArray[k++]);

                int travelNoteCount = Integer.parseInt(tmpArray[k++]);

                for (int j = 0; j < travelNoteCount; j++) {
                    TravelNoteEntity travelNoteEntity = new TravelNoteEntity();
                    travelNoteEntity.setTitle(tmpArray[k++]);

                    String dateString = tmpArray[k++];
                    travelNoteEntity.setDate(RouteTools.dateFromString(dateString, "yyyy-MM-dd HH:mm:ss ZZZZ"));

                    int count = Integer.parseInt(tmpArray[k++]);

                    if (count == 0) {
                        travelNoteEntity.setText(null);
                    } else {
                        StringBuilder stringBuilder = new StringBuilder();

                        for (int m = 0; m < count; m++) {
                            String tmpStr = tmpArray[k++];
                            stringBuilder.append(String.format("%s\n", tmpStr));
                        }

                        // trim removes the trailing newline added after the last line, as well as
                        // any leading or trailing whitespace of the whole text.
                        String text = stringBuilder.toString().trim();

                        travelNoteEntity.setText(text);
                    }

                    count = Integer.parseInt(tmpArray[k++]);

                    for (int m = 0; m < count; m++) {
                        String tmpStr = tmpArray[k++];
                        travelNoteEntity.addImage(tmpStr);
                    }

                    count = Integer.parseInt(tmpArray[k++]);

                    for (int m = 0; m < count; m++) {

                        String tmpStr = tmpArray[k++];
                        // Each line is "name, duration". Float.parseFloat ignores the space left
                        // after the comma.
                        String[] result = tmpStr.split(",");

                        RecordingEntity recordingEntity = new RecordingEntity();
                        recordingEntity.setName(result[0]);
                        recordingEntity.setDuration(Float.parseFloat(result[1]));
                        travelNoteEntity.addRecording(recordingEntity);
                    }

                    String tmpStr = tmpArray[k++];
                    // Double.parseDouble also ignores the leading space in " latitude".
                    String[] result = tmpStr.split(",");

                    Location location = new Location("");
                    location.setLongitude(Double.parseDouble(result[0]));
                    location.setLatitude(Double.parseDouble(result[1]));

                    travelNoteEntity.setLocation(location);
                    travelNotesEntity.addTravelNoteLast(travelNoteEntity);
                }

                // Appending keeps file order. The constructor calls this before any listener can
                // be set, so those calls notify nobody.
                addNotesToBack(travelNotesEntity);
            }
        }
    }

    /**
     * Returns the head group when its date falls on today's calendar day. Otherwise, or when the
     * list is null or empty, it creates a new group, puts it at the head and notifies through
     * addNotes. The first call on a new day therefore grows the list.
     */
    public TravelNotesEntity getCurrentTravelNotes() {
        if (travelNotesList != null && travelNotesList.size() > 0) {
            TravelNotesEntity notesEntity = travelNotesList.getFirst();
            if (notesEntity != null && compareDate(notesEntity.getDate(), new Date(System.currentTimeMillis()))) {
                return notesEntity;
            }
        }

        TravelNotesEntity travelNotesEntity = new TravelNotesEntity();
        addNotes(travelNotesEntity);
        return travelNotesEntity;
    }

    /**
     * Copies each group with copyMyself, so later edits to the live list do not reach the
     * snapshot. A null live list gives a null snapshot.
     */
    public void backupData() {
        synchronized (this) {
            if (travelNotesList != null) {

                travelNotesListCopy = new LinkedList<>();

                for (TravelNotesEntity travelNotesEntity : travelNotesList) {
                    travelNotesListCopy.addLast(travelNotesEntity.copyMyself());
                }
            } else {
                travelNotesListCopy = null;
            }
        }
    }

    /**
     * Collects every image and recording name from both the live list and the snapshot, so a file
     * survives while either one refers to it. Repeated names are harmless. It takes no lock of its
     * own and relies on saveTravelNotesArray, which calls it while holding the instance lock.
     */
    private void clearResources() {

        final LinkedList<String> imgNameList = new LinkedList<String>();
        final LinkedList<String> recNameList = new LinkedList<String>();

        if (null != travelNotesList) {
            for (TravelNotesEntity travelNotesEntity : travelNotesList) {
                for (TravelNoteEntity travelNoteEntity : travelNotesEntity.getTravelNoteList()) {
                    if (travelNoteEntity.getImageNameList() != null && travelNoteEntity.getImageNameList().size() > 0) {
                        for (String imgName : travelNoteEntity.getImageNameList()) {
                            imgNameList.add(imgName);
                        }
                    }

                    if (travelNoteEntity.getRecordingEntityList() != null && travelNoteEntity.getRecordingEntityList().size() > 0) {
                        for (RecordingEntity recordingEntity : travelNoteEntity.getRecordingEntityList()) {
                            recNameList.add(recordingEntity.getName());
                        }
                    }
                }
            }
        }

        if (null != travelNotesListCopy) {
            for (TravelNotesEntity travelNotesEntity : travelNotesListCopy) {
                for (TravelNoteEntity travelNoteEntity : travelNotesEntity.getTravelNoteList()) {
                    if (travelNoteEntity.getImageNameList() != null && travelNoteEntity.getImageNameList().size() > 0) {
                        for (String imgName : travelNoteEntity.getImageNameList()) {
                            imgNameList.add(imgName);
                        }
                    }

                    if (travelNoteEntity.getRecordingEntityList() != null && travelNoteEntity.getRecordingEntityList().size() > 0) {
                        for (RecordingEntity recordingEntity : travelNoteEntity.getRecordingEntityList()) {
                            recNameList.add(recordingEntity.getName());
                        }
                    }
                }
            }
        }

        TravelNoteManager.this.clearUnusedResources(imgNameList, recNameList);
    }

    /**
     * Compares calendar days by formatting both dates as yyyy-MM-dd, so the time of day is
     * ignored. Example: 23:59 and 00:01 on the next day give different strings, so the result is
     * false.
     */
    private boolean compareDate(Date date1, Date date2) {
        String dateString1 = RouteTools.stringFromDate(date1, "yyyy-MM-dd");
        String dateString2 = RouteTools.stringFromDate(date2, "yyyy-MM-dd");

        return dateString1.equals(dateString2);
    }

    /**
     * Deletes each stored image or recording that RouteTools.stringInList does not find in the
     * kept names. A null listing skips that kind of file entirely.
     */
    private void clearUnusedResources(LinkedList<String> savedImages, LinkedList<String> savedRecordings) {
        LinkedList<String> allImages = RouteTools.getAllImageNames();
        if (allImages != null) {
            for (String imgName : allImages) {
                if (!RouteTools.stringInList(imgName, savedImages)) {
                    RouteTools.deleteImageFromDocuments(imgName);
                }
            }
        }

        LinkedList<String> allRecordings = RouteTools.getAllRecordingNames();
        if (allRecordings != null) {
            for (String audName : allRecordings) {
                if (!RouteTools.stringInList(audName, savedRecordings)) {
                    RouteTools.deleteRecordingFromDocuments(audName);
                }
            }
        }
    }
}
