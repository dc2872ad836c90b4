/*
 * Three-level location tree: the outer class holds no fields and only nests CityInfo, whose
 * children are AreaInfo entries, whose children are BusinessCircle entries. BusinessCircle's
 * children is an untyped List<?>, so the typed tree ends there; each level has its own id and
 * text, and only the outer class implements Serializable.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class ResponseAreaInfo implements Serializable {

    public static class CityInfo {
        /**
         * id : 01000900
         * text : 闸北
         * children : []
         */

        public String id;
        public String text;
        public List<AreaInfo> children;

        public static class AreaInfo {
            /**
             * id : 010009002
             * text : 宝山路
             * children : [{"id":"010009C58","text":"宝山路","children":[]}]
             */

            public String id;
            public String text;
            public List<BusinessCircle> children;

            public static class BusinessCircle {
                /**
                 * id : 010009C58
                 * text : 宝山路
                 * children : []
                 */

                public String id;
                public String text;
                public List<?> children;
            }
        }
    }

}
