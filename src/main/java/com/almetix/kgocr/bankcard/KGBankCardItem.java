/*
 * Bean for the bank-card JSON shown above, mapped by fastjson. It holds the validity flag, the
 * digit count and text, a list of per-digit quadrilaterals, and the quadrilateral around the whole
 * number. Each corner set is a KGBankCardPos with left, right, top and bottom points.
 */
package com.almetix.kgocr.bankcard;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Describe :
 * {
 * 	"valid": 1,
 * 	"digit_count": 16,
 * 	"digit_content": "6200000000000000",
 * 	"digit_pos": [
 * 		{
 * 			"left_point": {
 * 				"y": 242,
 * 				"x": 69
 * 			},
 * 			"bottom_point": {
 * 				"y": 299,
 * 				"x": 76
 * 			},
 * 			"right_point": {
 * 				"y": 200,
 * 				"x": 191
 * 			},
 * 			"top_point": {
 * 				"y": 185,
 * 				"x": 183
 * 			}
 * 		},
 * 		...
 * ],
 * 	"rect": {
 * 		"left_point": {
 * 			"y": 177,
 * 			"x": 49
 * 		},
 * 		"bottom_point": {
 * 			"y": 305,
 * 			"x": 1252
 * 		},
 * 		"right_point": {
 * 			"y": 338,
 * 			"x": 1234
 * 		},
 * 		"top_point": {
 * 			"y": 210,
 * 			"x": 31
 * 		}
 * 	}
 * }
 */
public class KGBankCardItem {
    private int valid ;
    private int digitCount ;
    private String digitContent ;
    /**
     * Holds one KGBankCardPos per recognized digit, in the order they appear in the JSON array.
     */
    private List<KGBankCardPos> digitPos;
    /**
     * The four corner points of the whole number area; the corners need not form an axis-aligned
     * box.
     */
    private KGBankCardPos rect;

    /**
     * Each getter and setter carries the same JSONField name, so the snake_case keys map both when
     * parsing and when serializing.
     */
    @JSONField(name = "valid")
    public int getValid() {
        return valid;
    }
    @JSONField(name = "valid")
    public void setValid(int valid) {
        this.valid = valid;
    }
    @JSONField(name = "digit_count")
    public int getDigitCount() {
        return digitCount;
    }
    @JSONField(name = "digit_count")
    public void setDigitCount(int digitCount) {
        this.digitCount = digitCount;
    }
    @JSONField(name = "digit_content")
    public String getDigitContent() {
        return digitContent;
    }
    @JSONField(name = "digit_content")
    public void setDigitContent(String digitContent) {
        this.digitContent = digitContent;
    }
    @JSONField(name = "digit_pos")
    public List<KGBankCardPos> getDigitPos() {
        return digitPos;
    }
    @JSONField(name = "digit_pos")
    public void setDigitPos(List<KGBankCardPos> digitPos) {
        this.digitPos = digitPos;
    }
    @JSONField(name = "rect")
    public KGBankCardPos getRect() {
        return rect;
    }
    @JSONField(name = "rect")
    public void setRect(KGBankCardPos rect) {
        this.rect = rect;
    }
}
