/*
 * Static front for agent logging. Each level-specific overload funnels into log, or goes straight
 * to instance. Either way, messages are filtered by the static level byte and handed to the
 * current ILogger, which starts as the console-only dummy. set swaps the implementation, reloads
 * the level from the "log_level" config, routes CommonLogger output here for non-null
 * implementations, and closes the previous implementation's main writer. Exceptions thrown by the
 * implementation are caught and passed to whenOccurException, which reverts to the dummy and
 * prints the message there. A positive delay argument throttles output through one timestamp
 * shared by all levels.
 */
package aries.base.log;

import aries.base.config.ConfigCache;
import aries.base.util.AgentProperty;
import aries.logger.CommonLogger;
import aries.util.StringUtils;
import aries.util.SystemProperty;

public class Logger {
	
	/**
	 * Constructor
	 */
	private Logger() {
	}
	
	/**
	 * Logger Implement class
	 */
	private static ILogger instance =  LoggerDummyImpl.getInstance();  // default is LoggerDummyImpl.getInstance()

	
	/**
	 * Set logger implementation and reload the level from the configuration
	 * @param impl
	 */
	public static void set(ILogger impl) {
		// The level is reloaded before the swap, so even set(null) called from whenOccurException
		// refreshes it from config.
		setLevel(ConfigCache.getByte("log_level"));
		ILogger old = instance;
		if (impl == null) {
			instance = LoggerDummyImpl.getInstance();
		} else {
			instance = impl;
			// Only a non-null implementation reroutes CommonLogger; passing null leaves any
			// earlier routing in place.
			initCommonLogger();
		}
		// Close a old instance.
		try {
			// close(false) closes only the old implementation's main writer, so for LoggerImpl the
			// instrument writer stays open. If close throws, the message goes to the newly
			// installed instance.
			old.close(false);
		} catch (Exception e) {
			info("I001", e.getMessage());
		}
	}

	
	/**
	 * Get log file name
	 * @return
	 */
	public static String getFileName() {
		return instance.getFileName();
	}

	// module
	public static final byte TYPE_BCI = 0x01;
	
	// logger level
	private static byte level = 0x01;
	/**
	 * Levels are ordered so a higher level includes the lower ones. Level ALL (0) turns output
	 * off: log drops everything because 0 < INFO, and the module overload returns early.
	 */
	static final byte ALL = 0x00;
	static final byte INFO = 0x01;
	static final byte DEBUG = 0x02;
	static final byte TRACE = 0x03;

	/**
	 * Set log level
	 * @param lev
	 */
	public static void setLevel(byte lev) {
		level = lev;
	}

	/**
	 * Is an info level already?
	 * @return
	 */
	public static boolean isInfo() {
		// Equivalent to level >= INFO. With the default level 1, isInfo is true and isDebug is
		// false.
		return (level > INFO - 1);
	}
	
	/**
	 * Is an debug level already?
	 * @return
	 */
	public static boolean isDebug() {
		return (level > DEBUG - 1);
	}
	
	/**
	 * Is an trace level already?
	 * @return
	 */
	public static boolean isTrace() {
		return (level > TRACE - 1);
	}

	/**
	 * Log level info
	 */
	public static void info(String msg) {
		info(null, msg);
	}

	public static void info(String key, String msg) {
		info(key, msg, -1);
	}
	
	public static void info(String key, String msg, int delay) {
		log(key, msg, delay, INFO);
	}
	
	public static void info(Object obj) {
		info(null, obj);
	}

	public static void info(String key, Object obj) {
		info(key, obj, -1);
	}
	
	/**
	 * A null object is silently dropped, and toString is evaluated before any level check.
	 */
	public static void info(String key, Object obj, int delay) {
		if (obj != null)
			info(key, obj.toString(), delay);
	}

	/**
	 * Module messages bypass log, so the delay and the INFO threshold do not apply. Only level ALL
	 * suppresses them, and the implementation decides what the module byte means.
	 */
	public static void info(String key, String msg, byte module) {
		if (level == ALL) {
			return;
		}
		try {
			instance.info(key, msg, module);
		} catch (Exception e) {
			whenOccurException(key, msg);
		}
	}
	
	/**
	 * The console echo happens regardless of level; it depends only on
	 * AgentProperty.IS_CONSOLE_LOG.
	 */
	public static void info(String msg, boolean console) {
		if (console) {
			console(msg);
		}
		info(msg);
	}
	
	public static void info(String key, String msg, boolean console) {
		if (console) {
			console(key, msg);
		}
		info(key, msg);
	}

	
	public static void info(Throwable e) {
		info(null, e);
	}

	public static void info(String key, Throwable e) {
		info(key, e, -1);
	}


	/**
	 * The stack trace string is built even when info output is off, because this overload has no
	 * level check, unlike the debug and trace variants.
	 */
	public static void info(String key, Throwable e, int delay) {
		info(key, StringUtils.getStackTrace(e), delay);
	}

	public static void info(StackTraceElement[] eles) {
		info(null, eles);
	}

	public static void info(String key, StackTraceElement[] eles) {
		// Output starts with a line separator so the first frame begins on its own line, and each
		// frame is prefixed with a tab and "at".
		if (level > INFO - 1) {
			if (eles != null) {
				StringBuilder ret = new StringBuilder();
				ret.append(SystemProperty.line_separator);
				for (StackTraceElement ele : eles) {
					ret.append("\tat ").append(ele).append(SystemProperty.line_separator);
				}
				info(key, ret.toString());
			}
		}
	}

	public static void debug(String msg) {
		debug(null, msg);
	}

	public static void debug(String key, String msg) {
		debug(key, msg, -1);
	}

	public static void debug(String key, String msg, int delay) {
		log(key, msg, delay, DEBUG);
	}

	public static void debug(Object obj) {
		debug(null, obj);
	}
	
	public static void debug(String key, Object obj) {
		debug(key, obj, -1);
	}

	public static void debug(String key, Object obj, int delay) {
		if (obj != null)
			debug(key, obj.toString(), delay);
	}

	public static void debug(String msg, boolean console) {
		debug(null, msg, console);
	}

	public static void debug(String key, String msg, boolean console) {
		if (console) {
			console(key, msg);
		}
		debug(key, msg);
	}

	public static void debug(Throwable e) {
		debug(null, e);
	}
	
	public static void debug(String key, Throwable e) {
		debug(key, e, -1);
	}

	/**
	 * The level is checked first so the stack trace string is not built when debug output would be
	 * dropped.
	 */
	public static void debug(String key, Throwable e, int delay) {
		if (level > DEBUG - 1)
			debug(key, StringUtils.getStackTrace(e), delay);
	}

	public static void debug(StackTraceElement[] eles) {
		debug(null, eles);
	}
	
	public static void debug(String key, StackTraceElement[] eles) {
		if (level > DEBUG - 1) {
			if (eles != null) {
				StringBuilder ret = new StringBuilder();
				// Unlike the info variant, this also writes the key in brackets at the start of
				// the message text, and the first frame follows on the same line.
				ret.append("[").append(key).append("] ");
				for (StackTraceElement ele : eles) {
					ret.append("\tat ").append(ele).append(SystemProperty.line_separator);
				}
				debug(key, ret.toString());
			}
		}
	}

	public static void trace(String msg) {
		trace(null, msg);
	}

	public static void trace(String key, String msg) {
		trace(key, msg, -1);
	}
	
	public static void trace(String key, String msg, int delay) {
		log(key, msg, delay, TRACE);
	}
	
	/**
	 * One timestamp is shared across every level and key, so a throttled message at one level
	 * suppresses throttled messages at other levels for the same interval.
	 */
	private static long lastLogTimeMillis = 0L;
	private static void log(String key, String msg, int delay, byte to) {
		// Example: level DEBUG (2) passes INFO (1) and DEBUG, but returns early for TRACE (3).
		if (level < to) {
			return;
		}

		// With a positive delay (seconds), log at most once per interval
		if (delay > 0) {
			// A zero or negative delay logs unconditionally.
			if (isDelay(delay)) {
				logByLevel(to, key, msg);
			}
		} else {
			logByLevel(to, key, msg);
		}
	}
	
	private static void logByLevel(byte to, String key, String msg) {
		try {
			// At most one branch can match, and an unknown level byte logs nothing.
			if (to == INFO) {
				instance.info(key, msg);
			}
			if (to == DEBUG) {
				instance.debug(key, msg);
			}
			if (to == TRACE) {
				instance.trace(key, msg);
			}
		} catch (Exception e) {
			whenOccurException(key, msg);
		}
	}

	private static boolean isDelay(int delay) {

		long current = System.currentTimeMillis();
		// Example: with delay 10 and the last log at time T, the next message passes only after T
		// + 10000 ms. The timestamp is updated only when a message passes.
		if (current > (lastLogTimeMillis + (delay * 1000))) {
			lastLogTimeMillis = current;
			return true;
		} else {
			return false;
		}
	}


	public static void trace(Object obj) {
		trace(null, obj);
	}

	public static void trace(String key, Object obj) {
		trace(key, obj, -1);
	}
	
	public static void trace(String key, Object obj, int delay) {
		if (obj != null)
			trace(key, obj.toString(), delay);
	}

	public static void trace(String msg, boolean console) {
		trace(null, msg, console);
	}

	public static void trace(String key, String msg, boolean console) {
		if (console) {
			console(key, msg);
		}
		trace(key, msg);
	}

	public static void trace(Throwable e) {
		trace(null, e);
	}
	
	public static void trace(String key, Throwable e) {
		if (level > TRACE - 1)
			trace(key, StringUtils.getStackTrace(e));
	}


	public static void trace(StackTraceElement[] eles) {
		trace(null, eles);
	}

	public static void trace(String key, StackTraceElement[] eles) {
		if (level > TRACE - 1) {
			if (eles != null) {
				StringBuilder ret = new StringBuilder();
				ret.append("[").append(key).append("] ");
				for (StackTraceElement ele : eles) {
					ret.append("\tat ").append(ele).append(SystemProperty.line_separator);
				}
				trace(key, ret.toString());
			}
		}
	}

	public static void dummy() {
	}

	public static void dummy(Throwable e) {
	}

	private static void console(String msg) {
		// A message without a key is printed under the default key "I001".
		console("I001", msg);
	}

	private static void console(String key, String msg) {
		if (!AgentProperty.IS_CONSOLE_LOG) {
			return;
		}
		System.out.println("[" + key + "] " + msg);
	}

	/**
	 * Open failures are logged through the same instance rather than switching to the dummy.
	 */
	public static void open(boolean multiple) {
		try {
			instance.open(multiple);
		} catch (Exception e) {
			info("I001", StringUtils.getStackTrace(e));
		}
	}

	/**
	 * Route CommonLogger output through this logger
	 */
	private static void initCommonLogger() {
		// Replaces the static CommonLogger hook on each set call with a non-null implementation.
		// Warnings map to info, while both debug and error map to debug, so errors appear only at
		// DEBUG or higher.
		CommonLogger.impl = new CommonLogger.Impl() {
			public void debug(String caller, String msg) {
				Logger.debug("I001", "[COMMON:DEBUG:" + caller + "] " + msg);
			}

			public void warn(String caller, String msg) {
				Logger.info("I001", "[COMMON:WARN:" + caller + "] " + msg);
			}

			public void error(String caller, String msg) {
				Logger.debug("I001", "[COMMON:ERROR:" + caller + "] " + msg);
			}
		};
	}


	/**
	 * Fall back to the dummy logger when the current logger fails
	 * @param key
	 * @param msg
	 */
	private static void whenOccurException(String key, String msg) {
		try {
			set(null);
			// set(null) installs the dummy, so the failed message is printed to the console when
			// console logging is enabled. trace is used because the dummy maps every level to it.
			LoggerDummyImpl.getInstance().trace(key, msg);
		} catch (Exception inner) {
			CommonLogger.warn(inner);
		}
	}
}
