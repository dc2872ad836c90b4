/*
 * Request base that stamps device type, device ID and version from SystemInfoUtils onto each
 * instance once, when it is constructed.
 */
package com.cyvilin.xiangyucustomer.model;

import com.cyvilin.xiangyucustomer.utils.SystemInfoUtils;

import java.io.Serializable;

class PostBaseModel implements Serializable {

    protected String deviceType;
    protected String deviceID;
    protected String version;

    PostBaseModel() {
        this.deviceType = SystemInfoUtils.getDeviceType();
        this.deviceID = SystemInfoUtils.getDeviceId();
        this.version = SystemInfoUtils.getVersionName();
    }
}
