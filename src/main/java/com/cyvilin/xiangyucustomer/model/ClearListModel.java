/*
 * Item code, type, finish time and worker of one cleaning job.
 */
package com.cyvilin.xiangyucustomer.model;

public class ClearListModel {
    public String itemCode;
    public String cleaningType;
    public String cleanFinishTime;
    public String cleaningWorker;
}
