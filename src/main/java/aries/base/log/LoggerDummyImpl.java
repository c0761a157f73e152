/*
 * Console-only ILogger singleton that serves as the default and fallback. Every level and overload
 * ends in trace(key, msg), which prints to standard output only when AgentProperty.IS_CONSOLE_LOG
 * is set. open, close and getFileName keep no state, so it never holds a file.
 */
package aries.base.log;

import aries.base.util.AgentProperty;

public class LoggerDummyImpl implements ILogger {

	/**
	 * Singleton
	 */
	private static LoggerDummyImpl instance = new LoggerDummyImpl();

	public static LoggerDummyImpl getInstance() {
		return instance;
	}

	@Override
	public ILogger open(boolean multiple) {
		return instance;
	}

	@Override
	public void close(boolean multiple) {
	}

	@Override
	public String getFileName() {
		return null;
	}

	public void info(Object obj) {
		// The Object variants pass an empty key, so the output reads "[] " followed by the text.
		// The string variants pass null and print the message alone.
		trace("", obj);
	}
	
	public void info(String key, Object obj) {
		trace(key, obj);
	}

	public void info(String msg) {
		trace(null, msg);
	}

	@Override
	public void info(String key, String msg) {
		trace(key, msg);
	}

	@Override
	public void info(String key, String msg, byte module) {
		trace(key, msg);
	}

	public void debug(Object obj) {
		trace("", obj);
	}
	
	public void debug(String key, Object obj) {
		trace(key, obj);
	}

	public void debug(String msg) {
		trace(null, msg);
	}

	@Override
	public void debug(String key, String msg) {
		trace(key, msg);
	}

	public void trace(Object obj) {
		trace("", obj);
	}
	
	public void trace(String key, Object obj) {
		if (obj != null) {
			trace(key, obj.toString());
		}
	}

	public void trace(String msg) {
		trace(null, msg);
	}

	@Override
	public void trace(String key, String msg) {
		if (!AgentProperty.IS_CONSOLE_LOG) {
			return;
		}
		if (key != null) {
			System.out.println("[" + key + "] " + msg);
		} else {
			System.out.println(msg);
		}
	}
}
