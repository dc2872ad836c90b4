/*
 * Repair request context: address codes, spaces, and the tenant's phone and name.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class RepairUsInfo implements Serializable {
    public List<CodeAndAddressMapBean> codeAndAddressMap;
    public List<SpaceListBean> spaceList;
    public String tenantPhone;
    public String tenantName;

    public static class CodeAndAddressMapBean {

        public String adminAddress;
        public String code;
        public String rentType;
    }

    public static class SpaceListBean {

        /**
         * Typed Object, so callers must check its runtime type before casting.
         */
        public Object spaceImg;
        public String spaceCode;
        public String spaceName;
    }
}
