/*
 * Describes one language by a name, a short name and an array of match keys, and Name and
 * ShortName start as "cn".
 */
package com.belronex.niushoushan.Niushoushan.Model.Language;

public class LanguageEntity {

    private String Name = "cn";//语言名称
    private String ShortName = "cn";
    private String[] ArrayMatchKey;//匹配key

    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show up here. It is null until
     * set.
     */
    public String[] getArrayMatchKey() {
        return ArrayMatchKey;
    }
    public void setArrayMatchKey(String[] arrayMatchKey) {
        ArrayMatchKey = arrayMatchKey;
    }

    public String getShortName() {
        return ShortName;
    }

    public void setShortName(String shortName) {
        ShortName = shortName;
    }
}
