/*
 * Holds the bank-card parse reply that fastjson fills. Each JSONField name maps a snake_case key
 * of the reply onto a field, and the getters return the fields unchanged.
 */
package com.almetix.kgocr.bankcard;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Bank-card parse reply (fastjson).
 */
public class KGBankCardResult {
    /**
     * The card number arrives as a nested object, not a plain string, so it is read into a
     * KGBankCardItem.
     */
    @JSONField(name = "card_number")
    public KGBankCardItem numItem;
    @JSONField(name = "bank_name")
    public String bankName;
    @JSONField(name = "bank_identification_number")
    public String bankId;
    @JSONField(name = "card_name")
    public String cardName;
    @JSONField(name = "card_type")
    public String cardType;

    public KGBankCardItem getNumItem() {
        return numItem;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankId() {
        return bankId;
    }

    public String getCardName() {
        return cardName;
    }

    public String getCardType() {
        return cardType;
    }
}
