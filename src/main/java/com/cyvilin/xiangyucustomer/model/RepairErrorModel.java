/*
 * Repair options: top-level imageUrl and message plus datas, a list of TagModel entries that each
 * carry their own linkPerformanceId, linkPerformanceName, imageUrl and message.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;
import java.util.List;

public class RepairErrorModel implements Serializable {

    /**
     * datas : [{"linkPerformanceId":"048bfab5-8979-494b-88ee-c43c1cef13ef","linkPerformanceName":"等温线物资","message":"dada"},{"linkPerformanceId":"048bfab5-8979-494b-88ee-c43c1cef13ef","linkPerformanceName":"等温线物资","message":"dada"},{"linkPerformanceId":"048bfab5-8979-494b-88ee-c43c1cef13ef","linkPerformanceName":"等温线物资","message":"dada"},{"linkPerformanceId":"048bfab5-8979-494b-88ee-c43c1cef13ef","linkPerformanceName":"等温线物资","message":"dada"},{"linkPerformacceId":"048bfab5-8979-494b-88ee-c43c1cef13ef","linkPerformacceName":"等温线物资","message":"dada"}]
     * message : dada
     */

    public String imageUrl;
    public String message;
    public List<TagModel> datas;


    /**
     * Each TagModel's message and imageUrl are separate from the outer ones; nothing here keeps
     * them in sync.
     */
    public static class TagModel {
        public String linkPerformanceId;
        public String imageUrl;
        public String message;
        public String linkPerformanceName;
    }

}
