package com.rentanix.adlib.dravibex.storage;

/**
 * SafeStrings - null 또는 빈 문자열을 기본값으로 대체하는 헬퍼 클래스
 *
 */
public final class SafeStrings {
    private static SafeStrings instance = null;

    /**
     * SafeStrings 인스턴스 (lazy 초기화)
     *
     * @return SafeStrings instance
     */
    public static SafeStrings getInstance() {
        // Holds no state; defaultIfEmpty is static, so the instance serves only as a call target.
        DravibexLog.trace("{");

        if (instance == null) {
            instance = new SafeStrings();
        }

        DravibexLog.trace("}");
        return instance;
    }

    /**
     * @param stringToCheck string to check
     * @param inCaseOfEmpty If stringToCheck is null or "" then return this string
     * @return stringToCheck, or inCaseOfEmpty if stringToCheck is null or ""
     */
    public static String defaultIfEmpty(final String stringToCheck, final String inCaseOfEmpty) {
        // null and "" both give inCaseOfEmpty; whitespace is not trimmed, so " " with "x" returns
        // " ", while null with "x" returns "x".
        DravibexLog.trace("{");

        String tmpStr = stringToCheck;

        if (tmpStr == null) {
            tmpStr = "";
        }

        if(tmpStr.equals("")) {
            tmpStr = inCaseOfEmpty;
        }

        DravibexLog.trace("}");
        return tmpStr;
    }
}
