/*
 * Copies the resultStatus and result entries out of the raw map once, at construction.
 */
package com.lanleria.school.entity;

import java.util.Map;

/** Result map of the Alipay SDK payV2 call ("9000" = paid). */
public class AliPayResult {

    private String resultStatus;
    private String result;

    public AliPayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null instead of throwing; a missing key also gives null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
