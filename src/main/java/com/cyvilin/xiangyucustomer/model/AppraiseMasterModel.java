/*
 * Holds the ids and names of a worker and of that worker's supplier as plain public string fields.
 */
package com.cyvilin.xiangyucustomer.model;

public class AppraiseMasterModel {
    public String workerId;
    public String workerName;
    public String supplierId;
    public String supplierName;
}
