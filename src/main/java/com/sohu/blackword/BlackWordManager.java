/*
 * Downloads a blocked-term list over HTTP and answers lookups against it, and scans text to wrap
 * or mask each blocked term it finds. init reads the list address from Configs. loadHTTPData
 * normalises each line through the wide-character filter, JKParser.RemoveEmpty and lower-casing,
 * then sorts it into dictionary words, numbers, or entries keyed by first character, plus a pinyin
 * form when PinYinManager yields a different one longer than four characters. The three static
 * collections are shared by every instance and are replaced only after a complete successful load,
 * so a failed download leaves the previous lists in use. FlagRed and ReplaceRed walk the text left
 * to right, using the first-character map to pick candidate terms.
 */
package com.sohu.blackword;

import com.sohu.blackword.util.ErrorInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public class BlackWordManager
{
    PinYinManager pymanager;
    WordManager wordmanager;
    WideCharFilter wideFilter;
    /**
     * Maps a term's first character to the set of terms starting with it; being static, every
     * instance sees whatever list the last successful init installed.
     */
    static HashMap<Character, HashSet> black = new HashMap<Character, HashSet>();
    /**
     * Lines of three or more characters that WordManager accepts as words; they are also stored in
     * black.
     */
    static HashSet blackword = new HashSet();
    /**
     * All-digit lines longer than two characters; these are kept only here and never reach black.
     */
    static HashSet blacknums = new HashSet();

    JianceManager manager;
    JKParser jkparser;
    /**
     * Only stores collaborators; lookups see empty collections until some instance's init
     * succeeds.
     */
    protected BlackWordManager(JianceManager manager, PinYinManager pymanager, WordManager wordmanager, WideCharFilter wideFilter, JKParser jkparser)
    {
        this.pymanager = pymanager;
        this.wordmanager = wordmanager;
        this.wideFilter = wideFilter;
        this.manager = manager;
        this.jkparser = jkparser;
    }
    public void init(){
        //获取数据
        String blackurl = Configs.getString(Constant.System, Constant.BlackURL);
        // A blank or missing BlackURL setting falls back to the fixed address below.
        if(blackurl == null || blackurl.trim().length() <= 0){
            blackurl = "http://203.0.113.10/jkserver/blackwords.jsp";
        }
        // Fresh collections are filled so lookups keep using the old ones during the download.
        HashMap<Character, HashSet> map = new HashMap<Character, HashSet>();
        HashSet bset = new HashSet();

        HashSet bnums = new HashSet();
        if(loadHTTPData(blackurl, map, bset, bnums)){
            manager.getLoger().info("[BlackWordManager] load success！");
            // Swapped only on success; on failure loadHTTPData has already logged the exception.
            black = map;
            blackword = bset;
            blacknums = bnums;
        }
    }
    public boolean isBlackFirstChar(char ch){
        return black.containsKey(ch);
    }
    /**
     * 判断检测后的词语，是否存在黑名单中
     * @param s String
     * @return boolean
     */
    public boolean isBlack(String s){
        // Null and single-character strings are never black, matching addBlack, which stores only
        // terms of two or more characters.
        if(s != null && s.length() > 1){
            HashSet set = black.get(s.charAt(0));
            if(set == null){
                return false;
            }else{
                // Exact match, so s must already be lower-cased and filtered the way stored
                // entries were.
                return set.contains(s);
            }
        }else{
            return false;
        }
    }
    public HashSet getBlackSetbyFirstChar(char ch){
        // Returns null when no term starts with ch.
        return black.get(ch);
    }
    public boolean isBlackWord(String s){
        return blackword.contains(s);
    }
    public boolean isBlackNumber(String s){
        return blacknums.contains(s);
    }
    /**
     * 返回标红后的字符串
     * @return String
     */
    public String FlagRed(String s, ErrorInfo info)
    {
        // Each position is tried against every term sharing its first character, and the first
        // complete match in HashSet iteration order wins; with overlapping terms such as ab and
        // abc, which one is wrapped depends on that order, not on length.
        char[] chs = s.toCharArray();
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < chs.length; i++)
        {
            boolean is_red = false;
            if(isBlackFirstChar(chs[i]))
            {
                Iterator it = getBlackSetbyFirstChar(chs[i]).iterator();
                while (it.hasNext())
                {
                    String red = (String) it.next();
                    // Terms longer than the rest of the text are skipped, which keeps chs[i + j]
                    // in range.
                    if(chs.length - i >= red.length()){
                        int j = 0;
                        for(; j < red.length(); j++){
                            if(chs[i + j] == red.charAt(j)) {
                                continue;
                            }else{
                                break;
                            }
                        }
                        if(j == red.length()){
                            is_red = true;
                            buff.append("<font color=red><b>").append(red).append("</b></font>");
                            // Jumps to the match's last character so the loop's i++ resumes right
                            // after it; a 3-character match at i = 2 sets i to 4 and scanning
                            // continues at 5.
                            i = (i + red.length() - 1);
                            if(info != null){
                                info.addErrorMsg(red + "|");
                                // Each hit appends the term and a bar to the message and lowers
                                // the error code by one.
                                info.setErrorCode(info.getErrorCode() - 1);
                            }
                            break;
                        }
                    }
                }
            }
            // Characters not covered by a match are copied unchanged.
            if (!is_red)
            {
                buff.append(chs[i]);
            }
        }
        return buff.toString();
    }
    /**
     * 返回敏感字替换后的字符串
     * @return String
     */
    public String ReplaceRed(String s, char ch, ErrorInfo info)
    {
        // Same scan as FlagRed, but a matched term becomes as many copies of ch as it has
        // characters, so the output keeps the input length; with ch = '*' a three-character term
        // becomes ***.
        char[] chs = s.toCharArray();
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < chs.length; i++)
        {
            boolean is_red = false;
            if(isBlackFirstChar(chs[i]))
            {
                Iterator it = getBlackSetbyFirstChar(chs[i]).iterator();
                while (it.hasNext())
                {
                    String red = (String) it.next();
                    if(chs.length - i >= red.length()){
                        int j = 0;
                        for(; j < red.length(); j++){
                            if(chs[i + j] == red.charAt(j)) {
                                continue;
                            }else{
                                break;
                            }
                        }
                        if(j == red.length()){
                            is_red = true;
                            for (int k=red.length(); k>0; k--){
                            buff.append(ch);
                            }

                            i = (i + red.length() - 1);

                            if(info != null){
                                info.addErrorMsg(red + "|");
                                info.setErrorCode(info.getErrorCode() - 1);
                            }
                            break;
                        }
                    }
                }
            }
            if (!is_red)
            {
                buff.append(chs[i]);
            }
        }
        return buff.toString();
    }
    /**
     * Returns true only when the whole response was read; any exception (bad URL, connect failure,
     * unknown charset, read error) is logged and yields false, and entries already added to the
     * passed collections are then discarded by init.
     */
    private boolean loadHTTPData(String strurl, HashMap<Character, HashSet> map
                                 , HashSet blackword, HashSet bnums)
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
            // Decoded with the BlackCharset setting, falling back to UTF8 when blank.
            String charset = Configs.getString(Constant.System, Constant.BlackCharset);
            if(charset == null || charset.trim().length() <= 0){
                charset = "UTF8";
            }
            reader = new BufferedReader(new InputStreamReader(urlconn.
                    getInputStream(),charset));
            String s;
            while ( (s = reader.readLine()) != null)
            {
                //去掉半角
                s = jkparser.RemoveEmpty(wideFilter.filter(s)).toLowerCase();
                // A dictionary word is recorded in blackword and still falls through to addBlack
                // below, but its pinyin is not added.
                if(s.length() > 2 && wordmanager.isWord(s)){
                    //黑名单中包含有词语，这里是为了避免错误
                    blackword.add(s);
                }else{
                    // All-digit lines never reach addBlack: longer ones go to bnums, one- or
                    // two-digit ones are dropped.
                    if(isNumber(s)){
                        if(s.length() > 2){
                            manager.getLoger().info("Add BlackNumber : " + s);
                            bnums.add(s);
                            continue;
                        }else{
                            manager.getLoger().info("Skip BlackNumber : " + s);
                            continue;
                        }
                    }else{
                        String pinyin = pymanager.getPinYinbString(s);
                        if(!s.equals(pinyin) && pinyin != null && pinyin.length() > 4){
                            addBlack(pinyin, map);
                        }
                    }
                }
                // Reached by word lines and non-numeric lines.
                addBlack(s, map);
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
    /**
     * Strings shorter than two characters are ignored.
     */
    private void addBlack(String s, HashMap<Character, HashSet> map){
        if(s != null && s.length() > 1){
            //智能过过滤
                boolean zhineng = Configs.getBoolean(Constant.System, Constant.Ban_ZhiNeng);
            // With BanZhiNeng true, entries of at most three characters that are all digits are
            // skipped.
            if(zhineng && s.length() <= 3 && isNumber(s)){
                manager.getLoger().info("Skip Black : " + s);
                return;
            }
            // Likewise short all-letter entries are skipped, except com and cn; ab is dropped
            // while com is kept.
            if(zhineng && !"com".equals(s) && !"cn".equals(s) && s.length() <= 3 && isChar(s)){
                manager.getLoger().info("Skip Black : " + s);
                return;
            }

            // Creates the first-character bucket on demand; put re-stores the same set when it
            // already existed.
            HashSet set = map.get(s.charAt(0));
            if(set == null){
                set = new HashSet();
            }
            manager.getLoger().info("Add Black : " + s);
            set.add(s);
            map.put( s.charAt(0), set );
        }
    }
    /**
     * True for an empty string, since no character fails the test.
     */
    private static boolean isNumber(String s){
        for(int i = 0; i < s.length(); i++){
            char ch = s.charAt(i);
            if(ch >= '0' && ch <= '9'){
                continue;
            }else{
                return false;
            }
        }
        return true;
    }
    /**
     * ASCII letters only; true for an empty string.
     */
    private static boolean isChar(String s){
        for(int i = 0; i < s.length(); i++){
            char ch = s.charAt(i);
            if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')){
                continue;
            }else{
                return false;
            }
        }
        return true;
    }
    /**
     * Prints true, false, false.
     */
    public static void main(String args[]){
        System.out.println(isNumber("12"));
        System.out.println(isNumber("12a"));
        System.out.println(isNumber("bb3"));
    }
}
