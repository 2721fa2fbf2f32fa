package com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.Navigation;

/**
 * The states and kinds the map screens switch on.
 */
public class HMMapEnumEntity {

    /** what the map is showing */
    public enum MapStatus {
        MAPSTATUS_MAP, MAPSTATUS_SHOWPOIS, MAPSTATUS_NAV_PRIVIEW, MAPSTATUS_NAVGATION, MAPSTATUS_TEAMGATHER
    }

    /** where the user's location is */
    public enum MYLOCATION_STATUS {
        LOCSTATUS_INSENIC, LOCSTATUS_OUTSENIC, LOCSTATUS_LOCATING, LOCSTATUS_NOTLOCATION
    }

    /** navigation type chosen by the user; the index is what goes into intents (0 drive, 1 walk, as AMap's navi_type) */
    public enum NAVI_TYPE {
        NAVI_WALK(1), NAVI_DRIVE(0), NAVI_BUS(2);

        private final int index;

        NAVI_TYPE(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** screens the map starts for a result; the index is the request code */
    public enum MapRelativeActivity {
        MapRelative_SEARCH(1), MapRelative_POI_Detail(2), MapRelative_NAVIGATION(3), MapRelative_TEAMGROUP(4);

        private final int index;

        MapRelativeActivity(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    /** buttons of a place's card on the map */
    public enum NavMenuType {
        detailBtn, goThereBtn, callBtn, chatBtn, noteBtn, startNaviBtn, gatherBtn
    }

    /** card layouts of the map's carousel */
    public enum ViewType {
        type_SpotPoi, type_ServicePoiWithDetail, type_ServicePoiWithoutDetail, type_line, type_team, type_team_single
    }

    /** kind of tip the map shows */
    public enum MapTipType {
    }
}
