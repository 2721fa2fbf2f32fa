/*
 * Holds three pieces of bus-travel text for one trip in String fields that start as null. The
 * accessors are plain and do no parsing of the text.
 */
package com.belronex.niushoushan.Niushoushan.Model.Navigation;

/*
公交出行信息实体
info               当前线路信息
detailInfo         当前线路明细
busRoute           其他公交线路信息
 */
public class AmpEntity {

    private String info;
    private String detailInfo;
    /**
     * busRoute is a single String, so all the other routes share one text value.
     */
    private String busRoute;


    public String getDetailInfo() {
        return detailInfo;
    }
    public void setDetailInfo(String detailInfo) {
        this.detailInfo = detailInfo;
    }

    public String getBusRoute() {
        return busRoute;
    }
    public void setBusRoute(String busRoute) {
        this.busRoute = busRoute;
    }

    public String getInfo() {
        return info;
    }
    public void setInfo(String info) {
        this.info = info;
    }

}
