/*
 * Holds one hot-search entry as parsed by Gson. Each @SerializedName maps a JSON key onto a public
 * field, so the payload must use those keys, not the Java names. The entry carries a base key,
 * three language variants and an ordering number, each with a plain getter and setter.
 */
package com.belronex.niushoushan.Niushoushan.Model.Search;

import com.google.gson.annotations.SerializedName;

public class SearchHotEntity {
    /**
     * Read from the JSON key "name". The three variant fields below read hotSearchCn, hotSearchEn
     * and hotSearchKr.
     */
    @SerializedName("name")
    public String sHotSearchKey;

    @SerializedName("hotSearchCn")
    public String sHotSearchKey_cn;

    @SerializedName("hotSearchEn")
    public String sHotSearchKey_en;

    @SerializedName("hotSearchKr")
    public String sHotSearchKey_kr;

    /**
     * This is an int, so a payload that omits hotSearchOrder leaves it at 0 after Gson parsing.
     */
    @SerializedName("hotSearchOrder")
    public int iHotSearchOrder;


    public String getsHotSearchKey() {
        return sHotSearchKey;
    }

    public void setsHotSearchKey(String sHotSearchKey) {
        this.sHotSearchKey = sHotSearchKey;
    }


    public String getsHotSearchKey_cn() {
        return sHotSearchKey_cn;
    }

    public void setsHotSearchKey_cn(String sHotSearchKey_cn) {
        this.sHotSearchKey_cn = sHotSearchKey_cn;
    }

    public String getsHotSearchKey_en() {
        return sHotSearchKey_en;
    }

    public void setsHotSearchKey_en(String sHotSearchKey_en) {
        this.sHotSearchKey_en = sHotSearchKey_en;
    }

    public String getsHotSearchKey_kr() {
        return sHotSearchKey_kr;
    }

    public void setsHotSearchKey_kr(String sHotSearchKey_kr) {
        this.sHotSearchKey_kr = sHotSearchKey_kr;
    }

    public int getiHotSearchOrder() {
        return iHotSearchOrder;
    }

    public void setiHotSearchOrder(int iHotSearchOrder) {
        this.iHotSearchOrder = iHotSearchOrder;
    }
}
