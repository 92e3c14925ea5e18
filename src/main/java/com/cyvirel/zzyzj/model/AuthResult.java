/*
 * Copies resultStatus, result and memo from the map, then parses result_code out of the result
 * string at construction; a missing result leaves resultCode null.
 */
package com.cyvirel.zzyzj.model;

import java.util.Map;

/**
 * The authorisation result map: resultStatus, result and memo; result_code is read from the
 * "key=value&..." result text, without surrounding quotes when removeBrackets is set.
 */
public class AuthResult {
    private final String resultStatus;
    private final String result;
    private final String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result == null) {
            return;
        }
        // Each pair starting with result_code= is taken, so a later one overwrites an earlier one;
        // with none, resultCode stays null.
        for (String pair : result.split("&")) {
            if (pair.startsWith("result_code=")) {
                resultCode = pair.substring("result_code=".length());
                // Strips one pair of surrounding quotes, so a quoted 200 becomes 200; a lone quote
                // mark has length 1 and is left as it is.
                if (removeBrackets && resultCode.length() >= 2 && resultCode.startsWith("\"") && resultCode.endsWith("\"")) {
                    resultCode = resultCode.substring(1, resultCode.length() - 1);
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
