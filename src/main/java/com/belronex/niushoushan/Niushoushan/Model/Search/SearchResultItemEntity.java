/*
 * Wraps one search result as a type string plus an untyped payload, so callers must check sType
 * before casting oResultObject. The class extends BaseManager and overrides its two request
 * methods with empty bodies.
 */
package com.belronex.niushoushan.Niushoushan.Model.Search;

import com.belronex.hmandlib.util.HmNetwork.http.BaseManager;

public class SearchResultItemEntity extends BaseManager
{
    public String sType;
    public Object oResultObject;

    public SearchResultItemEntity() {

    }

    public SearchResultItemEntity(String sType, Object oResultObject) {
        this.sType = sType;
        this.oResultObject = oResultObject;
    }

    public String getsType() {
        return sType;
    }

    public void setsType(String sType) {
        this.sType = sType;
    }

    public Object getoResultObject() {
        return oResultObject;
    }

    public void setoResultObject(Object oResultObject) {
        this.oResultObject = oResultObject;
    }


    /**
     * The body is empty, so calling either request method on a result item starts nothing and
     * returns at once.
     */
    @Override
    public void requestNewDataAsync() {

    }

    @Override
    public void requestMoreDataAsync() {

    }
}
