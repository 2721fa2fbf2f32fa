/*
 * Wraps Esri GeometryEngine calls for WGS84 (wkid 4326) longitude/latitude points behind one
 * shared instance, covering distances, nearest points on lines, point-on-line and point-in-polygon
 * tests, bearings and bounding envelopes. Most methods that take a list of points build the
 * geometry with makePolyline or makePolygon first. Those return null when there are too few
 * points, and the caller then returns a fallback value instead of a result: MAXINTIFY, null or
 * false. Distances are measured in degrees and turned into meters by the fixed factor
 * GEODEGREEUNIT × GEODEGREE, and meterToDegree divides by the same factor, so the two conversions
 * undo each other.
 */
package com.belronex.hmmaplib.HMMap.HMAGSMap.HMAGSMapManager;

import com.esri.core.geometry.Envelope;
import com.esri.core.geometry.GeometryEngine;
import com.esri.core.geometry.Point;
import com.esri.core.geometry.Polygon;
import com.esri.core.geometry.Polyline;
import com.esri.core.geometry.Proximity2DResult;
import com.esri.core.geometry.SpatialReference;

import java.util.List;

public class HMGeoEngineManager {

    //--------实例-----------
    private static HMGeoEngineManager geoEngineManager;
    /**
     * Every GeometryEngine call here passes this reference, so all input points are read as
     * longitude (x) and latitude (y) in degrees.
     */
    private SpatialReference pSReference;
    //一统一的球面常数
    private static final double GEODEGREE = 27.86;//一度WGS84距离
    /**
     * Fallback distance returned when a distance cannot be computed; callers have to test for it,
     * because it is not an exception.
     */
    private static final double MAXINTIFY = 999999.99;
    private static final double GEODEGREEUNIT = 3600.0;//一度秒数

    /**
     * 地图引擎封装类
     */
    private HMGeoEngineManager() {

        pSReference = SpatialReference.create(4326);
    }

    /**
     * 单例
     */
    public static synchronized HMGeoEngineManager sharedInstance() {

        // The method is synchronized, so concurrent first calls still create only one instance.
        if (geoEngineManager == null) {
            geoEngineManager = new HMGeoEngineManager();
        }
        return geoEngineManager;
    }

    /**
     * 计算两点间实地距离 得到的距离单位是米
     *
     * @param pStartPt 起点坐标
     * @param pEndPt   终点坐标
     * @return 两坐标点之间的距离
     */
    public double calDistanceByTwoPoints(Point pStartPt, Point pEndPt) {
        // MAXINTIFY is the "no distance" value for invalid points, as in the polyline methods.
        double tempDistance = MAXINTIFY;
        if (!isPointValid(pStartPt) || !isPointValid(pEndPt)) {
            return tempDistance;
        }
        // If the reference is null, it is recreated but this call still returns MAXINTIFY; only
        // later calls compute a real distance.
        if (null == pSReference) {
            pSReference = SpatialReference.create(4326);
            return tempDistance;
        }
        //使用经纬度（单位是度） 先计算出度，在算出米（准确值）
        tempDistance = GeometryEngine.distance(pStartPt, pEndPt, pSReference);

        // The degree distance is scaled by 3600 × 27.86 = 100296. For example, 0.01 degrees
        // becomes about 1002.96 meters, and the same factor is used whatever the latitude.
        tempDistance = tempDistance * GEODEGREEUNIT * GEODEGREE;

        return tempDistance;
    }

    /**
     * 获取点到线上距离最近点实地距离 得到的距离单位是米
     *
     * @param pPt       起点坐标
     * @param pPolyline 线的点集合
     * @return 两坐标点之间的距离
     */
    public double calDistanceNearByPointPolyline(Point pPt, List<Point> pPolyline) {

        double tempDistance = MAXINTIFY;
        Polyline polyline = makePolyline(pPolyline);
        if (null == pPt || null == polyline) {
            return tempDistance;
        }
        //得到距离该点最近的节点坐标
        Proximity2DResult result = GeometryEngine.getNearestVertex(polyline, pPt);
        // The distance goes through calDistanceByTwoPoints, so an invalid input point (null,
        // empty, or with a zero coordinate) yields MAXINTIFY even when the polyline is valid.
        tempDistance = calDistanceByTwoPoints(pPt, result.getCoordinate());

        return tempDistance;
    }

    /**
     * 获取点到线上距离最近点垂足实地距离 得到的距离单位是米
     *
     * @param pPt       起点坐标
     * @param pPolyline 线的点集合
     * @return 两坐标点之间的距离
     */
    public double calDistanceFootByPointPolyline(Point pPt, List<Point> pPolyline) {

        double tempDistance = MAXINTIFY;
        Polyline polyline = makePolyline(pPolyline);
        if (null == pPt || null == polyline) {
            return tempDistance;
        }
        //得到距离该点最近的线上坐标（垂足）
        Proximity2DResult result = GeometryEngine.getNearestCoordinate(polyline, pPt, true);
        tempDistance = calDistanceByTwoPoints(pPt, result.getCoordinate());

        return tempDistance;
    }

    /**
     * ====================未完成===================
     * 获取点到多边形距离  得到的距离单位是米
     *
     * @param pPt      起点坐标
     * @param pPolugon 面的点集合
     * @return 两坐标点之间的距离
     */
    public double calDistanceByPointPolygon(Point pPt, List<Point> pPolugon) {

        double tempDistance = 0.00;

        return tempDistance;
    }

    /**
     * 判断两坐标点是否相同
     *
     * @param pFirstPt  第一点坐标
     * @param pSecondPt 第二点坐标
     * @return 两坐标点坐标是否相等
     */
    public boolean pointIsEqualPoint(Point pFirstPt, Point pSecondPt) {
        boolean bIsEqual = false;
        if (isPointValid(pFirstPt) && isPointValid(pSecondPt)) {
            // Coordinates are compared with exact double equality, and two invalid points are
            // never equal, not even to themselves.
            if (pFirstPt.getX() == pSecondPt.getX() && pFirstPt.getY() == pSecondPt.getY()) {
                bIsEqual = true;
            }
        }
        return bIsEqual;
    }

    /**
     * 判断一个点是否在线上
     *
     * @param pPt       判断点
     * @param pPolyline 线的的点集合
     * @return 判断点是否在线上
     */
    public boolean pointIsOnPolyline(Point pPt, List<Point> pPolyline) {
        boolean bIsOnPolyline = false;
        Polyline polyline = makePolyline(pPolyline);
        if (null == pPt || null == polyline) {
            return bIsOnPolyline;
        }
        //判断一个点是否是在线上
        bIsOnPolyline = !GeometryEngine.intersect(pPt, polyline, pSReference).isEmpty();
        return bIsOnPolyline;
    }

    /**
     * 判断一个点是否在面内
     *
     * @param pPt     判断点
     * @param pPolygon 面的的点集合
     * @return 判断点是否在面内
     */
    public boolean pointIsInPolygon(Point pPt, List<Point> pPolygon) {
        boolean bInPolygon = false;
        Polygon polygon = makePolygon(pPolygon);
        if (null == pPt || null == polygon) {
            return bInPolygon;
        }
        //判断一个点是否是在面内
        bInPolygon = GeometryEngine.within(pPt, polygon, pSReference);
        return bInPolygon;
    }

    /**
     * 判断一个点是否在面内
     *
     * @param pPt       判断点
     * @param pPolygon 面
     * @return 判断点是否在面内
     */
    public boolean pointIsInPolygon(Point pPt, Polygon pPolygon) {
        boolean bInPolygon = false;
        Polygon polygon = pPolygon;
        if (null == pPt || null == polygon) {
            return bInPolygon;
        }
        //判断一个点是否是在面内
        bInPolygon = GeometryEngine.within(pPt, polygon, pSReference);
        return bInPolygon;
    }


    /**
     * 获取点到线上距离最近的节点的位置
     *
     * @param pPt       点坐标
     * @param pPolyline 线的的点集合
     * @return 点到线上距离最近的点的位置
     */
    public Point calPointNearByPointPolyline(Point pPt, List<Point> pPolyline) {

        Point resultPt = null;
        Polyline polyline = makePolyline(pPolyline);
        if (null == pPt || null == polyline) {
            return resultPt;
        }
        //得到距离该点最近的节点坐标
        Proximity2DResult result = GeometryEngine.getNearestVertex(polyline, pPt);
        // Unlike the distance methods, this does not check isPointValid, so a point with a zero
        // coordinate still gets a nearest vertex.
        resultPt = result.getCoordinate();
        return resultPt;
    }

    /**
     * 获取点到线上距离最近点垂足
     *
     * @param pPt       起点坐标
     * @param pPolyline 线的点集合
     * @return 获取点到线上距离最近点垂足
     */
    public Point calPointFootByPointPolyline(Point pPt, List<Point> pPolyline) {
        Point resultPt = null;
        Polyline polyline = makePolyline(pPolyline);
        if (null == pPt || null == polyline) {
            return resultPt;
        }
        //得到距离该点最近的线上坐标（垂足）
        Proximity2DResult result = GeometryEngine.getNearestCoordinate(polyline, pPt, true);
        resultPt = result.getCoordinate();
        return resultPt;
    }

    /**
     * 计算两点间方位角 结果-180~180 北
     *
     * @param pSPt 第一点坐标
     * @param pEPt 第二点坐标
     * @return 两坐标点的行进方向角
     */
    public double calAngleByTwoPoints(Point pSPt, Point pEPt) {
        double tempAngle = 0.00;
        // Invalid points give 0, which is also the result for due north and for identical points,
        // so the result alone cannot tell these cases apart.
        if (!isPointValid(pSPt) || !isPointValid(pEPt)) {
            return tempAngle;
        }
        //经度之差
        double XAngle = pEPt.getX() - pSPt.getX();
        //纬度之差
        double YAngle = pEPt.getY() - pSPt.getY();

        // The bearing is measured clockwise from north, with x the longitude difference and y the
        // latitude difference. For dx=1, dy=1 the result is atan(1)=45; for dx=-1, dy=-1 it is
        // 45-180=-135; for dx=0, dy<0 it is 180.
        if (XAngle > 0) {
            if (YAngle > 0) {
                tempAngle = Math.atan(XAngle / YAngle) / Math.PI * 180;
            } else if (YAngle < 0) {
                tempAngle = 180 - Math.atan(XAngle / (-YAngle)) / Math.PI * 180;
            } else {
                tempAngle = 90;
            }
        } else if (XAngle < 0) {
            if (YAngle > 0) {
                tempAngle = -1 * Math.atan(-XAngle / YAngle) / Math.PI * 180;
            } else if (YAngle < 0) {
                tempAngle = Math.atan(-XAngle / (-YAngle)) / Math.PI * 180 - 180;
            } else {
                tempAngle = -90;
            }
        } else {
            if (YAngle > 0) {
                tempAngle = 0;
            } else if (YAngle < 0) {
                tempAngle = 180;
            } else {
                tempAngle = 0;
            }
        }
        return tempAngle;
    }

    /**
     * 得到当地的空间参考
     *
     * @return 参照的测绘坐标系
     */
    public SpatialReference getLocalSpatialRef() {
        return pSReference;
    }

    /**
     * 生成线
     *
     * @param pPolyline 线点集合
     * @return 线
     */
    public Polyline makePolyline(List<Point> pPolyline) {
        Polyline pPolyLine = null;
        // At least two points are needed; they become one path, joined in list order.
        if (null == pPolyline || pPolyline.size() < 2) {
            return pPolyLine;
        }
        pPolyLine = new Polyline();
        for (int i = 0; i < pPolyline.size(); i++) {

            if (i == 0) {
                pPolyLine.startPath(pPolyline.get(i));
            } else {
                pPolyLine.lineTo(pPolyline.get(i));
            }
        }
        return pPolyLine;
    }

    /**
     * 生成面
     *
     * @param pPolyon 面点集合
     * @return 面
     */
    public Polygon makePolygon(List<Point> pPolyon) {
        Polygon pPolygon = null;
        // At least three points are needed. The single path is closed below, so the caller does
        // not need to repeat the first point at the end.
        if (null == pPolyon || pPolyon.size() < 3) {
            return pPolygon;
        }
        pPolygon = new Polygon();
        for (int i = 0; i < pPolyon.size(); i++) {

            if (i == 0) {
                pPolygon.startPath(pPolyon.get(i));
            } else {
                pPolygon.lineTo(pPolyon.get(i));
            }
        }
        //封闭面
        pPolygon.closeAllPaths();
        return pPolygon;
    }

    /**
     * 计算多个坐标最大外接矩形
     *
     * @param pointCollection 点坐标集合
     */
    public Envelope calMaxEnvelopByMultiPoints(List<Point> pointCollection) {

        Envelope pOutEnvelop = null;
        // At least two points are needed, although a single point would also give a box.
        if (null == pointCollection || pointCollection.size() < 2) {
            return pOutEnvelop;
        }

        double inFinity = 99999.0;

        double maxX = -inFinity;
        double minX = inFinity;
        double minY = inFinity;
        double maxY = -inFinity;
        int iCount = pointCollection.size();
        for (int iIndex = 0; iIndex < iCount; iIndex++) {
            Point temPoint = pointCollection.get(iIndex);
            // Points with a zero x or y are skipped. If every point is skipped, the envelope keeps
            // the starting values: min 99999 and max -99999.
            if (temPoint.getX() * temPoint.getY() != 0) {
                if (temPoint.getX() < minX) {
                    minX = temPoint.getX();
                }
                if (temPoint.getY() < minY) {
                    minY = temPoint.getY();
                }
                if (temPoint.getX() > maxX) {
                    maxX = temPoint.getX();
                }
                if (temPoint.getY() > maxY) {
                    maxY = temPoint.getY();
                }
            }
        }

        pOutEnvelop = new Envelope();
        pOutEnvelop.setCoords(minX, minY, maxX, maxY);
        return pOutEnvelop;
    }

    /**
     * 计算多个坐标最大外接矩形缓冲
     *
     * @param pointCollection 点坐标集合
     * @param bufferOfMeter   缓冲的米距离
     * @return 屏幕尺寸的最大外接矩形
     */
    public Envelope calBufferEnvelopByMultiPoints(List<Point> pointCollection, double bufferOfMeter) {
        Envelope newEnvelop = null;
        newEnvelop = calMaxEnvelopByMultiPoints(pointCollection);
        // A null envelope from the step above passes through and returns null.
        newEnvelop = calBufferEnvelopByEnvelop(newEnvelop, bufferOfMeter);
        return newEnvelop;
    }

    /**
     * 计算具有补偿的屏幕尺寸 - 内部计算
     *
     * @param oldEnvelop    外接矩形
     * @param bufferOfMeter 缓冲的米距离
     * @return 屏幕尺寸的无误差矩形
     */
    private Envelope calBufferEnvelopByEnvelop(Envelope oldEnvelop, double bufferOfMeter) {
        Envelope pEnvelop = oldEnvelop;
        double bufferDegree = meterToDegree(bufferOfMeter);
        Envelope newEnvelop = null;
        if (null == pEnvelop) {
            return newEnvelop;
        }
        // The box is not widened evenly: x grows by two buffers on each side, the top by one
        // buffer and the bottom by three. For 100 m, one buffer is about 0.000997 degrees, so the
        // bottom moves down about 0.00299 degrees.
        double newXMax = pEnvelop.getXMax() + bufferDegree * 2;
        double newYMax = pEnvelop.getYMax() + bufferDegree;
        double newXMin = pEnvelop.getXMin() - bufferDegree * 2;
        double newYMin = pEnvelop.getYMin() - bufferDegree * 3;
        newEnvelop = new Envelope();
        newEnvelop.setCoords(newXMin, newYMin, newXMax, newYMax);
        return newEnvelop;
    }

    /**
     * 实地距离（米）转换成度距离  /(27.86*3600)
     *
     * @param meterlLength 实地距离
     * @return 度距离
     */
    public double meterToDegree(double meterlLength) {
        // Dividing by 3600 and then by 27.86 reverses the scaling in calDistanceByTwoPoints. For
        // example, 1000 m becomes about 0.00997 degrees.
        double angle = meterlLength / GEODEGREEUNIT / GEODEGREE;
        return angle;
    }

    /**
     * 判断点是否有效（非空且坐标不为0）
     *
     * @param pPt 点坐标
     * @return 是否是有效的点
     */
    public boolean isPointValid(Point pPt) {
        boolean isValid = false;
        // A point lying exactly on the equator or the prime meridian (x or y equal to 0) counts as
        // invalid, like null or an empty point.
        if (null != pPt && !pPt.isEmpty() && pPt.getX() != 0 && pPt.getY() != 0) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * 当前比例尺换算当前图片分辨率
     *
     * @param pCurrentScale 当前比例尺尺度
     * @return 当前分辨率
     */
    public double scaleToResolution(double pCurrentScale) {
        // The scale is divided by one of two fixed constants, chosen by whether the scale is at
        // least 9000.
        if (pCurrentScale >= 9000) {
            return pCurrentScale / 420263243.5;
        }
        return pCurrentScale / 420268031.0;
    }

}
