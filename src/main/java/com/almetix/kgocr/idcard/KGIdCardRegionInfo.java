package com.almetix.kgocr.idcard;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One recognised ID-card field: its text and where it sits on the card.
 */
public class KGIdCardRegionInfo {
    public String text;
    @JSONField(name = "text_region")
    public KGRegion textRegion;

    public String getText() {
        return text;
    }

    public KGRegion getTextRegion() {
        return textRegion;
    }
}
