/*
 * Plain data holder for one message-center entry: push time, title and text, plus ids of the
 * contract, house, room and repair order it refers to.
 */
package com.cyvilin.xiangyucustomer.model;

public class MessageCenterModel {
    public String msgId;
    public String pushTime;
    public String title;
    public String text;
    public String contractId;
    public String houseId;
    public String roomId;
    public String rentType;
    public String sfContractId;
    public String repairOrdersId;
}
