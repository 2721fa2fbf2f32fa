/*
 * Holds one setting as an id, a description and an int value. It is built either empty or in one
 * step through the three-argument constructor, with plain getters and setters.
 */
package com.belronex.niushoushan.Niushoushan.Model.Setting;

public class SettingEntity {
    public String setting_id;
    public String setting_desc;
    /**
     * This is an int, so a setting built with the no-argument constructor has value 0 until it is
     * set.
     */
    public int setting_value;

    public SettingEntity() {

    }

    public SettingEntity(String setting_id, String setting_desc, int setting_value) {
        this.setting_id = setting_id;
        this.setting_desc = setting_desc;
        this.setting_value = setting_value;
    }

    public String getSetting_id() {
        return setting_id;
    }

    public void setSetting_id(String setting_id) {
        this.setting_id = setting_id;
    }

    public String getSetting_desc() {
        return setting_desc;
    }

    public void setSetting_desc(String setting_desc) {
        this.setting_desc = setting_desc;
    }

    public int getSetting_value() {
        return setting_value;
    }

    public void setSetting_value(int setting_value) {
        this.setting_value = setting_value;
    }


}
