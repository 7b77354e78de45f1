/*
 * Stand-in for the outside cn.sowap.util.log library, which no registry serves. It holds only
 * what SowapLoger calls.
 */
package cn.sowap.util.log;

public class LogFactory {

	/**
	 * A null name gives the logger named "default".
	 */
	public static Log getLogger(String name) {
		return new Log(name == null ? "default" : name);
	}
}
