package com.almetix.kgocr.idcard;

/**
 * ID-card parse reply (fastjson): the fields, validity flag and side (0/1 front, 2 back).
 */
public class KGIdCardResult {
    public KGIdCardInfo info;
    public int valid;
    public int side;

    public KGIdCardInfo getInfo() {
        return info;
    }

    public int getValid() {
        return valid;
    }

    public int getSide() {
        return side;
    }
}
