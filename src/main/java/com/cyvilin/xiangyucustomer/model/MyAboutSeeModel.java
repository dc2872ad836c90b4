package com.cyvilin.xiangyucustomer.model;

/**
 * Plain data holder for one viewing entry: house and room ids, rent type, picture, project, price,
 * appointment time and appointment state, all kept as text.
 */
public class MyAboutSeeModel {
    public String houseId;
    public String roomId;
    public String rentType;
    public String sfContractId;
    public String jjrPhone;
    public String isVRHouse;
    public String housePic;
    public String actualAppointmentTime;
    public String projectName;
    public String houseCode;
    public String rentPrice;
    public String stateAppointment;
}
