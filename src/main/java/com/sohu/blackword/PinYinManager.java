/*
 * Loads a char-to-pinyin table from the classpath file pinyin.data and answers lookups in both
 * directions. init builds fresh maps and only then assigns them to the static fields. All
 * instances share one table, and readers see either the old or the new one. getPinYinbString maps
 * each known char to its first listed reading.
 */
package com.sohu.blackword;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class PinYinManager {
  JianceManager manager;
  public static final String pinyin_file = "pinyin.data";
  protected PinYinManager(JianceManager manager) {
    this.manager = manager;
  }
  static HashMap<Character, String[]> ch2py_map = new HashMap();
  static HashMap<String, String> py2ch_map = new HashMap();

  public void init() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
        		  WordManager.class.getClassLoader().getResourceAsStream(pinyin_file), "UTF8"))) {
          String s = null;
          HashMap<Character, String[]> ch2py_map0 = new HashMap();
          HashMap<String, String> py2ch_map0 = new HashMap();
          // Each line holds the char at position 0, one separator char, then readings split on
          // '|'. A line too short for charAt or substring throws, and it is logged and skipped.
          while ((s = in.readLine()) != null) {
            try {
              char ch = s.charAt(0);
              String ss[] = s.substring(2).split("[|]");
              ch2py_map0.put(ch, ss);
              for (int i = 0; i < ss.length; i++) {
                // py2ch values are strings of distinct chars, so a reading shared by several chars
                // maps to all of them in file order.
                String chs = py2ch_map0.get(ss[i]);
                if (chs == null) {
                  chs = new String();
                }
                if (chs.indexOf(ch) < 0) {
                  chs += ch;
                  py2ch_map0.put(ss[i], chs);
                }
              }
            }
            catch (Exception ee) {
              manager.getLoger().exception("skip exception", ee);
              continue;
            }
          }
          ch2py_map = ch2py_map0;
          py2ch_map = py2ch_map0;
        }
        catch (IOException e) {
          manager.getLoger().exception(e);
        }
      }

  public String getPinYinbString(String s) {
    if (s != null && s.length() > 0) {
      StringBuilder buff = new StringBuilder();
      for (int i = 0; i < s.length(); i++) {
        String py = getPinYinbyChar(s.charAt(i));
        if (py != null) {
          buff.append(py);
        }
        else
          buff.append(s.charAt(i));
      }
      return buff.toString();
    }
    return "";
  }

  public boolean isChinese(char ch) {
    return ch2py_map.containsKey(ch);
  }

  public boolean isPinYin(String s) {
    return py2ch_map.containsKey(s);
  }

  public String getPinYinbyChar(char ch) {
    String ss[] = ch2py_map.get(ch);
    if (ss != null) {
      return ss[0];
    }
    return null;
  }

}
