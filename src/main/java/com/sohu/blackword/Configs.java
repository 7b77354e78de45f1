/*
 * Loads the classpath resource blackword.conf into a static Properties when the class is first
 * used and looks settings up under the key type.key; getString("JK", "BlackURL") reads
 * JK.BlackURL.
 */
package com.sohu.blackword;

import java.io.InputStream;
import java.util.Properties;

public final class Configs {
    private static Properties prop = new Properties();
    static{
        /**
         * 启动即装载配置文件
         */
        load();
    }

    private Configs() {
    }

    /**
     * 取得String类型的属性值
     */
    public static String getString(String type, String key) {
        return prop.getProperty( type + "." + key);
    }
    /**
     * 取得boolean类型的属性值
     */
    public static boolean getBoolean(String type, String key) {
        // A missing key or any value other than true, in any case, gives false.
        return "true".equalsIgnoreCase( prop.getProperty( type + "." + key) );
    }
    /**
     * 重新装载配置文件
     */
    public static void reload(){
            // Clearing first makes keys removed from the file disappear.
            prop.clear();
            load();
    }

    /**
     * 装载配置文件
     */
    private static void load() {
        // Any failure, including a missing resource, is printed and leaves prop without the file's
        // keys, so getString then returns null.
        try (InputStream in = Configs.class.getClassLoader().getResourceAsStream("blackword.conf")) {
            System.out.println("[JianceManager] config file :" +
                    Configs.class.getClassLoader().getResource("blackword.conf").getPath());
            prop.load( in );
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }
}
