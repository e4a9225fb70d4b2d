package com.fentavex.net.forum.callback;

import java.util.Map;

/**
 * The map that the Alipay SDK's payV2 returns; parseResult reads its resultStatus code.
 */
public class AliPayResult {

    private Map<String, String> rawResult;
    private String resultStatus;

    public AliPayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseResult() {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
