/*
 * Names the configuration keys read through Configs, each combined with the JK prefix, and the
 * character categories returned by JKParser.getCharType.
 */
package com.sohu.blackword;

public class Constant {
    public static final String System = "JK";
    public static final String LogClassName = "LogClass";

    public static final String Debug = "Debug";
    public static final String ResultLog = "ResultLog";

    public static final String DefaultLog = "DefaultLog";
    public static final String BlackURL = "BlackURL";
    public static final String RedURL = "RedURL";
    public static final String BlackCharset = "BlackCharset";
    public static final String Refresh_Interval="RefreshInterval";
    public static final String Blank_Chars_URL="BlankCharsURL";
    public static final String Ban_Mobile="BanMobile";
    public static final String Ban_Url = "BanUrl";
    /**
     * Read with getBoolean; when true, BlackWordManager.addBlack skips short all-digit or
     * all-letter entries.
     */
    public static final String Ban_ZhiNeng = "BanZhiNeng";

    /**
     * Exact length isMobile requires.
     */
    public static final int MOBILE_LENGTH = 11;
    /**
     * 检测结果 全角英文
     */
    public static final int CHAR_TYPE_NONE = 0;
    /**
     * 空白类字符
     */
    public static final int CHAR_TYPE_EMPTY = 1;
    /**
     * 全角数字 半角数字 中文
     * 直接放入错误列表
     */
    public static final int CHAR_TYPE_NUMBER = 2;
    /**
     * 拼音 可能合法的字符串
     */
    public static final int CHAR_TYPE_WORD = 3;
    /**
     * 其它类型的字符
     */
    public static final int CHAR_TYPE_OTHER = 4;

}
