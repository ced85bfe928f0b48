/*
 * Parses the map an authorisation call returns into status and memo, and pulls result_code out of
 * the &-separated result string. A null map leaves all four fields null.
 */
package cn.lantatra.libv.data;

import java.util.Map;

/**
 * The answer of an Alipay authorisation (AuthTask.authV2): resultStatus, and inside result the
 * result_code ("200" = granted).
 */
public class AuthResult {
    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
        if (result != null) {
            // Every part starting with result_code overwrites resultCode, so the last one wins.
            // For example, "success=true&result_code=200" yields "200".
            for (String part : result.split("&")) {
                if (part.startsWith("result_code")) {
                    resultCode = value(part, removeBrackets);
                }
            }
        }
    }

    private static String value(String part, boolean removeBrackets) {
        // Keeps everything after the first '='; with no '=', indexOf gives -1 and the whole part
        // is returned.
        String v = part.substring(part.indexOf('=') + 1);
        // With removeBrackets, one pair of enclosing double quotes is stripped: "\"200\"" becomes
        // "200".
        if (removeBrackets && v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2) {
            v = v.substring(1, v.length() - 1);
        }
        return v;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // resultCode is not part of the text form; result appears in full.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
