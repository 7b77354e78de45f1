package com.sohu.blackword;

import java.util.HashSet;

/**
 * Knows the top-level domain suffixes that check rejects when BanUrl is set: the generic ones and
 * the two-letter country codes.
 */
public class DomainManager {

  private static final String DOMAINS =
      "com net org edu gov mil int info biz name pro mobi asia tel travel jobs museum aero coop cat "
      + "ac ad ae af ag ai al am ao aq ar as at au aw ax az ba bb bd be bf bg bh bi bj bm bn bo br "
      + "bs bt bw by bz ca cc cd cf cg ch ci ck cl cm cn co cr cu cv cw cx cy cz de dj dk dm do dz "
      + "ec ee eg er es et eu fi fj fk fm fo fr ga gb gd ge gf gg gh gi gl gm gn gp gq gr gs gt gu "
      + "gw gy hk hm hn hr ht hu id ie il im in io iq ir is it je jm jo jp ke kg kh ki km kn kp kr "
      + "kw ky kz la lb lc li lk lr ls lt lu lv ly ma mc md me mg mh mk ml mm mn mo mp mq mr ms mt "
      + "mu mv mw mx my mz na nc ne nf ng ni nl no np nr nu nz om pa pe pf pg ph pk pl pm pn pr ps "
      + "pt pw py qa re ro rs ru rw sa sb sc sd se sg sh si sk sl sm sn so sr ss st su sv sx sy sz "
      + "tc td tf tg th tj tk tl tm tn to tr tt tv tw tz ua ug uk us uy uz va vc ve vg vi vn vu wf "
      + "ws ye yt za zm zw";

  private static DomainManager manager = null;

  private HashSet<String> domains = new HashSet<String>();

  private DomainManager() {
    String ss[] = DOMAINS.split(" ");
    for (int i = 0; i < ss.length; i++) {
      domains.add(ss[i]);
    }
  }

  public static DomainManager getInstance() {
    if (manager == null) {
      manager = new DomainManager();
    }
    return manager;
  }

  /**
   * The suffix is given without its dot, in lowercase, as check passes it.
   */
  public boolean isDomain(String s) {
    return domains.contains(s);
  }
}
