/*
 * Loads point records from a delimited text file into a feature layer as graphics. initLayer
 * checks the configuration and resolves the source: a file URI is read where it is, while an http
 * or https URL is first copied to a temporary file. After the base layer's first update,
 * initialUpdate queues a background job that reads that file, splits each record with a regular
 * expression built from the delimiter, and turns rows with both coordinates into a point and an
 * attribute map. BatchCollector projects the points into the layer's spatial reference and adds
 * graphics every 1000 rows and once more at the end. localFile and isLocalSource carry the
 * resolved source from initialization to parsing.
 */
package com.esri.android.map;

import android.util.Log;

import com.esri.android.map.ags.ArcGISFeatureLayer;
import com.esri.android.map.event.OnStatusChangedListener;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.SpatialReference;
import com.esri.core.internal.io.handler.HttpClientUtil;
import com.esri.core.io.EsriSecurityException;
import com.esri.core.map.Field;
import com.esri.core.map.Graphic;
import com.esri.core.map.MapUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CSVLayer extends ArcGISFeatureLayer {

  public static class CSVConfig {
    public String url = null;
    public String latitudeField = null;
    public String longitudeField = null;
    public String columnDelimiter = null;
  }

  /**
   * Filled by copying each field of the caller's CSVConfig, so later changes to the caller's
   * object do not reach this layer.
   */
  final CSVConfig config = new CSVConfig();
  /**
   * False means localFile is a downloaded temporary file, which parseCsv deletes once it has read
   * it.
   */
  boolean isLocalSource = false;
  File localFile;

  /**
   * Construct a CSVLayer with the given configuration.
   * 
   * @param url the layer URL passed on to the feature layer
   * @param csvConfig the CSV source and column settings
   * @param initLayer whether to start initializing the layer right away
   */
  public CSVLayer(String url, CSVConfig csvConfig, boolean initLayer) {
    super(url, null, null, null, false);

    Log.d("ArcGIS.LifeCycle", "->CSV Layer");

    if (csvConfig != null) {

      this.config.url = csvConfig.url;
      this.config.latitudeField = csvConfig.latitudeField;
      this.config.longitudeField = csvConfig.longitudeField;
      this.config.columnDelimiter = csvConfig.columnDelimiter;

      if (initLayer) {
        ((Layer) this).initLayerAsync();
      }
    } else {
      // With no configuration the layer gets the status for code -1004 and initialization is never
      // started.
      Log.e("ArcGIS", "Failed to initialize the ArcGISFeatureLayer. CSVConfig instance is null");
      this.changeStatus(OnStatusChangedListener.STATUS.fromInt(-1004));
    }
  }

  /**
   * (non-Javadoc)
   * 
   * @see com.esri.android.map.ags.ArcGISFeatureLayer#initLayer()
   */
  @Override
  protected void initLayer() {
    try {

      // Every setting must be non-blank. The delimiter is trimmed before the blank check unless it
      // is exactly a tab, so "\t" passes while a single space trims to "" and is rejected.
      if (config.url == null || config.url.trim().equals("") || config.latitudeField == null
          || config.latitudeField.trim().equals("") || config.longitudeField == null
          || config.longitudeField.trim().equals("") || config.columnDelimiter == null
          || (!config.columnDelimiter.equals("\t") && config.columnDelimiter.trim().equals(""))) {
        Log.w("ArcGIS", "Some property in CSVConfig object is missing! The CSV records will not be rendered!");
        throw new IllegalArgumentException("CSV Configuration parameter is mssing.");
      }

      String filePath = config.url;
      URI ref = new URI(filePath);
      String scheme = ref.getScheme();
      if (scheme.equals("file")) {// uri is file
        localFile = new File(ref);
        isLocalSource = true;
      } else if (scheme.equals("http") || scheme.equals("https")) {
        this.downloadToTempFile(config.url);
        isLocalSource = false;
      } else {
        throw new UnsupportedOperationException("The CSV file scheme " + scheme + " is not supported!");
      }
    } catch (InterruptedException e) {
      Log.i("ArcGIS", "The operation is cancelled.");
    } catch (Exception e) {
      Log.e("ArcGIS", "Failed to initialize the CSV Layer.", e);
      // Security failures pass their own code into the status; any other failure sets code -1004.
      if (e instanceof EsriSecurityException) {
        this.changeStatus(OnStatusChangedListener.STATUS
            .fromInt(((EsriSecurityException) e).getCode()));
      } else {
        this.changeStatus(OnStatusChangedListener.STATUS.fromInt(-1004));
      }
    }

    // Runs in every case, including after a failure above.
    super.initLayer();
  }

  @Override
  protected void initialUpdate() {
    super.initialUpdate();

    // Parsing runs on the pool, not the calling thread; the layer's fields are read when the job
    // runs, and the temporary file is deleted only for downloaded sources.
    getPoolExecutor().submit(new Runnable() {
      public void run() {
        try {
          parseCsv(localFile, getFields(), config.latitudeField, config.longitudeField, config.columnDelimiter,
              new BatchCollector(1000), !isLocalSource);
        } catch (Exception e) {
          Log.w("ArcGIS", "Failed to parse the CSV file.", e);
        }
      }
    });

  }

  /**
   * localFile is set before the download starts, and the streams are closed in the finally block;
   * any exception reaches initLayer's catch.
   */
  private void downloadToTempFile(String url) throws Exception {
    InputStream is = null;
    FileOutputStream fos = null;

    if (url != null) {
      try {
        localFile = File.createTempFile("csv", null);
        fos = new FileOutputStream(localFile);

        List params = new ArrayList();
        is = HttpClientUtil.executeGet(url, params, null).getEntity().getContent();

        int count = -1;
        byte[] buf = new byte[4096];
        while ((count = is.read(buf)) >= 0) {
          fos.write(buf, 0, count);
        }

        fos.flush();

      } finally {
        if (is != null) {
          try {
            is.close();
          } catch (IOException e) {
            Log.w("ArcGIS", "Failed to close input stream", e);
          }
        }

        if (fos != null) {
          try {
            fos.close();
          } catch (IOException e) {
            Log.w("ArcGIS", "Failed to close output stream", e);
          }
        }
      }
    }
  }

  void parseCsv(final File csvFile, final Field[] fields, final String latitudeField, final String longitudeField,
                String delimit, BatchCollector batchCollector, boolean delFile) {
    
    // A tab delimiter must not be trimmed away.
    String delimitRegEx = delimit.equals("\t") ? delimit : delimit.trim();
    // Three alternatives: a quoted value followed by the delimiter (group 1), a quoted value at
    // line end (group 2), or an unquoted value preceded by the delimiter or line start and
    // followed by the delimiter or line end (group 3). The delimiter text is inserted as it is,
    // including inside a character class. With ",", the line a,"b,c",d yields a, b,c and d.
    String regEx = "(?:\\s*\")(.*?)(?:\"" + delimitRegEx + ")|(?:\\s*\")(.*?)(?:\"$)|(?<=" + delimitRegEx
        + "|^)(?:\\s*)([^" + delimitRegEx + "]*)(?:" + delimitRegEx + "|$)";
    
    int fieldCount = -1;
    // -1 means no batch is handed over while reading; every row is delivered by the final addBatch
    // call.
    int batchSize = -1;
    List<Map<String, Object>> attribs = new ArrayList<Map<String, Object>>();
    List<Point> pnts = new ArrayList<Point>();
    boolean isFirstLine = true;
    
    if (batchCollector != null && batchCollector.getBatchSize() > 0) {
      batchSize = batchCollector.getBatchSize();
    } else {
      batchSize = -1;
    }

    BufferedReader br = null;
    try {

      FileInputStream bis = new FileInputStream(csvFile);
      

      String line = null;
      StringBuilder recordStringBuilder = new StringBuilder();
      String columnHeaderLine = null;
      String[] headerStrings = null;
      int quotationCount = 0;
      boolean isQuotesOpen = false;
      Pattern pattern = Pattern.compile(regEx);

      br = new BufferedReader(new InputStreamReader(bis), 8192);

      while ((line = br.readLine()) != null) {
        int startPoint = 0;
        // Lines are joined until the count of quote characters is even, so a quoted value may span
        // lines. The line break itself is not kept: 1,"x followed by y",2 (one quote each) becomes
        // 1,"xy",2.
        recordStringBuilder.append(line);
        while ((startPoint = line.indexOf('"', startPoint)) >= 0) {
          quotationCount++;
          startPoint += 1;
        }
        isQuotesOpen = quotationCount % 2 == 1;
        if (isQuotesOpen) {
          continue;
        }
        quotationCount = 0;
        String recordString = recordStringBuilder.toString();
        
        recordStringBuilder = new StringBuilder();
        
        // Blank records are skipped; the first non-blank record is the header and fixes the field
        // count.
        if (recordString != null && !recordString.trim().equals("")) {
          // First line as column header
          if (isFirstLine) {
            columnHeaderLine = recordString;
            isFirstLine = false;
            
            headerStrings = splitRecord(columnHeaderLine, pattern);
            fieldCount = headerStrings.length;
            continue;
          }
         
          if (headerStrings == null || fieldCount <= 0) {
            continue;
          }
          
          String[] recordValues = splitRecord(recordString, pattern);

          // A row whose value count differs from the header's is skipped.
          if (recordValues.length != fieldCount) {
            Log.w("ArcGIS", "The record in CSV file has incorrect number of fields");
            continue;
          }
         
          Map<String, Object> attributes = new HashMap<String, Object>();
          // NaN marks a coordinate not yet seen; a row becomes a point only when both are set.
          double latitudeValues = Double.NaN;
          double longitudeValues = Double.NaN;

          for (int i = 0; i < fieldCount; i++) {
            String value = recordValues[i];
            String columnName = headerStrings[i];
            Object parsedFieldValue = null;

            try {
              // A value that yields null or fails number parsing is left out of the attributes,
              // but the rest of the row is kept.
              parsedFieldValue = MapUtils.parseFieldValue(value, columnName, fields);
              if (parsedFieldValue == null) {
                continue;
              }
            } catch (NumberFormatException e) {
              Log.w("ArcGIS", "Failed to parse the property of one CSV record", e);
              continue;
            }

            // Coordinate columns must parse to Double; on a failed cast the remaining columns of
            // this row are not read.
            try {
              if (columnName.equals(latitudeField)) {
                latitudeValues = (Double) parsedFieldValue;
              } else if (columnName.equals(longitudeField)) {
                longitudeValues = (Double) parsedFieldValue;
              }
            } catch (ClassCastException e) {
              Log.w("ArcGIS", "Failed to parse latiude/longitude of one CSV record", e);
              break;
            }

            attributes.put(columnName, parsedFieldValue);
          }

          if (!Double.isNaN(latitudeValues) && !Double.isNaN(longitudeValues)) {
            // Point takes x first, so longitude comes before latitude.
            Point point = new Point(longitudeValues, latitudeValues);
            pnts.add(point);
            attribs.add(attributes);

            // Once batchSize rows have been gathered they are handed over and fresh lists are
            // started.
            if (batchCollector != null && batchSize > 0 && attribs.size() == batchSize) {
              batchCollector.addBatch(pnts, attribs);
              pnts = new ArrayList<Point>();
              attribs = new ArrayList<Map<String, Object>>();
            }
          }
        }
      }
    } catch (Exception e) {
      // An error ends reading early, but the rows gathered so far are still delivered below.
      Log.e("ArcGIS", "Failed to parse the CSV file", e);
    } finally {
      if (br != null) {
        try {
          br.close();
          // The file is deleted only after the reader closes without error.
          if (delFile) {
            csvFile.delete();
          }
        } catch (IOException e) {
          Log.w("ArcGIS", "Failed to close the input stream!");
        }
      }
    }

    if (batchCollector != null) {
      // Delivers the remaining rows; addBatch does nothing when the list is empty.
      batchCollector.addBatch(pnts, attribs);
    }

  }
 
  /**
   * Takes group 1, then group 3, then group 2 from each match and turns doubled quotes into single
   * ones, so a""b becomes a"b. When nothing matches, toArray returns a one-element array holding
   * null.
   */
  private String[] splitRecord(String line, Pattern pattern) {
    Matcher matcher = pattern.matcher(line);
    String subString = null;
    ArrayList<String> strings = new ArrayList<String>();

    while (matcher.find()) {
      if (matcher.group(1) != null) {
        subString = matcher.group(1);
      } else if (matcher.group(3) != null) {
        subString = matcher.group(3);
      } else {
        subString = matcher.group(2);
      }

      if (subString.contains("\"\"")) {
        subString = subString.replace("\"\"", "\"");
      }

      strings.add(subString);
    }

    return strings.toArray(new String[1]);

  }

  /**
   * An inner class so that it can reach the enclosing layer's spatial reference and addGraphics.
   */
  private class BatchCollector {
    int batchSize = -1;

    BatchCollector(int size) {
      batchSize = size;
    }

    int getBatchSize() {
      return batchSize;
    }

    void addBatch(List<Point> pnts, List<Map<String, Object>> attribs) {
      if (!pnts.isEmpty()) {
        SpatialReference dstSr = CSVLayer.this.getSpatialReference();
        List<Graphic> graphicsList = new ArrayList<Graphic>();
        for (int i = 0; i < pnts.size(); i++) {
          Point p = pnts.get(i);
          // Points and attribute maps share an index; a point that projects to an empty geometry
          // is logged and dropped along with its attributes.
          Point mp = GeometryEngine.project(p.getX(), p.getY(), dstSr);
          if (mp.isEmpty()) {
            Log.i("ArcGIS", "The location of the CSV record can not be projected into map's SR.");
          } else {
            graphicsList.add(new Graphic(mp, null, attribs.get(i), null));
          }
        }

        // Each batch is added to the layer in a single call.
        Graphic[] graphics = graphicsList.toArray(new Graphic[0]);
        CSVLayer.this.addGraphics(graphics);
      }
    }
  }

}
