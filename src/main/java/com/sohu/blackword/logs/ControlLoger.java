/*
 * Loger that prints lines to standard output, each tagged with its level and this logger's name.
 * Debug lines print only when the JK/Debug config flag is true, and that flag is read once per
 * instance.
 */
package com.sohu.blackword.logs;

import com.sohu.blackword.Configs;

public class ControlLoger implements Loger {
	
	String name;
	boolean debugout = false;
	
	public ControlLoger(){
		name = "default";
		debugout = Configs.getBoolean("JK","Debug");
	}
	
	public ControlLoger(String name){
		this.name = name;
		debugout = Configs.getBoolean("JK","Debug");
	}
	
	/**
	 * Returns a new instance, so each call reads the Debug flag again.
	 */
	public Loger getLoger(String logname) {
		return new ControlLoger(logname);
	}

	public void debug(String obj) {
		if ( debugout ){
			System.out.println("[DEBUG]" + name + " -- " + obj);
		}
	}

	public void error(String obj) {
		System.out.println("[ERROR]" + name + " -- " + obj);
	}

	public void info(String obj) {
		System.out.println("[INFO]" + name + " -- " + obj);
	}

	public void exception(Exception ex) {
		System.out.println("[Exception]" + name + " -- ");
		ex.printStackTrace(System.out);
	}

	public void exception(String msg, Exception ex) {
		System.out.println("[Exception]" + name + " -- " + msg);
		ex.printStackTrace(System.out);
	}

}
