/*
 * Holds seven string values, each with a paired getter and setter. Setters store whatever is
 * passed, including null, with no checks or conversion, and getters return the stored value
 * unchanged.
 */
package com.belronex.niushoushan.Niushoushan.Model.AboutUs;

public class AboutUsEntity {
    private String AboutUsName;//关于我们名称
    private String CompanyName;//版权归属公司
    private String Helper;
    private String Version;//版本
    private String Service;
    private String PhoneNumber;//联系电话号码
    private String Copyright;

    public String getAboutUsName() {
        return AboutUsName;
    }

    public void setAboutUsName(String value) {
        this.AboutUsName = value;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String value) {
        this.CompanyName = value;
    }

    public String getHelper() {
        return Helper;
    }

    public void setHelper(String value) {
        this.Helper = value;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String value) {
        this.Version = value;
    }

    public String getService() {
        return Service;
    }

    public void setService(String value) {
        this.Service = value;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    /**
     * The PhoneNumber setter is named setsPhoneNumber, so callers must use that exact name;
     * getPhoneNumber reads the same field.
     */
    public void setsPhoneNumber(String value) {
        this.PhoneNumber = value;
    }

    public String getCopyright() {
        return Copyright;
    }

    public void setCopyright(String value) {
        this.Copyright = value;
    }


}
