/*
 * Starts a local HTTP server that answers any path below /jkserver/ with the file of that path
 * under stubs/, then exercises the one shared JianceManager. The static fields `added` and `down`
 * let a test change what the server returns: extra black-list lines, or a 500 status. The server,
 * the manager and these two switches are shared by every test, so each test that changes them puts
 * them back before it ends.
 */
package com.sohu.blackword;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sohu.blackword.logs.ControlLoger;
import com.sohu.blackword.logs.Log4jLoger;
import com.sohu.blackword.logs.SowapLoger;
import com.sohu.blackword.util.ErrorInfo;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Serves the list-server stand-in in stubs/ on the port that blackword.conf names, then runs the
 * library through JianceManager.getInstance(), as a caller does.
 */
public class JianceManagerTest {
    static HttpServer server;
    /** Appended to the served black list. */
    static String added = "";
    /** Makes the server answer 500, as a list server that fails. */
    static boolean down;
    /**
     * Taken only after the server is running, so the lists loaded while the manager is built come
     * from the stub files.
     */
    static JianceManager m;

    @BeforeClass
    public static void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
        server.createContext("/jkserver/", ex -> {
            String path = ex.getRequestURI().getPath();
            // The whole request path is kept, so /jkserver/a/blackwords.jsp is read from
            // stubs/jkserver/a/blackwords.jsp.
            String list = new String(Files.readAllBytes(Paths.get("stubs" + path)), StandardCharsets.UTF_8);
            byte[] body = (list + (path.endsWith("blackwords.jsp") ? added : "")).getBytes(StandardCharsets.UTF_8);
            // The body is sent even with 500, so only the status code tells the manager the load
            // failed.
            ex.sendResponseHeaders(down ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        m = JianceManager.getInstance();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    /**
     * Gives null when check accepts the text, otherwise the message check set, which the
     * assertions below show is the matched fragment.
     */
    static String rejected(String text) {
        ErrorInfo info = new ErrorInfo();
        return m.check(text, info) ? null : info.getErrorMsg();
    }

    /**
     * Captures whatever r prints; the finally puts the real System.out back even if r throws.
     */
    static String out(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream buff = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buff, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        return buff.toString();
    }

    @Test
    public void startLoadsSettingsAndAllLists() throws Exception {
        // Clearing the private singleton makes the eight threads race to build it; one non-null
        // black manager seen by all of them shows they got the same instance.
        Field f = JianceManager.class.getDeclaredField("manager");
        f.setAccessible(true);
        f.set(null, null);
        Set<Object> seen = Collections.synchronizedSet(new HashSet<>());
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            (threads[i] = new Thread(() -> seen.add(JianceManager.getInstance().getBlackmanager()))).start();
        }
        for (Thread t : threads) {
            t.join();
        }
        // Puts m back before asserting, so a failed assertion still leaves later tests on the
        // manager whose lists they expect.
        f.set(null, m);
        assertEquals(1, seen.size());
        assertFalse(seen.contains(null));

        assertTrue(m.getLoger() instanceof ControlLoger);
        assertTrue(m.resultout && m.ban_mobile && m.ban_url);
        assertEquals(10, m.Interval);
        assertEquals("ab", m.getJkparser().RemoveEmpty("a★b"));
        assertTrue(m.getBlackmanager().isBlack("测试"));
        assertTrue(m.redmanager.isRed("红包"));
    }

    @Test
    public void checkNormalisesTextBeforeMatching() {
        // Full-width letters and the Cyrillic letter U+0445 are both folded to plain lowercase
        // ASCII before matching.
        assertEquals("qzxv", rejected("ＱＺＸＶ"));
        assertEquals("qzxv", rejected("QZ\u0445V"));
        // Spaces, the star and the ideographic full stop are dropped, so the split 测 试 matches as
        // one word.
        assertEquals("测试", rejected("这是测 ★ 试。"));
        assertNull(rejected("hello world 你好"));
        assertTrue(out(() -> rejected("测试")).contains("CHECK_FALSE :测试"));
    }

    @Test
    public void checkFindsPinyinAndTreatsDictionaryWordsWhole() {
        // Case folding and space removal turn "CE shi" into the pinyin "ceshi".
        assertEquals("ceshi", rejected("CE shi"));
        assertEquals("fool", rejected("you fool"));
        // "fool" inside the dictionary word "foolish" is not matched, while "foolishx", not a
        // dictionary word, is.
        assertNull(rejected("foolish"));
        assertEquals("fool", rejected("foolishx"));
    }

    @Test
    public void checkNumbersAndMobiles() {
        assertEquals("12345", rejected("call 12345"));
        // A black number only matches whole: 123456 is not rejected for holding 12345.
        assertNull(rejected("call 123456"));
        assertEquals("13800138000", rejected("13800138000"));
        // Eleven digits starting with 1 count as a mobile even when spaced apart; starting with 2
        // they do not.
        assertEquals("13800138000", rejected("138 0013 8000"));
        assertNull(rejected("23800138000"));
    }

    @Test
    public void checkDomainSuffixes() {
        assertEquals(".com", rejected("abc.com"));
        assertEquals(".com", rejected("ａｂｃ．ｃｏｍ"));
        assertEquals(".cn", rejected("see abc.cn now"));
        // Only suffixes in DomainManager's list are rejected; xyz is not in it, and a space after
        // the dot stops the match.
        assertNull(rejected("abc.xyz"));
        assertNull(rejected("end. com"));
    }

    @Test
    public void flagAndReplaceUseTheChosenList() {
        String text = "测试红包pig";
        ErrorInfo info = new ErrorInfo();
        assertEquals("测试<font color=red><b>红包</b></font><font color=red><b>pig</b></font>",
                m.FlagRed(text, JianceManager.RED_WORD, info));
        // Each flagged word is added to the message followed by "|"; the red list sets code -2 and
        // the black list -1.
        assertEquals("红包|pig|", info.getErrorMsg());
        assertEquals(-2, info.getErrorCode());
        info = new ErrorInfo();
        assertEquals("<font color=red><b>测试</b></font>红包pig", m.FlagRed(text, JianceManager.BLACK_WORD, info));
        assertEquals("测试|", info.getErrorMsg());
        assertEquals(-1, info.getErrorCode());

        info = new ErrorInfo();
        // Each character of a matched word becomes one mask character: 红包pig is five characters,
        // giving *****.
        assertEquals("测试*****", m.Replace(text, '*', JianceManager.RED_WORD, info));
        assertEquals(-2, info.getErrorCode());
        // A null ErrorInfo is accepted here.
        assertEquals("##红包pig", m.Replace(text, '#', JianceManager.BLACK_WORD, null));
    }

    @Test
    public void refreshLoadsChangedListsAndKeepsThemWhenTheServerFails() {
        assertNull(rejected("朋友"));
        // The refresh picks up the added black word together with its pinyin form.
        added = "朋友\n";
        m.new RefreshTask().run();
        assertEquals("朋友", rejected("朋友"));
        assertEquals("pengyou", rejected("pengyou"));

        down = true;
        added = "";
        // While the server answers 500, the refresh keeps the list it already had.
        m.new RefreshTask().run();
        down = false;
        assertEquals("朋友", rejected("朋友"));

        // Once the server works again, the refresh drops the word that is no longer served.
        m.new RefreshTask().run();
        assertNull(rejected("朋友"));
    }

    @Test
    public void lookupsThroughTheGetters() {
        assertEquals("ceshiabc", m.getPinyinmanager().getPinYinbString("测试abc"));
        assertTrue(m.getPinyinmanager().isChinese('测'));
        assertFalse(m.getPinyinmanager().isChinese('a'));
        assertTrue(m.getPinyinmanager().isPinYin("zhong"));
        assertTrue(m.getWordmanager().isWord("foolish"));
        assertFalse(m.getWordmanager().isWord("qzxv"));
        JKParser p = m.getJkparser();
        assertEquals(Constant.CHAR_TYPE_NUMBER, p.getCharType('7'));
        assertEquals(Constant.CHAR_TYPE_WORD, p.getCharType('Q'));
        assertEquals(Constant.CHAR_TYPE_EMPTY, p.getCharType('※'));
        assertEquals(Constant.CHAR_TYPE_OTHER, p.getCharType('测'));
        assertTrue(p.isMobile("13800138000"));
        assertFalse(p.isMobile("1380013800"));
        assertTrue(m.getBlackmanager().isBlackWord("fool"));
        assertTrue(m.getBlackmanager().isBlackNumber("12345"));
        assertFalse(m.getBlackmanager().isBlack("12345"));
    }

    @Test
    public void logClassChoosesTheBackEndAndDebugTurnsOnDebugLines() throws Exception {
        // Edits the loaded Configs properties in place; the finally reloads them and re-runs init
        // so later tests see the file's settings.
        Field f = Configs.class.getDeclaredField("prop");
        f.setAccessible(true);
        Properties prop = (Properties) f.get(null);
        try {
            prop.setProperty("JK.LogClass", Log4jLoger.class.getName());
            assertTrue(out(m::init).contains("INFO  blackword - [JianceManager] Debug : false"));
            assertTrue(m.getLoger() instanceof Log4jLoger);

            prop.setProperty("JK.LogClass", SowapLoger.class.getName());
            assertTrue(out(m::init).contains("[INFO][blackword] blackword : [JianceManager] Debug : false"));
            assertTrue(m.getLoger() instanceof SowapLoger);

            prop.setProperty("JK.LogClass", ControlLoger.class.getName());
            prop.setProperty("JK.Debug", "true");
            m.init();
            // With debug on, the line shows the text before and after normalisation.
            assertTrue(out(() -> rejected("a b")).contains("[DEBUG]blackword -- a b===> ab"));
        } finally {
            Configs.reload();
            m.init();
        }
    }

    @Test
    public void mainsPrintTheirNumberChecks() {
        // Each main prints three number checks: one true, then two false.
        String expected = "true%nfalse%nfalse%n";
        assertEquals(String.format(expected), out(() -> BlackWordManager.main(null)));
        assertEquals(String.format(expected), out(() -> RedWordManager.main(null)));
    }
}
