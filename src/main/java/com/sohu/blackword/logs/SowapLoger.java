/*
 * Loger backed by the sowap Log, which passes this logger's name along with each message; a null
 * name becomes "default". Debug output depends on the JK/Debug config flag, read at construction.
 */
package com.sohu.blackword.logs;

import cn.sowap.util.log.Log;
import cn.sowap.util.log.LogFactory;

import com.sohu.blackword.Configs;

public class SowapLoger implements Loger {

	Log log;
	String name;
	boolean debugout;

	public SowapLoger() {
		log = LogFactory.getLogger(null);
		name = "default";
		debugout = Configs.getBoolean("JK", "Debug");
	}

	private SowapLoger(String logname) {
		log = LogFactory.getLogger(logname);
		name = logname;
		if (name == null) {
			name = "default";
		}
		debugout = Configs.getBoolean("JK", "Debug");
	}

	public Loger getLoger(String logname) {
		return new SowapLoger(logname);
	}

	public void debug(String obj) {
		if ( debugout )
			log.debug(obj);
	}

	/**
	 * Error messages are written at the Log's warn level.
	 */
	public void error(String obj) {
		log.warn(name, obj);
	}

	public void info(String obj) {
		log.info(name, obj);
	}

	public void exception(Exception ex) {
		log.exception(name, ex);
	}

	public void exception(String msg, Exception ex) {
		log.exception(name + "-- " + msg, ex);
	}

}
