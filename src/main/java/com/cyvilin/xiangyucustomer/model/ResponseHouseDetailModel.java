/*
 * Holds a house or room detail record as public fields and lets it travel through Android Parcels.
 * A Parcel keeps no field names, so the Parcel constructor and writeToParcel must read and write
 * the same fields in the same order. The nested BrokerModel, and the RoommateModel and
 * RecommendHouseModel list elements, follow the same rule for their own fields. Lists of those
 * types go through typed-list calls driven by each class's CREATOR. String lists go through the
 * string-list calls.
 */
package com.cyvilin.xiangyucustomer.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ResponseHouseDetailModel implements Parcelable {

    public String circle;
    public String appointmentSwitch;
    public String fewHall;
    public String fewKitchen;
    public String fewRoom;
    public String fewToilet;
    public String floor;
    public String fmpic;
    public String heating;
    public String houseCode;
    public String houseId;
    public String houseOrientation;
    public String houseType;
    public String inDistrict;
    public String payType;
    public String projectId;
    public String projectName;
    public String projectYears;
    public String rentPrice;
    public String rentType;
    public String showType;
    public String space;
    public String totalFloor;
    public String x;
    public String y;
    public List<String> pic;
    public String shareTitle;
    public String shareDes;
    public String shareUrl;
    public List<RoommateModel> roomShip;// 室友动态
    public List<RecommendHouseModel> dataList;//  相关房源
    public String roomId;
    public String vacantEndDate;
    public String roomName;
    public String isShowSign;
    public List<BrokerModel> contactPeoples;// 联系人列表
    public String isHouseCollection;
    public String scId;
    public List<String> tabList;// 房间属性
    public List<HouseConfigModel> roomGoods;// 房间配置（不参与序列化）
    public List<HouseConfigModel> electricRoomGoods;// 电器（不参与序列化）
    public String subwayDistance;
    public String hasLift;
    public String appointmentTime;//预约看房时间（是否有预约）
    public String startTime;//签约时间
    public String sfContractId;//合同id
    public String vrPath;//VR视屏地址
    public String isVRHouse;//是否是VR房源 isVRHouse 传yes为vr房源，No为普通房源
    /**
     * Sets only the three identifiers and leaves every other field null. Null strings and null
     * lists are still written and read back as null by the Parcel calls used below.
     */
    public ResponseHouseDetailModel(String roomId, String houseId, String rentType){
        this.roomId = roomId;
        this.houseId = houseId;
        this.rentType = rentType;
    }

    /**
     * Leaves every field null, to be filled through the public fields.
     */
    public ResponseHouseDetailModel() {
    }

    /**
     * Contact entry carried inside contactPeoples and parcelled on its own as five strings. Its
     * only constructor reads from a Parcel.
     */
    public static class BrokerModel implements Parcelable{
        public String headPic;    // 头像
        public String storeName;
        public String mobile;
        public String name;
        public String userid;

        /**
         * Reads the five strings in the exact order writeToParcel writes them. Swapping two lines
         * on either side would silently put one value into another field.
         */
        protected BrokerModel(Parcel in) {
            headPic = in.readString();
            storeName = in.readString();
            mobile = in.readString();
            name = in.readString();
            userid = in.readString();
        }

        /**
         * Factory that createTypedArrayList uses to rebuild each element of contactPeoples.
         */
        public static final Creator<BrokerModel> CREATOR = new Creator<BrokerModel>() {
            @Override
            public BrokerModel createFromParcel(Parcel in) {
                return new BrokerModel(in);
            }

            @Override
            public BrokerModel[] newArray(int size) {
                return new BrokerModel[size];
            }
        };

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(headPic);
            dest.writeString(storeName);
            dest.writeString(mobile);
            dest.writeString(name);
            dest.writeString(userid);
        }
    }



    /**
     * Reads every parcelled field in the sequence writeToParcel writes them, including the lists
     * at their fixed positions. A field added to one method must be added at the same position in
     * the other, or every later read shifts. Fields that neither method handles come back null.
     */
    protected ResponseHouseDetailModel(Parcel in) {
        circle = in.readString();
        appointmentSwitch = in.readString();
        fewHall = in.readString();
        fewKitchen = in.readString();
        fewRoom = in.readString();
        fewToilet = in.readString();
        floor = in.readString();
        fmpic = in.readString();
        heating = in.readString();
        houseCode = in.readString();
        houseId = in.readString();
        houseOrientation = in.readString();
        houseType = in.readString();
        inDistrict = in.readString();
        payType = in.readString();
        projectId = in.readString();
        projectName = in.readString();
        projectYears = in.readString();
        rentPrice = in.readString();
        rentType = in.readString();
        showType = in.readString();
        space = in.readString();
        totalFloor = in.readString();
        x = in.readString();
        y = in.readString();
        // Pairs with writeStringList. A list written as null is read back as null rather than
        // empty, so users of pic and tabList must handle null.
        pic = in.createStringArrayList();
        shareTitle = in.readString();
        shareDes = in.readString();
        shareUrl = in.readString();
        // Each element is rebuilt by its own class's CREATOR, so RoommateModel and
        // RecommendHouseModel must also keep their read and write order in step.
        roomShip = in.createTypedArrayList(RoommateModel.CREATOR);
        dataList = in.createTypedArrayList(RecommendHouseModel.CREATOR);
        roomId = in.readString();
        vacantEndDate = in.readString();
        roomName = in.readString();
        isShowSign = in.readString();
        contactPeoples = in.createTypedArrayList(BrokerModel.CREATOR);
        isHouseCollection = in.readString();
        scId = in.readString();
        tabList = in.createStringArrayList();
        subwayDistance = in.readString();
        hasLift = in.readString();
        appointmentTime=in.readString();
        startTime=in.readString();
        sfContractId=in.readString();
        vrPath=in.readString();
        isVRHouse=in.readString();
    }

    /**
     * Entry point Android uses to rebuild this model from a Parcel, for example when it is passed
     * in an Intent or Bundle, and to allocate arrays of it.
     */
    public static final Creator<ResponseHouseDetailModel> CREATOR = new Creator<ResponseHouseDetailModel>() {
        @Override
        public ResponseHouseDetailModel createFromParcel(Parcel in) {
            return new ResponseHouseDetailModel(in);
        }

        @Override
        public ResponseHouseDetailModel[] newArray(int size) {
            return new ResponseHouseDetailModel[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. The flags argument is not
     * passed on to any call.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(circle);
        dest.writeString(appointmentSwitch);
        dest.writeString(fewHall);
        dest.writeString(fewKitchen);
        dest.writeString(fewRoom);
        dest.writeString(fewToilet);
        dest.writeString(floor);
        dest.writeString(fmpic);
        dest.writeString(heating);
        dest.writeString(houseCode);
        dest.writeString(houseId);
        dest.writeString(houseOrientation);
        dest.writeString(houseType);
        dest.writeString(inDistrict);
        dest.writeString(payType);
        dest.writeString(projectId);
        dest.writeString(projectName);
        dest.writeString(projectYears);
        dest.writeString(rentPrice);
        dest.writeString(rentType);
        dest.writeString(showType);
        dest.writeString(space);
        dest.writeString(totalFloor);
        dest.writeString(x);
        dest.writeString(y);
        dest.writeStringList(pic);
        dest.writeString(shareTitle);
        dest.writeString(shareDes);
        dest.writeString(shareUrl);
        // writeTypedList writes the element count and then each element through its own
        // writeToParcel, matching createTypedArrayList in the constructor.
        dest.writeTypedList(roomShip);
        dest.writeTypedList(dataList);
        dest.writeString(roomId);
        dest.writeString(vacantEndDate);
        dest.writeString(roomName);
        dest.writeString(isShowSign);
        dest.writeTypedList(contactPeoples);
        dest.writeString(isHouseCollection);
        dest.writeString(scId);
        dest.writeStringList(tabList);
        dest.writeString(subwayDistance);
        dest.writeString(hasLift);
        // The last five fields sit at the end of both sequences. New fields can be appended after
        // isVRHouse in the same position on both sides.
        dest.writeString(appointmentTime);
        dest.writeString(startTime);
        dest.writeString(sfContractId);
        dest.writeString(vrPath);
        dest.writeString(isVRHouse);
    }
}
