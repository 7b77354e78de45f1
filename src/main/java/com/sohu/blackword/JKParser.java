/*
 * Classifies characters as blank or not and strips blank runs from text, using fixed code ranges
 * plus an extra set of blank characters downloaded in init. CH_EMPTY starts null, so init must run
 * before isEmpty meets a character outside the fixed ranges. BlackWordManager uses RemoveEmpty to
 * normalise each downloaded list line. The blank set is static and shared by all instances.
 */
package com.sohu.blackword;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JKParser
{
    JianceManager manager;
    WideCharFilter wideFilter;
    public static final int TO_UPPER = 1;
    /**
     * 全角空格
     */
    private static final char QJ_FLAG1_S = 0x3000;  //"　"
    /**
     * With QJ_FLAG1_S bounds the range 0x3000 to 0x3017 that isEmpty treats as blank.
     */
    private static final char QJ_FLAG1_E = 0x3017;
    /**
     * 全角标点符号
     */
    private static final char QJ_FLAG2_S = '\uffe0'; // 0xffe0;
    /**
     * 可空字符 注意是半角字符 全角字符在全角区域中
     */
    private static char[] CH_EMPTY;
    JKParser(JianceManager manager, WideCharFilter wideFilter)
    {
        this.manager = manager;
        this.wideFilter = wideFilter;
    }
    public void init(){
        String blanksurl = Configs.getString(Constant.System, Constant.Blank_Chars_URL);
        String ss = CH_EMPTY == null ? "" : new String(CH_EMPTY);

        if(blanksurl == null || blanksurl.trim().length() <= 0){
            blanksurl = "http://203.0.113.10/jkserver/rpc/blankchars.jsp";
        }

        if(blanksurl != null && blanksurl.length() > 0){
            StringBuffer blanks = new StringBuffer();
            // Downloaded lines are joined with no separator and each character of the result
            // becomes one blank character, so lines "._" and "-" give the set . _ -.
            if(loadHTTPData(blanksurl, blanks)){
                ss =blanks.toString();
            }
        }
        manager.getLoger().info("[JIanceManager] BlankChars :" + ss);
        // If the download failed the blank characters loaded before stay; at the first start ss is
        // empty and only the built-in ranges count as blank.
        CH_EMPTY = ss.toCharArray();
    }
    /**
     * Used only by isEmptyWide; the other methods use the instance's wideFilter.
     */
    static WideCharFilter wideflter = new WideCharFilter();
    /**
     * 去除空白类字符
     * @param s String
     * @return String
     */
    public String RemoveEmpty(String s)
    {
        if (s == null)
        {
            return null;
        }
        //取去除后的字符串
        int len = s.length();
        boolean have_empty = false;
        StringBuilder buff = null;
        // id0 marks where the current non-blank run begins and b0 whether the scan is inside a
        // blank run; a run is copied when the blank run after it starts. For "a b", "a" is copied
        // at i = 1, id0 becomes 2 at b, and "b" is appended after the loop, giving "ab".
        int id0 = 0;
        boolean b0 = false;
        for (int i = 0; i < len; i++)
        {
            boolean b = isEmpty( s.charAt(i));
            if (b && !b0)
            {
                if (buff == null)
                {
                    buff = new StringBuilder(len);
                }
                buff.append(s.substring(id0, i));
                b0 = true;
                have_empty = true;
            }
            else if (!b && b0)
            {
                b0 = false;
                id0 = i;
            }
        }
        if (have_empty)
        {
            // A trailing blank run leaves nothing to copy.
            if (!b0)
            {
                buff.append(s.substring(id0));
            }
            return buff.toString();
        }
        else
        {
            // Without blanks the same String object is returned.
            return s;
        }
    }
    /**
     * 判断是否是空白字符
     * 包括全角字符
     * 只是对空白字符做一次变换，如果有全角英文字母，这里不能转换成半角
     * @param ch char
     * @return boolean
     */
    public final boolean isEmptyWide( char ch ){
        // The character is judged after the filter's conversion.
        ch = wideflter.filter(ch);
        return isEmpty(ch);
    }
    /**
     * 判断是否是空白类字符
     * @param ch char
     * @return boolean
     */
    public final boolean isEmpty(char ch)
    {
        // Checks run in order: control characters and space, 128 to 255, ASCII letters and digits
        // (never blank), the fixed wide ranges, the downloaded set, and finally anything else
        // below 256, i.e. ASCII punctuation. Only letters, digits and characters from 256 up
        // outside the ranges and set are kept.
        if (ch <= 32)
        {
            return true;
        }
        if (ch > 127 && ch < 256)
        {
            return true;
        }
        if ( (ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') ||
            (ch >= '0' && ch <= '9'))
        {
            return false;
        }
        if ( ( ch >= QJ_FLAG1_S && ch <= QJ_FLAG1_E ) || ch >= QJ_FLAG2_S )
        {
            return true;
        }
        for (int i = 0; i < CH_EMPTY.length; i++)
        {
            if (CH_EMPTY[i] == ch)
            {
                return true;
            }
        }
        if (ch < 256)
        {
            return true;
        }
        return false;
    }
    /**
     * 取得 字符类型
     * CHAR_TYPE_NONE = 0;
     * CHAR_TYPE_EMPTY = 1;
     * CHAR_TYPE_NUMBER = 2;
     * CHAR_TYPE_WORD = 3;
     * CHAR_TYPE_OTHER = 4;
     * @param ch char
     * @return int
     */
    public final int getCharType( char ch ){
        // Letters and digits are decided before isEmpty; other characters are EMPTY or OTHER by
        // isEmpty, so '-' is EMPTY and a Chinese character not in the downloaded set is OTHER.
        if(ch >= '0' && ch <= '9'){
            return Constant.CHAR_TYPE_NUMBER;
        }
        if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')){
            return Constant.CHAR_TYPE_WORD;
        }
        if(isEmpty(ch))
            return Constant.CHAR_TYPE_EMPTY;
        return Constant.CHAR_TYPE_OTHER;
    }
    /**
     * 判断是否是手机号码
     * @return boolean
     */
    public final boolean isMobile(String s){
        // Accepts exactly 11 ASCII digits starting with 1: 12345678901 gives true, a ten-digit
        // string false.
        if (s != null && s.length() == Constant.MOBILE_LENGTH && s.charAt(0) == '1')
        {
            for (int i=0; i<s.length(); i++)
            {
                if ( s.charAt(i) >='0' && s.charAt(i) <= '9')
                {
                }
                else
                {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
    private boolean isWorld(String s){
        return false;
    }
    /**
     * Each line is filtered and trimmed before being appended; on any exception the error is
     * logged and false returned, and init then ignores whatever buff holds.
     */
    private boolean loadHTTPData(String strurl, StringBuffer buff)
    {
        HttpURLConnection urlconn = null;
        BufferedReader reader = null;
        try
        {
            URL url = new URL(strurl);
            urlconn = (HttpURLConnection) url.openConnection();
            urlconn.setDoInput(true);
            urlconn.setUseCaches(false);
            urlconn.setAllowUserInteraction(false);
            urlconn.connect();
            // Decoded with the same BlackCharset setting as the word list.
            String charset = Configs.getString(Constant.System, Constant.BlackCharset);
            if(charset == null || charset.trim().length() <= 0){
                charset = "UTF8";
            }
            reader = new BufferedReader(new InputStreamReader(urlconn.
                    getInputStream(),charset));
            String s;
            while ((s = reader.readLine()) != null)
            {
                //去掉半角
                s = wideFilter.filter(s).trim();
                buff.append(s);
            }
            return true;
        }
        catch (Exception e)
        {
            manager.getLoger().exception( "getHTTPData Exception :" + e.getMessage(), e );
            return false;
        }finally{
            if(reader != null){
                try
                {
                    reader.close();
                }
                catch (Exception e1)
                {
                }
            }
            if(urlconn != null){
                urlconn.disconnect();
            }
        }
    }
}
