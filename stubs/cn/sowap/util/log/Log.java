/*
 * Stand-in for the outside cn.sowap.util.log library, which no registry serves. It holds only
 * what SowapLoger calls and writes one line a call to standard output.
 */
package cn.sowap.util.log;

public class Log {

	String logger;

	Log(String logger) {
		this.logger = logger;
	}

	public void debug(String msg) {
		System.out.println("[DEBUG][" + logger + "] " + msg);
	}

	public void info(String name, String msg) {
		System.out.println("[INFO][" + logger + "] " + name + " : " + msg);
	}

	public void warn(String name, String msg) {
		System.out.println("[WARN][" + logger + "] " + name + " : " + msg);
	}

	public void exception(String name, Exception ex) {
		System.out.println("[EXCEPTION][" + logger + "] " + name + " : " + ex);
		ex.printStackTrace(System.out);
	}
}
