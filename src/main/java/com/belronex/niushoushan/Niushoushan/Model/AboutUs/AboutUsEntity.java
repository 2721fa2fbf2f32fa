package com.belronex.niushoushan.Niushoushan.Model.AboutUs;

/**
 * Plain holder for the text of the about page. Each setter stores the given value as is, including
 * null.
 */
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
        String AboutUsName = value;
        this.AboutUsName = AboutUsName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String value) {
        String CompanyName = value;
        this.CompanyName = CompanyName;
    }

    public String getHelper() {
        return Helper;
    }

    public void setHelper(String value) {
        String Helper = value;
        this.Helper = Helper;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String value) {
        String Version = value;
        this.Version = Version;
    }

    public String getService() {
        return Service;
    }

    public void setService(String value) {
        String Service = value;
        this.Service = Service;
    }

    public String getPhoneNumber() {
        return PhoneNumber;
    }

    /**
     * This setter pairs with getPhoneNumber despite its different spelling, and callers must use
     * this name.
     */
    public void setsPhoneNumber(String value) {
        String PhoneNumber = value;
        this.PhoneNumber = PhoneNumber;
    }

    public String getCopyright() {
        return Copyright;
    }

    public void setCopyright(String value) {
        String Copyright = value;
        this.Copyright = Copyright;
    }


}
