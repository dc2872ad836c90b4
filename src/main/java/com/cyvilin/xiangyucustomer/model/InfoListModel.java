/*
 * A rating of one worker and supplier: four int levels, remark text, a remark image string, and
 * the picked images in remarkImgs.
 */
package com.cyvilin.xiangyucustomer.model;

import org.devio.takephoto.model.TImage;

import java.util.List;

public class InfoListModel {
    public String workerId;
    public String supplierId;
    public int userSatisfactionLv;
    public int attitudeLv;
    public int skillLv;
    public int speedLv;
    public String remark;
    public String remarkImg;
    /**
     * Transient, so Gson in its default setup and Java serialization leave the picked images out,
     * and they exist only in memory.
     */
    public transient List<TImage> remarkImgs;
}
