// Stand-in for the Baidu location SDK's LocationClientOption (com.baidu.location): the request settings.
// The coordinate type is kept as given; the city and address come with a fix only when asked for.
package com.baidu.location;

public class LocationClientOption {
    private String coorType = "gcj02";
    private boolean isNeedAddress;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public boolean isNeedAddress() {
        return isNeedAddress;
    }
}
