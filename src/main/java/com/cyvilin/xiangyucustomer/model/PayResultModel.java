package com.cyvilin.xiangyucustomer.model;

import java.util.Map;

/**
 * Wraps the key-value map returned by a payment call and keeps its resultStatus, result and memo
 * entries. A null map leaves all three fields null.
 */
public class PayResultModel {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResultModel(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        // A missing key gives null, as Map.get does, so callers must check the status for null
        // before comparing it.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
