/*
 * Screens text for banned content and hands marking and masking off to the red-word or black-word
 * manager. getInstance creates the single instance and runs init, which picks a logger, reads the
 * JK config switches, builds the parser, pinyin, dictionary, black-word and red-word managers, and
 * starts a daemon timer that later reloads config and word lists. check lowercases and
 * width-filters the input and splits it into runs of one char type. It tests each run against
 * black words, mobile numbers, black numbers and domain suffixes, then scans the joined leftover
 * runs for black-word substrings and mobile numbers.
 */
package com.sohu.blackword;

import com.sohu.blackword.logs.ControlLoger;
import com.sohu.blackword.logs.Loger;
import com.sohu.blackword.util.ErrorInfo;

import java.util.Iterator;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <b>Module Name : 内容检测模块<b><br>
 * 本模块主要提供了内容监督相关的方法，
 * <p>JianceManager 是个简单的singleton，
 * 调用过程为：<br>
 * <br>JianceManager inst = JianceManager.getInstance();
 * <br>ErrorInfo error = new ErrorInfo();
 * <br>String s = "";
 * <br>boolean ok = inst.check(s,error);
 * <br>
 */
public class JianceManager {
  public static final int RED_WORD = 1;
  public static final int BLACK_WORD = 2;

  private JianceManager() {
  }

  /**
   * Created lazily under the class lock in getInstance, and init runs inside that same
   * synchronized call, so concurrent first callers wait until loading has finished.
   */
  private static JianceManager manager = null;

  public static synchronized JianceManager getInstance() {
    if (manager == null) {
      manager = new JianceManager();
      manager.init();
    }
    return manager;
  }

  WideCharFilter wideFilter = new WideCharFilter();
  BlackWordManager blackmanager;
  RedWordManager redmanager;
  PinYinManager pinyinmanager;
  WordManager wordmanager;
  JKParser jkparser;
  Loger loger;
  /**
   * Set once from the JK config in init. resultout becomes true only when ResultLog is non-empty,
   * in the same step that assigns resultLoger, which every CHECK_FALSE log line uses.
   */
  boolean debugout, resultout, ban_mobile, ban_url;
  Loger resultLoger;
  /**
   * Refresh period in minutes. It stays 0 if RefreshInterval is missing or not an integer, and
   * init then replaces any value <= 0 with 10.
   */
  int Interval;
  Timer timer;
  Random random = new Random(System.currentTimeMillis());

  /**
   * Order matters: the logger is settled first because every later step logs through it, and
   * jkparser is initialised before the managers that receive it. Pinyin and dictionary data load
   * before the black and red lists, and RedWordManager consults both while loading.
   */
  public void init() {
    String logclass = Configs.getString("JK", "LogClass");
    if (logclass == null || logclass.trim().length() <= 0) {
      logclass = "com.sohu.blackword.logs.ControlLoger";
    }

    // A configured class that cannot be loaded, instantiated or cast leaves loger null, and the
    // check below falls back to ControlLoger.
    try {
      loger = (Loger) newInstance(logclass);
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
    }
    if (loger == null) {
      loger = new ControlLoger();
    }

    /**
     * 读配置,初始化
     * Debug
     * BanMobile
     * DefaultLog
     * 其他类的初始化
     */
    loger.info("[JianceManager] init ...");
    loger.info("[JianceManager] loger : "+loger.getClass().getName());

    debugout = Configs.getBoolean("JK", "Debug");
    ban_mobile = Configs.getBoolean("JK", "BanMobile");
    ban_url = Configs.getBoolean("JK", "BanUrl");

    String logname = Configs.getString("JK", "DefaultLog");
    if (logname != null && logname.trim().length() > 0) {
      // Replaces the root logger with a named child, so later messages from this class and from
      // managers calling getLoger go there.
      loger = loger.getLoger(logname);
    }
    
    String resultlogname = Configs.getString("JK","ResultLog");
    if(resultlogname != null && resultlogname.length() > 0)
    {
    	resultout = true;
    	resultLoger = loger.getLoger(resultlogname);
    }

    loger.info("[JianceManager] Debug : "+debugout);
    loger.info("[JianceManager] ResultLog : "+resultlogname);
    loger.info("[JianceManager] DefaultLog : "+logname);
    loger.info("[JianceManager] BanMobile : "+ban_mobile);
    loger.info("[JianceManager] BanUrl : "+ban_url);
    
    String blanks = Configs.getString("JK","BlankCharsURL");
    loger.info("[JianceManager] BlankCharsURL : "+blanks);
    
    jkparser = new JKParser(this,wideFilter);
    jkparser.init();

    pinyinmanager = new PinYinManager(this);
    wordmanager = new WordManager(this);
    blackmanager = new BlackWordManager(
        this, pinyinmanager, wordmanager, wideFilter, jkparser);
    redmanager = new RedWordManager(
        this, pinyinmanager, wordmanager, wideFilter, jkparser);
    pinyinmanager.init();
    wordmanager.init();
    blackmanager.init();
    redmanager.init();
    
    try{
        Interval = Integer.parseInt(Configs.getString("JK", "RefreshInterval"));
    }catch(Exception e){}
    
    if(Interval <= 0){
        Interval = 10;
    }
    loger.info("[JianceManager] RefreshInterval : " + Interval);
    
    // Cancelling any earlier timer keeps a repeated init call from leaving two refresh tasks
    // running.
    if(timer != null){
        timer.cancel();
    }
    timer = new Timer("Jiance_daemon_timer", true);
    // The first refresh fires after 300000 ms plus up to 999 ms of random jitter, then every
    // Interval minutes; with the default of 10 the period is 1000*60*10 = 600000 ms. The daemon
    // flag lets the JVM exit while the timer is still scheduled.
    timer.schedule(new RefreshTask(), 300000 + random.nextInt(1000), 1000*60*Interval);
  }
  
  /**
   * Runs on the timer thread. Configs is reloaded first so jkparser and the word lists read the
   * new settings. Pinyin and dictionary data are not reloaded, and the logger and boolean switches
   * keep their init values.
   */
  class RefreshTask extends  TimerTask {
    public void run() {
        loger.info("Refresh Configs .... ");
        Configs.reload();
        jkparser.init();
        loger.info("Refresh BlackWord .... ");
        blackmanager.init();
        loger.info("Refresh RedWord .... ");
        redmanager.init();
    }
  }

  /**
   * 给字符串中违禁词，贴上标签。
   * @param s 输入字符串
   * @param word_type 違禁詞類型，RED_WORD or BLACK_WORD
   * @param info 错误信息
   * @return 处理过后的字符串
   */
  public String FlagRed(String s, int word_type, ErrorInfo info) {
    // Any word_type other than RED_WORD, not just BLACK_WORD, goes to the black-word manager.
    if (RED_WORD == word_type) {
      return redmanager.FlagRed(s, info);
    }
    else {
      return blackmanager.FlagRed(s, info);
    }
  }

  /**
   * 给字符串中违禁词，替换成指定字符。
   * @param s 输入字符串
   * @param ch 替换字符
   * @param word_type 違禁詞類型，RED_WORD or BLACK_WORD
   * @param info 错误信息
   * @return 处理过后的字符串
   */
  public String Replace(String s, char ch, int word_type, ErrorInfo info) {
    if (RED_WORD == word_type) {
      return redmanager.ReplaceRed(s, ch, info);
    }
    else {
      return blackmanager.ReplaceRed(s, ch, info);
    }
  }

  /**
   * 检测字符串是否合法，合法的定义为不包含违禁词
   * @param s 输入字符串
   * @param info 错误信息
   * @return 检测结果
   */
  public boolean check(String s, ErrorInfo info) {
	      
    // s must not be null, since toLowerCase would throw. Matching runs on the lowercased,
    // width-filtered chars, while error messages and log lines quote the original s.
    char ss[] = s.toLowerCase().toCharArray();
    int ch_type = Constant.CHAR_TYPE_NONE;
    int may_url = 0;
    StringBuilder buff = new StringBuilder();
    StringBuilder buff2 = new StringBuilder();

    for (int i = 0; i < ss.length; i++) {

      char ch = wideFilter.filter(ss[i]);
      int t = jkparser.getCharType(ch);

      if (ch_type != t) {
        if (ch_type > Constant.CHAR_TYPE_EMPTY) {
          String word = buff2.toString();
          // A dictionary word longer than two chars is judged only against the black-word list and
          // is never appended to buff, so the final substring scan cannot match across it. Shorter
          // or unknown runs fall through to the mobile and number tests.
          if(word.length()>2 && wordmanager.isWord(word))
          {
          	if (blackmanager.isBlackWord(word)) {
          		if (info != null) {
          			info.addErrorMsg(word);
          		}
          		if(resultout) resultLoger.info("CHECK_FALSE :"+word+" |"+s);
          		return false;
          	}
          }
          else
          {
          	if (ban_mobile && jkparser.isMobile(word)) {
          		if (info != null) {
          			info.addErrorMsg(word);
          		}
          		if(resultout) resultLoger.info("CHECK_FALSE :"+word+" |"+s);
          		return false;
          	}
          	// Black numbers are looked up only for runs longer than two chars that begin with a
          	// digit: 123 is looked up, 12 is not.
          	if(word.length()>2 && (word.charAt(0) >= '0' && word.charAt(0) <= '9')
          		&& blackmanager.isBlackNumber(word))
          	{
          		if (info != null) {
          			info.addErrorMsg(word);
          		}
          		if(resultout) resultLoger.info("CHECK_FALSE :"+word+" |"+s);
          		return false;
          	}
          	// Blank runs never reach buff. Chars separated only by such runs therefore
          	// end up adjacent in s2 and can still match a black word or a mobile number below.
          	buff.append(word);
          }
        }
        // This tracks a possible domain suffix. State 1 follows a letter run, and state 2 follows
        // a run that is exactly ".". In state 2, a letter run that DomainManager accepts rejects
        // the input.
        if (ban_url && may_url == 0 && ch_type == Constant.CHAR_TYPE_WORD) {
          may_url = 1;
        }
        else if (ban_url && may_url == 1) {
          if (ch_type == Constant.CHAR_TYPE_EMPTY && ".".equals(buff2.toString())) {
            may_url = 2;
          }
          else {
            may_url = 0;
          }
        }
        else if (ban_url && may_url == 2) {
          if (ch_type == Constant.CHAR_TYPE_WORD &&
              DomainManager.getInstance().isDomain(buff2.toString())) {
            if (info != null) {
              info.addErrorMsg("."+buff2.toString());
            }
            if(resultout) resultLoger.info("CHECK_FALSE :."+buff2.toString()+" |"+s);
            return false;
          }
          if (ch_type == Constant.CHAR_TYPE_WORD) {
            // A letter run starts a new possible suffix, so chains such as a.b.c are each tested.
            may_url = 1;
          }
          else {
            may_url = 0;
          }
        }
        else if (may_url > 0)
          may_url = 0;
        // The reset comes after the state machine has read buff2, because the domain test needs
        // the text of the run that just closed.
        buff2.setLength(0);
        buff2.append(ch);
        ch_type = t;
      }
      else {
        buff2.append(ch);
      }
    }
    // The loop tests a run only when the next run starts, so the last run is tested here under the
    // same rules; if its type is at or below CHAR_TYPE_EMPTY, this block is skipped.
    if (ch_type > Constant.CHAR_TYPE_EMPTY) {
      String word = buff2.toString();
      if(word.length()>2 && wordmanager.isWord(word))
      {
      	if (blackmanager.isBlackWord(word)) {
      		if (info != null) {
      			info.addErrorMsg(word);
      		}
      		if(resultout) resultLoger.info("CHECK_FALSE :"+word+" |"+s);
      		return false;
      	}
      }
      else
      {
      	if (ban_mobile && jkparser.isMobile(word)) {
      		if (info != null) {
      			info.addErrorMsg(word);
      		}
      		if(resultout) resultLoger.info("CHECK_FALSE :"+word+" |"+s);
      		return false;
      	}
      	
      	if(word.length()>2 && (word.charAt(0) >= '0' && word.charAt(0) <= '9')
      		&& blackmanager.isBlackNumber(word))
      	{
      		if (info != null) {
      			info.addErrorMsg(word);
      		}
      		if(resultout) resultLoger.info("CHECK_FALSE :"+word+" |"+s);
      		return false;
      	}
      	
      	buff.append(word);
      }

      // Only the domain test is repeated here, since a trailing run in state 1 has no dot after
      // it. Example: for abc.com, if '.' is typed CHAR_TYPE_EMPTY, closing abc sets state 1 and
      // closing '.' sets state 2. The final run com is then checked by isDomain here.
      if (ban_url && may_url == 2) {
        if (ch_type == Constant.CHAR_TYPE_WORD &&
            DomainManager.getInstance().isDomain(buff2.toString())) {
          if (info != null) {
            info.addErrorMsg("."+buff2.toString());
          }
          if(resultout) resultLoger.info("CHECK_FALSE :."+buff2.toString()+" |"+s);
          return false;
        }
        if (ch_type == Constant.CHAR_TYPE_WORD) {
          may_url = 1;
        }
        else {
          may_url = 0;
        }
      }
    }

    String s2 = buff.toString();
    loger.debug(s + "===> " + s2);
    char chs[] = s2.toCharArray();

    // Each position is tried against every black word that shares its first char. The length check
    // keeps chs[i + j] inside the array, and the first full match rejects the input.
    for (int i = 0; i < chs.length; i++) {
      if (blackmanager.isBlackFirstChar(chs[i])) {
        Iterator it = blackmanager.getBlackSetbyFirstChar(chs[i]).iterator();
        while (it.hasNext()) {
          String black = (String) it.next();
          int j = 0;
          if (chs.length - i >= black.length()) {
            for (j = 0; j < black.length(); j++) {
              if (chs[i + j] != black.charAt(j))
                break;
            }
            if (j == black.length()) {
              if (info != null) {
                info.addErrorMsg(black);
              }
              if(resultout) resultLoger.info("CHECK_FALSE :"+black+" |"+s+" |"+s2);
              return false;
            }
          }
        }
      }

      // A mobile number here is '1' followed by MOBILE_LENGTH - 1 digits anywhere in s2, even
      // inside a longer digit run. The length test keeps chs[i + kk] in range.
      if (ban_mobile && (chs[i] == '1' && chs.length - i >= Constant.MOBILE_LENGTH)) {
        int kk;
        for (kk = 1; kk < Constant.MOBILE_LENGTH; kk++) {
          if (!(chs[i + kk] >= '0' && chs[i + kk] <= '9'))
            break;
        }
        if (kk == Constant.MOBILE_LENGTH) {
          String mobile = s2.substring(i, i + Constant.MOBILE_LENGTH);
          if (info != null) {
            info.addErrorMsg(mobile);
          }
          if(resultout) resultLoger.info("CHECK_FALSE :"+mobile+" |"+s+" |"+s2);
          return false;
        }
      }

    }

    return true;
  }

  /**
   * Loads the class through this class's loader and calls its no-argument constructor; any failure
   * is printed to System.out and yields null.
   */
  private Object newInstance(String classname) {
    try {
      Class clazz = (this.getClass().getClassLoader().loadClass(classname));
      return clazz.newInstance();
    }
    catch (Exception e) {
      e.printStackTrace(System.out);
    }

    return null;
  }

  public BlackWordManager getBlackmanager() {
    return blackmanager;
  }

  public PinYinManager getPinyinmanager() {
    return pinyinmanager;
  }

  public WordManager getWordmanager() {
    return wordmanager;
  }
  
  public Loger getLoger() {
  	return loger;
  }
  public JKParser getJkparser() {
		return jkparser;
	}
}
