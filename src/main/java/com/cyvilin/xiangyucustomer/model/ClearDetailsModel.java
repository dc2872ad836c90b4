/*
 * Details of a cleaning job: item code, times, worker, after image and the remark data.
 * remarkProject is the only int field.
 */
package com.cyvilin.xiangyucustomer.model;

public class ClearDetailsModel {
    public String itemCode;
    public String onDoorTime;
    public String cleaningFinishTime;
    public String cleaningWorker;
    public String afterImg;
    public String isRemark;
    public int remarkProject;
    public String remarkMsg;
    public String remarkTime;
    public String remarkImg;
}
