/*
 * Logging contract with four message kinds and a factory for named loggers of the same kind.
 */
package com.sohu.blackword.logs;

public interface Loger {
	
	public Loger getLoger(String logname);

	public void debug(String msg);

	public void error(String msg);

	public void info(String msg);

	public void exception(Exception ex);

	public void exception(String msg, Exception ex);
}
