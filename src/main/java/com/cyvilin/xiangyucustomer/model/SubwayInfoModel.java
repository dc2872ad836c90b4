/*
 * The outer class holds no fields. Its nested types form a tree: a list of lines, lines with id,
 * name and stations, and stations with id and name.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class SubwayInfoModel implements Serializable {

    public static class SubwayLineList {
        public List<SubwayLine> lineList;
    }
    public static class SubwayLine {
        public String id;
        public String lineName;
        public List<SubwayStation> stationList;
    }
    public static class SubwayStation {
        public String id;
        public String stationName;
    }
}
