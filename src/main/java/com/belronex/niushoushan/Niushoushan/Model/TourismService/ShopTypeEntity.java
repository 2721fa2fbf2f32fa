/*
 * Pairs a shop type identifier with its name, and ShopEntity refers to it through pShopType. Both
 * constructors and all setters store values unchecked, so either field may be null.
 */
package com.belronex.niushoushan.Niushoushan.Model.TourismService;

public class ShopTypeEntity {
    private String sShopTypeID;
    private String sShopTypeName;

    public ShopTypeEntity() {
    }

    public ShopTypeEntity(String sShopTypeID, String sShopTypeName) {
        this.sShopTypeID = sShopTypeID;
        this.sShopTypeName = sShopTypeName;
    }

    public String getsShopTypeID() {
        return sShopTypeID;
    }

    public void setsShopTypeID(String sShopTypeID) {
        this.sShopTypeID = sShopTypeID;
    }

    public String getsShopTypeName() {
        return sShopTypeName;
    }

    public void setsShopTypeName(String sShopTypeName) {
        this.sShopTypeName = sShopTypeName;
    }
}
