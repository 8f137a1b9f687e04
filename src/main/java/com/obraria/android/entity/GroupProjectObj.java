/*
 * Read-only description of a project and its company. id and industry have no getter, and each
 * exposed field stays null until it is filled from outside the class.
 */
package com.obraria.android.entity;

public class GroupProjectObj {
    private String company_name;
    private String main_business;
    private String company_url;
    private String industry;
    private String id;
    private String remark;
    private String name;
    private String industry_name;

    public String getCompanyName() {
        return company_name;
    }

    public String getCompanyUrl() {
        return company_url;
    }

    public String getIndustryName() {
        return industry_name;
    }

    public String getMainBusiness() {
        return main_business;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }
}
