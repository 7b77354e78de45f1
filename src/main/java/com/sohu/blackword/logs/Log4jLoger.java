/*
 * Loger that forwards messages to a log4j Logger. A null or blank name selects the root logger;
 * any other name selects the logger of that name. Debug messages are dropped unless the JK/Debug
 * config flag, read at construction, is true, and this check comes before log4j's own level.
 */
package com.sohu.blackword.logs;

import com.sohu.blackword.Configs;

import org.apache.log4j.Logger;

public class Log4jLoger implements Loger {
    
    private Logger log = null;
    
    boolean debugout = false;
    
    public Log4jLoger(){
        debugout = Configs.getBoolean("JK","Debug");
        log = Logger.getRootLogger();
    }
    
    public Log4jLoger(String name){
        debugout = Configs.getBoolean("JK","Debug");
        if ( name == null || name.trim().length() <= 0 ){
            log = Logger.getRootLogger();
        } else {
            log = Logger.getLogger(name);
        }
    }

    public void debug(String obj) {
        if ( debugout ){
            log.debug(obj);
        }
    }

    public void error(String obj) {
        log.error(obj);
    }

    public void info(String obj) {
        log.info(obj);
    }

    public void exception(Exception ex) {
        // Exceptions are logged at error level with the stack trace attached.
        log.error("ERROR : ",ex);
    }

    public void exception(String msg, Exception ex) {
        log.error(msg,ex);
    }

    public Loger getLoger(String logname) {
        return new Log4jLoger(logname);
    }

}
