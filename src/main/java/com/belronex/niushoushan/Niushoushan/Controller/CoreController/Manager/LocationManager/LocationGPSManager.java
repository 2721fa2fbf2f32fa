/*
 * Records the device's GPS track to one text file per day, and reads a day's file back as
 * GPSRecordEntity objects. Each incoming Location goes through LocationPtToGPSRecord. That method
 * drops the location unless it is the first fix or lies more than 10 from the last kept point.
 * Kept records wait in pGPSArray until saveGPSRecordsToLocalFile flushes them through
 * WriteGpsRecordInFile. The buffer and lastGPSPt are state shared by these calls. Files are GBK
 * text with one longitude;latitude;time line per record, and loading by Date first finds the
 * matching yyyy-MM-dd.txt name and then parses that file.
 */
package com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LocationManager;

import android.location.Location;
import android.location.LocationManager;

import com.esri.core.geometry.Point;
import com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager.HMGeoEngineManager;
import com.belronex.niushoushan.Niushoushan.Model.Navigation.GPSRecordEntity;
import com.belronex.niushoushan.Niushoushan.Public.PublicUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocationGPSManager {
    /**
     * Records accepted but not yet written; it holds at most 25 between flushes.
     */
    List<GPSRecordEntity> pGPSArray;
    /**
     * The file name is fixed from the date at construction, so every later flush appends to that
     * day's file even after the date changes.
     */
    String todayGPSFileName;
    String gpsRootPath;
    /**
     * Last point kept as a record, used as the origin for the distance filter; it is null until
     * the first location is converted.
     */
    Location lastGPSPt;

    public LocationGPSManager() {
        pGPSArray = new ArrayList<>();
        todayGPSFileName = stringFromDate(new Date(), "yyyy-MM-dd") + ".txt";
        // Records directory under the path PublicUtil returns; it is created below if it does not
        // exist, so later writes have somewhere to go.
        gpsRootPath = PublicUtil.getSDRootPath() + "nss/GpsRecord";
        File rootPath = new File(gpsRootPath);
        if (!rootPath.exists()) {
            rootPath.mkdirs();
        }
    }

    // Buffers records in memory and flushes them to today's file once 25 have been collected
    public void saveGPSRecordsToLocalFile(Location location) {
        // While fewer than 25 are buffered, the new record is only kept. At 25 the full buffer is
        // appended to the file and cleared before the new record is added, so the flush happens on
        // the call after the 25th record: 25 buffered plus one call writes 25 and leaves 1.
        if (pGPSArray.size() < 25) {
            GPSRecordEntity record = LocationPtToGPSRecord(location);
            // A null record means the location was filtered out as a repeat or a move that was too
            // small.
            if (null != record) {
                pGPSArray.add(record);
            }
        } else {
            saveGPSArrayToFile(pGPSArray);
            pGPSArray.clear();
            GPSRecordEntity record = LocationPtToGPSRecord(location);
            if (null != record) {
                pGPSArray.add(record);
            }
        }
    }

    /**
     * Looks for a file whose name equals the date formatted as yyyy-MM-dd.txt and parses it;
     * returns an empty list if the directory or the file is absent.
     */
    public List<GPSRecordEntity> loadGPSRecordsByLocalDate(Date date) {
        List<GPSRecordEntity> pGpsRecords = new ArrayList<>();
        String todayfile = stringFromDate(date, "yyyy-MM-dd") + ".txt";
        File gpsRootFile = new File(gpsRootPath);
        if (gpsRootFile.isDirectory()) {
            File[] files = gpsRootFile.listFiles();
            if (null != files && files.length > 0) {
                for (final File file : files) {
                    String gpsFile = file.getName();
                    if (todayfile.equals(gpsFile)) {
                        // Passing a String selects the path overload below, so this is not a
                        // recursive call on this method.
                        pGpsRecords = loadGPSRecordsByLocalDate(gpsRootPath + "/" + todayfile);
                        break;
                    }
                }
            }
        }
        return pGpsRecords;
    }

    public List<GPSRecordEntity> loadGPSRecordsByLocalDate(String filePath) {
        List<GPSRecordEntity> fsGeoPoints = new ArrayList<>();
        File reportFile = new File(filePath);
        if (!reportFile.exists()) {
            return fsGeoPoints;
        }
        try {
            FileInputStream stream = new FileInputStream(filePath);
            // GBK matches the encoding WriteGpsRecordInFile uses when appending.
            InputStreamReader reader = new InputStreamReader(stream, "GBK");
            BufferedReader reader1 = new BufferedReader(reader);
            String line;
            while ((line = reader1.readLine()) != null) {
                if (!line.contains(";")) {
                    continue;
                }
                // Each line: longitude;latitude;date
                String[] points = line.split(";");
                // Lines with any other field count are skipped; String.split drops trailing empty
                // fields, so "1;2;" gives two parts and is ignored.
                if (points.length == 3) {
                    // A line whose coordinates fail to parse is skipped on its own without ending
                    // the read.
                    try {
                        double xx = Double.parseDouble(points[0]);
                        double yy = Double.parseDouble(points[1]);

                        GPSRecordEntity entity = new GPSRecordEntity();
                        entity.setdGpsLongitude(xx);
                        entity.setdGpsLatitude(yy);
                        // The time stays as the stored text and is not parsed back to a Date.
                        entity.setGpsDate(points[2]);

                        fsGeoPoints.add(entity);
                    } catch (Exception e) {
                    }
                }
            }
            reader1.close();
        } catch (Exception exception) {
            // On a read error the records parsed so far are still returned.
            System.err.println(exception.getMessage());
        }

        return fsGeoPoints;
    }

    /**
     * Returns a record for a location worth keeping, or null when the location matches the last
     * kept point exactly or lies 10 or less from it. Each kept location becomes the new lastGPSPt.
     */
    public GPSRecordEntity LocationPtToGPSRecord(Location location) {
        GPSRecordEntity record;
        if (null == lastGPSPt) {
            // On the first call the point is always kept, and lastGPSPt is seeded from it.
            lastGPSPt = new Location(LocationManager.GPS_PROVIDER);
            record = new GPSRecordEntity();
            record.setdGpsLongitude(location.getLongitude());
            record.setdGpsLatitude(location.getLatitude());
            // Stamped with the current device time, not the time carried by the Location.
            record.setGpsDate(stringFromDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
            lastGPSPt.setLongitude(location.getLongitude());
            lastGPSPt.setLatitude(location.getLatitude());
        } else {
            // Points are built as x = longitude, y = latitude for the distance call.
            Point lastPt = new Point(lastGPSPt.getLongitude(), lastGPSPt.getLatitude());
            Point pt = new Point(location.getLongitude(), location.getLatitude());
            // An exact coordinate match is dropped without calling the distance calculation.
            if (lastGPSPt.getLatitude() == location.getLatitude() && lastGPSPt.getLongitude() == location.getLongitude()) {
                lastGPSPt.setLongitude(location.getLongitude());
                lastGPSPt.setLatitude(location.getLatitude());
                record = null;
            } else if (HMGeoEngineManager.sharedInstance().calDistanceByTwoPoints(lastPt, pt) <= 10) {
                // Ignore movements of 10 or less from the last recorded point
                record = null;
            } else {
                record = new GPSRecordEntity();
                record.setdGpsLongitude(location.getLongitude());
                record.setdGpsLatitude(location.getLatitude());
                record.setGpsDate(stringFromDate(new Date(), "yyyy-MM-dd HH:mm:ss"));
                lastGPSPt.setLongitude(location.getLongitude());
                lastGPSPt.setLatitude(location.getLatitude());
            }
        }
        return record;
    }

    public void saveGPSArrayToFile(List<GPSRecordEntity> records) {
        // Skips writing when the pGPSArray buffer is null or empty; otherwise the given list is
        // appended to the file for the construction date.
        if (null == pGPSArray || pGPSArray.size() == 0) {
            return;
        }
        WriteGpsRecordInFile(records, gpsRootPath + "/" + todayGPSFileName);
    }

    /**
     * Formats with SimpleDateFormat in the default locale; returns null and prints an error if the
     * pattern is invalid or the date is null.
     */
    public String stringFromDate(Date date, String format) {
        String pResult = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            pResult = sdf.format(date);
        } catch (Exception e) {
            System.err.println("RouteTools:stringFromDate Error!");
        }
        return pResult;
    }

    /**
     * Inverse of stringFromDate; returns null when the text does not match the pattern.
     */
    public Date dateFromString(String dateStr, String format) {
        Date pDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            pDate = sdf.parse(dateStr);
        } catch (Exception e) {
            System.err.println("RouteTools:dateFromString Error!");
        }
        return pDate;
    }

    /**
     * Appends one longitude;latitude;time line per record. Returns true without writing for a null
     * or empty list or a null name, and false if writing fails.
     */
    private boolean WriteGpsRecordInFile(List<GPSRecordEntity> geoPoints, String fileName) {
        if (null == geoPoints || geoPoints.size() == 0 || null == fileName) {
            return true;
        }
        try {
            File gpsRecordFile = new File(fileName);
            if (!gpsRecordFile.exists()) {
                gpsRecordFile.createNewFile();
            }

            // The true flag opens the file in append mode, so each flush adds to the day's earlier
            // records.
            FileOutputStream out = new FileOutputStream(fileName, true);
            OutputStreamWriter osw = new OutputStreamWriter(out, "GBK");
            BufferedWriter bfWriter = new BufferedWriter(osw);

            for (final GPSRecordEntity geoPoint : geoPoints) {
                // Coordinates use Double's default text form, which the reader parses back with
                // Double.parseDouble.
                String gpsStr = geoPoint.getdGpsLongitude() + ";" + geoPoint.getdGpsLatitude() + ";" + geoPoint.getGpsDate() + "\n";
                bfWriter.write(gpsStr);
            }

            bfWriter.close();
            osw.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
