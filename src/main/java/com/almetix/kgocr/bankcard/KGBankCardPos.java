package com.almetix.kgocr.bankcard;

/**
 * One quadrilateral of the bank-card parse reply: four corner points.
 */
public class KGBankCardPos {
    public KGPoint left_point;
    public KGPoint bottom_point;
    public KGPoint right_point;
    public KGPoint top_point;

    public static class KGPoint {
        public int x;
        public int y;
    }
}
