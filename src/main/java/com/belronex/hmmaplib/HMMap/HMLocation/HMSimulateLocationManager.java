/*
 * Replays a recorded route as simulated positions. startSimulator reads "x;y" coordinate pairs
 * from a text file into simulatorPoints, then a background thread takes one point every three
 * seconds and passes it to HMLocationManager.startSimulateLocation. When the list runs empty the
 * same file is read again, so the route repeats until stopSimulatorManager clears the flag or a
 * newer startSimulator call replaces simulatorThread.
 */
package com.belronex.hmmaplib.HMMap.HMLocation;

import com.esri.core.geometry.Point;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName HMSimulateLocationManager
 * @Description 模拟定位管理类
 */

public class HMSimulateLocationManager {

    private static HMSimulateLocationManager simulateManager;
    /**
     * Delay in milliseconds between two simulated points.
     */
    private static final int NAV_SIMULATION_TIME_STEP = 3000;
    private String pointDataPath;
    private List<Point> simulatorPoints;
    private volatile boolean simulatorFlag = false; // 是否执行模拟
    private volatile Thread simulatorThread;

    /**
     * Constructor
     */
    private HMSimulateLocationManager() {
        super();
    }

    public synchronized static HMSimulateLocationManager sharedInstance() {
        if (simulateManager == null)
            simulateManager = new HMSimulateLocationManager();
        return simulateManager;
    }

    public void startSimulator(String rutePath) {
        simulatorFlag = true;
        // The file is loaded on the calling thread before the worker starts; if no list has ever
        // been loaded, the loop condition fails and the worker ends at once.
        selfFillGPSData(rutePath);
        // 模拟轨迹
        Runnable t = new Runnable() {
            public void run() {
                // The thread identity check lets a second startSimulator call retire the previous
                // worker, whose loop ends once simulatorThread refers to the new thread.
                while (simulatorFlag && Thread.currentThread() == simulatorThread && null != simulatorPoints) {
                    try {
                        if (simulatorPoints.size() == 0) {
                            selfFillGPSData(pointDataPath);
                        } else {
                            Point pt = new Point(simulatorPoints.get(0).getX(), simulatorPoints.get(0).getY());
                            simulatorPoints.remove(0);
                            // Passes a null context, so HMLocationManager must already have been
                            // created with a real context.
                            HMLocationManager.sharedInstance(null).startSimulateLocation(pt); //开启模拟定位
                        }
                        Thread.sleep(NAV_SIMULATION_TIME_STEP);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        Thread worker = new Thread(t);
        simulatorThread = worker;
        worker.start();
    }

    public void stopSimulatorManager() {
        simulatorFlag = false;
    }

    /**
     * 读取要点数据
     *
     * @param filePath 路径
     * @return
     */
    private boolean selfFillGPSData(String filePath) {
        if (null == filePath)
            return false;
        pointDataPath = filePath;
        File file = new File(filePath);
        if (file.exists()) {
            try (InputStream instream = new FileInputStream(file)) {
                if (instream != null) {
                    // A new list replaces the old one, so each reload restarts the route from its
                    // first point.
                    simulatorPoints = new ArrayList<Point>();
                    InputStreamReader inputreader = new InputStreamReader(instream);
                    BufferedReader buffreader = new BufferedReader(inputreader);
                    String line;
                    while ((line = buffreader.readLine()) != null) {
                        createListPoints(line);
                    }
                    instream.close(); //关闭
                }
                return true;
            } catch (java.io.FileNotFoundException e) {
                return false;
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 创建点
     *
     * @param perLine 每一行的点信息
     * @return
     */
    private boolean createListPoints(String perLine) {
        if (null == perLine)
            return false;
        // Lines without a semicolon, such as blank lines, add no points.
        if (!perLine.contains(";"))
            return false;
        // Odd indexes are skipped and each even index i reads the pair p[i], p[i+1]; for example
        // "120.5;30.2;120.6;30.3" yields points (120.5, 30.2) and (120.6, 30.3).
        String[] p = perLine.split(";"); // 正则
        double coorX, coorY;
        try {
            for (int ii = 0; ii < p.length; ii++) {
                if (ii % 2 == 0) {
                    coorX = Double.parseDouble(p[ii]);
                    coorY = Double.parseDouble(p[ii + 1]);
                } else {
                    continue;
                }
                simulatorPoints.add(new Point(coorX, coorY));
            }
            return true;
        } catch (Exception ex) {
            System.err.println("模拟轨迹文件数据格式错误：" + ex.getMessage());
            return false;
        }
    }
}
