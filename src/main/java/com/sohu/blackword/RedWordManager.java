/*
 * Keeps a red-word list fetched over HTTP and marks or masks its entries in text. init downloads
 * the list from the RedURL setting or a built-in default and normalizes each line. It files each
 * line as a dictionary word, a number, or a first-char-indexed entry. The new sets replace the
 * static ones only when the whole download succeeds, so a failed refresh keeps the old lists.
 * FlagRed and ReplaceRed scan input against the first-char index and wrap or overwrite each match.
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

public class RedWordManager {
  /**
   * Static, so every instance and every refresh share one map from first char to the set of
   * entries starting with it; isRed, FlagRed and ReplaceRed read only this index.
   */
  static HashMap<Character, HashSet> red = new HashMap();
  static HashSet redword = new HashSet();
  static HashSet rednums = new HashSet();

  PinYinManager pymanager;
  WordManager wordmanager;
  WideCharFilter wideFilter;
  JianceManager manager;
  JKParser jkparser;
  
  protected RedWordManager(JianceManager manager, PinYinManager pymanager,
                            WordManager wordmanager,
                            WideCharFilter wideFilter, JKParser jkparser) {
    this.pymanager = pymanager;
    this.wordmanager = wordmanager;
    this.wideFilter = wideFilter;
    this.manager = manager;
    this.jkparser = jkparser;
  }

  public void init() {
    
    String redurl = Configs.getString("JK", "RedURL");
    
    if (redurl == null || redurl.trim().length() <= 0) {
      redurl = "http://203.0.113.10/jkserver/allwords.jsp";
    }
    
    HashMap<Character, HashSet> map = new HashMap();
    HashSet rset = new HashSet();
    HashSet rnums = new HashSet();
    
    if(loadHTTPData(redurl, map, rset, rnums)){
        manager.getLoger().info("[RedWordManager] load success！");
        red = map;
        redword = rset;
        rednums = rnums;
    }
    
  }

  public boolean isRedFirstChar(char ch) {
    return red.containsKey(ch);
  }

  public boolean isRed(String s) {
    if (s != null && s.length() > 1) {
      HashSet set = red.get(s.charAt(0));
      if (set == null)
        return false;
      return set.contains(s);
    }
    return false;
  }

  public HashSet getRedSetbyFirstChar(char ch) {
    return red.get(ch);
  }

  public boolean isRedWord(String s) {
    return redword.contains(s);
  }

  public boolean isRedNumber(String s) {
    return rednums.contains(s);
  }

  private boolean loadHTTPData(String strurl, HashMap<Character, HashSet> map, HashSet redword, HashSet rnums) {
    HttpURLConnection urlconn = null;
    BufferedReader reader = null;
    String s = null;
    try {
      URL url = new URL(strurl);
      urlconn = (HttpURLConnection) url.openConnection();
      urlconn.setDoInput(true);
      urlconn.setUseCaches(false);
      urlconn.setAllowUserInteraction(false);
      urlconn.connect();
      String charset = Configs.getString("JK", "BlackCharset");
      if (charset == null || charset.trim().length() <= 0) {
        charset = "UTF8";
      }
      reader = new BufferedReader(new InputStreamReader(urlconn.
          getInputStream(), charset));
      while ((s = reader.readLine()) != null) {
        // Lines get the same width filtering and lowercasing that check applies, plus
        // jkparser.RemoveEmpty, so entries are stored in the same form check matches against.
        s = jkparser.RemoveEmpty(wideFilter.filter(s)).toLowerCase();
        // A dictionary word goes into redword and, by falling through, is also indexed by addRed
        // below. Digit-only lines are kept only as numbers, or dropped at two chars or fewer, and
        // they skip addRed. isNumber is true for an empty string, so a line that normalizes to
        // nothing is skipped as a number.
        if (s.length() > 2 && wordmanager.isWord(s)) {
          redword.add(s);
        } else if(isNumber(s)){
          //数字加入号码匹配。
          if(s.length() > 2){
              manager.getLoger().info("Add RedNumber : " + s);
              rnums.add(s);
              continue;
          }else{
              manager.getLoger().info("Skip RedNumber : " + s);
              continue;
          }
        } else {
          String pinyin = pymanager.getPinYinbString(s);
          // A pinyin form is indexed too when conversion changed something and the result exceeds
          // four chars, so romanized spellings of an entry also match.
          if (!s.equals(pinyin)) {
            if (pinyin != null && pinyin.length() > 4) {
              addRed(pinyin, map);
            }
          }
        }
        addRed(s, map);
      }
      // Reaching the end of the stream is the only path to true; any exception returns false so
      // init keeps the previous lists.
      return true;
    }
    catch (Exception e) {
      manager.getLoger().exception(
          "getHTTPData Exception :" + e.getMessage(), e);
    }
    finally {
      if (reader != null) {
        try {
          reader.close();
        }
        catch (Exception e) {}
      }
      if (urlconn != null) {
        urlconn.disconnect();
      }
    }
    return false;
  }

  private void addRed(String s, HashMap<Character, HashSet> map) {
    if (s != null && s.length() > 1) {
      /* 不监控3位的词 */
      boolean zhineng = Configs.getBoolean("JK", "BanZhiNeng");
      if(zhineng && s.length() <= 3 && isNumber(s)){
          manager.getLoger().info("Skip Red : " + s);
          return;
      }
      
      if(zhineng && !"com".equals(s) && !"cn".equals(s) && s.length() <= 3 && isChar(s)){
          manager.getLoger().info("Skip Red : " + s);
          return;
      }
      
      HashSet set = map.get(s.charAt(0));
      if (set == null) {
        set = new HashSet();
      }
      manager.getLoger().info("Add Red : " + s);
      set.add(s);
      map.put(s.charAt(0), set);
    }
  }
  
  private static boolean isNumber(String s){
      
      for(int i = 0; i < s.length(); i++ ){
          char ch = s.charAt(i);
          if(ch < '0' || ch > '9'){
              return false;
          }
      }
      
      return true;
  }
  
  private static boolean isChar(String s){
      for(int i = 0; i < s.length(); i++ ){
          char ch = s.charAt(i);
          if(!((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z'))){
              return false;
          }
      }
      return true;
  }

  /**
   * At each position the first entry in the set's iteration order that matches wins, not the
   * longest; the match is wrapped in bold red font tags and the scan resumes after it. Matching is
   * exact on the raw chars, with no lowercasing or width filtering. Each match appends word| to
   * info and lowers its error code by one, so two matches lower it by 2.
   */
  public String FlagRed(String s, ErrorInfo info) {
    char chs[] = s.toCharArray();
    StringBuilder buff = new StringBuilder();
    for (int i = 0; i < chs.length; i++) {
      boolean is_red = false;
      if (isRedFirstChar(chs[i])) {
        Iterator it = getRedSetbyFirstChar(chs[i]).iterator();
        while (it.hasNext()) {
          String red = (String) it.next();
          int j = 0;
          if (chs.length - i >= red.length()) {
            for (j = 0; j < red.length(); j++) {
              if (chs[i + j] != red.charAt(j))
                break;
            }
            if (j == red.length()) {
              is_red = true;
              buff.append("<font color=red><b>") .append(red) .append("</b></font>");
              i = i + red.length() - 1;
              if (info != null) {
                info.addErrorMsg(red + "|");
                info.setErrorCode(info.getErrorCode() -1);
              }
              break;
            }
          }
        }
      }
      if (!is_red) {
        buff.append(chs[i]);
      }
    }
    return buff.toString();
  }

  /**
   * Same scan as FlagRed, but each matched char becomes ch, so the output keeps the input's
   * length.
   */
  public String ReplaceRed(String s, char ch, ErrorInfo info) {
    char chs[] = s.toCharArray();
    StringBuilder buff = new StringBuilder();
    for (int i = 0; i < chs.length; i++) {
      boolean is_red = false;
      if (isRedFirstChar(chs[i])) {
        Iterator it = getRedSetbyFirstChar(chs[i]).iterator();
        while (it.hasNext()) {
          String red = (String) it.next();
          int j = 0;
          if (chs.length - i >= red.length()) {
            for (j = 0; j < red.length(); j++) {
              if (chs[i + j] != red.charAt(j))
                break;
            }
            if (j == red.length()) {
              is_red = true;
              for (int k = red.length(); k > 0; k--) {
                buff.append(ch);
              }
              i = i + red.length() - 1;
              if (info != null) {
                info.addErrorMsg(red + "|");
                info.setErrorCode(info.getErrorCode() -1);
              }
              break;
            }
          }
        }
      }
      if (!is_red) {
        buff.append(chs[i]);
      }
    }
    return buff.toString();
  }
  
  /**
   * Prints isNumber for three sample strings: true, false, false.
   */
  public static void main(String[] args){
      System.out.println(RedWordManager.isNumber("12"));
      System.out.println(RedWordManager.isNumber("12a"));
      System.out.println(RedWordManager.isNumber("bb3"));
  }
}
