/*
 * A field's box on the card, held as its left, top, right and bottom edges, which fastjson fills
 * from keys of the same names.
 */
package com.almetix.kgocr.idcard;

public class KGRegion {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
