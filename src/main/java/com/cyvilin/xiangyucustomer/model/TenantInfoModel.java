/*
 * Serializable holder of a contract's tenant details: people count, emergency contact, employer
 * and industry fields, all strings.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

/**
 * Description: 租客信息
 */
public class TenantInfoModel implements Serializable {

    public String contractId;
    public String industryName;
    public String peopleNum;
    public String emergencyContactName;
    public String emergencyContactPhone;
    public String employer;
    public String employerAddress;
    public String parentIndustry;
    public String industry;
}
