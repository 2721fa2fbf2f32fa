/*
 * Holds one navigation step's description, distance and turn as text, and implements Serializable
 * so instances can pass through Java object serialization.
 */
package com.belronex.niushoushan.Niushoushan.Model.Navigation;

import java.io.Serializable;

public class NavRouteInfo implements Serializable{

    /**
     * The fields start as empty strings, so the getters return "" rather than null unless a setter
     * stores null.
     */
    private String navDescription = "";
    private String navDistance = "";
    private String navTurn = "";

    public String getNavDistance() {
        return navDistance;
    }
    public void setNavDistance(String navDistance) {
        this.navDistance = navDistance;
    }

    public String getNavTurn() {
        return navTurn;
    }
    public void setNavTurn(String navTurn) {
        this.navTurn = navTurn;
    }

    public String getNavDescription() {
        return navDescription;
    }
    public void setNavDescription(String navDescription) {
        this.navDescription = navDescription;
    }
}
