/*
 * File-backed ILogger that writes timestamped lines to a main log file and, when opened with
 * multiple, to a separate instrument file. open builds the file name from config and reopens
 * writers when the name or encoding changes. It also triggers max-age cleanup when the date in the
 * name changes. print calls rotation, which reopens the file at most once a minute after a date
 * change. Level filtering reads "log_level" from config on every call. Open and write failures
 * close the writers and report through the console-only dummy, throttled to one warning a minute.
 */
package aries.base.log;

import aries.base.config.ConfigCache;
import aries.base.util.AgentProperty;
import aries.base.util.BaseConfigureUtils;
import aries.util.DateUtil;
import aries.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class LoggerImpl implements ILogger {
	
	private LoggerHandler handler = null;
	private PrintWriter out = null;
	private PrintWriter bciWriter = null;
	private String fileKey = null;
	private String fileName = null;

	/**
	 * One timestamp serves rotation, directory warnings and exception warnings, so any of them can
	 * delay the others by up to a minute.
	 */
	private long lastLogTimeMillis = 0L;
	/**
	 * Set only when rotation is enabled. While it is null, both the date comparison in rotation
	 * and the max-age handling in open are skipped.
	 */
	private String currentDate = null;
	
	private static final String PREFIX_LOG = "agent_";
	private static final String BCI_LOG = "agent_instrument_";
	private static final String LOG_EXTENSION = ".log";
	private static final String SEPARATE = "_";

	
	public LoggerImpl() {
		this(new LoggerHandler());
	}
	
	public LoggerImpl(LoggerHandler handler) {
		this.handler = handler;
	}
	
	public ILogger open(boolean multiple) {
		try {
			// lastDate is captured before createFileName, which may overwrite currentDate.
			String lastDate = currentDate;
			fileName = createFileName();
			// Old rotated files are handled whenever the log moves to a new date, whichever call
			// makes the move.
			if (lastDate != null && !lastDate.equals(currentDate)) {
				handleMaxAge();
			}
			// The key combines name and encoding, e.g. "/logs/agent_3_7.log:UTF-8", so a changed
			// encoding alone forces a reopen.
			String newKey = fileName + ":" + ConfigCache.getValue("log_encoding");
			// With the same file and encoding, the main writer is kept; with multiple, the
			// instrument file is also recreated empty.
			if (out != null && newKey.equals(fileKey)) {
				if (multiple) {
					newOpenBCI();
				}
				return this;
			}
			// The key is stored after the directory check, so a failed check leaves it and the next
			// open retries.
			if (checkAuthLogDirectory() == false) {
				return this;
			}
			fileKey = newKey;
			// close(multiple) drops the instrument writer only when it will be reopened below. The
			// main file is opened for appending, not truncated.
			close(multiple);
			out = createPrintWriter(new FileOutputStream(fileName, true));
			if (multiple) {
				openBCI();
			}
		} catch (Exception e) {
			handleException(e);
		}
		return this;
	}
	
	private void newOpenBCI() {
		close(bciWriter);
		try {
			// Append is false, so each reopen truncates the instrument file.
			bciWriter = createPrintWriter(new FileOutputStream(createBCIFileName(), false));
		} catch (Exception e) {
			handleException(e);
		}
	}
	
	private void openBCI() {
		// An existing instrument writer is kept; only a missing one is created.
		if (bciWriter != null) {
			return;
		}
		
		try {
			bciWriter = createPrintWriter(new FileOutputStream(createBCIFileName(), false));
		} catch (Exception e) {
			handleException(e);
		}
	}
	
	private String getInstanceId() {
		// A non-empty configured source text wins. Otherwise an inst_id below 1 yields
		// "unknown-instance".
		if (!"".equals(AgentProperty.AGENT_INSTANCE_ID_SOURCE_TEXT)) {
			return AgentProperty.AGENT_INSTANCE_ID_SOURCE_TEXT;
		} else {
			short id = ConfigCache.getShort("inst_id");
			if (id  < 1) {
				return "unknown-instance";
			}
			return String.valueOf(id);
		}
	}
	
	static String getLogDir() {
		String target = ConfigCache.getValue("log_dir");
		String token = "{agent_home}";
		// Example: log_dir "{agent_home}/logs" with agent path "/opt/agent/" drops the one
		// trailing separator and gives "/opt/agent/logs". replace substitutes every occurrence of
		// the token.
		if (target.startsWith(token)) {
			String agentHome = BaseConfigureUtils.getAgentPath();	
			int fs = agentHome.lastIndexOf(File.separator);
			if (fs == (agentHome.length() - 1)) {
				agentHome = agentHome.substring(0, fs);
			}
			target = target.replace(token, agentHome);
		}
		return target;
	}

	private String createFileName() {
		
		// Example with domain 3, instance 7 and rotation: "<dir>/agent_<date>_3_7.log", or
		// "<dir>/agent_3_7.log" without rotation. With log_file "app" and rotation the name is
		// "<dir>/app_<date>.log", with no domain or instance.
		StringBuilder logFile = new StringBuilder(getLogDir());
		logFile.append(File.separator);
		if (StringUtils.isNotNone(ConfigCache.getValue("log_file"))) {
			logFile.append(ConfigCache.getValue("log_file"));
			if (ConfigCache.getBoolean("log_rotation")) {
				currentDate = DateUtil.getCurrentYYYYMMDD();
				logFile.append(LoggerImpl.SEPARATE);
				logFile.append(currentDate);
			}
		} else {
			logFile.append(PREFIX_LOG);
			if (ConfigCache.getBoolean("log_rotation")) {
				currentDate = DateUtil.getCurrentYYYYMMDD();
				logFile.append(currentDate).append(LoggerImpl.SEPARATE);
			}
			short domainId = ConfigCache.getShort("domain_id");
			logFile.append(domainId < 1 ? "unknown-domain" : domainId).append(LoggerImpl.SEPARATE);
			logFile.append(getInstanceId());
		}
		return logFile.append(LoggerImpl.LOG_EXTENSION).toString();
	}
	
	// agent_instrument_{domainId}_{instanceId}.log
	private String createBCIFileName() {
		// The name has no date part, so rotation never changes the instrument file name.
		short domainId = ConfigCache.getShort("domain_id");
		StringBuilder logFile = new StringBuilder(getLogDir());
		logFile.append(File.separator);
		logFile.append(BCI_LOG);
		logFile.append(domainId < 1 ? "unknown-domain" : domainId).append(LoggerImpl.SEPARATE);	
		logFile.append(getInstanceId());
		return logFile.append(LoggerImpl.LOG_EXTENSION).toString();
	}

	private PrintWriter createPrintWriter(FileOutputStream out) {
		
		String enc = ConfigCache.getValue("log_encoding");
		// Autoflush is on. A null, empty or unsupported encoding falls back to the platform
		// default charset.
		if (enc == null || enc.length() == 0) {
			return new PrintWriter(new OutputStreamWriter(out), true);
		} else {
			try {
				return new PrintWriter(new OutputStreamWriter(out, enc), true);
			} catch (UnsupportedEncodingException e) {
				return new PrintWriter(new OutputStreamWriter(out), true);
			}
		}
	}
	
	/**
	 * Logger check
	 * @return
	 */
	private boolean checkAuthLogDirectory() {
		File file = new File(getLogDir());
		// mkdirs returns false when the directory already exists, so an existing but unwritable
		// directory also fails here.
		if (!file.canWrite()) {
			if (!file.mkdirs()) {
				// lastLogTimeMillis is shared with handleException and rotation, so a warning here
				// also postpones the next rotation check.
				long current = System.currentTimeMillis();
				if (current > lastLogTimeMillis + 60000L) {
					lastLogTimeMillis = current;
					LoggerDummyImpl.getInstance().info("Please check the log dir: " + file.getAbsolutePath());
				}
				return false;
			}
		}
		return true;
	}


	private void handleException(Throwable e) {
		// Closes both writers, so later print calls drop messages until open succeeds again.
		this.close(true);
		long current = System.currentTimeMillis();
		if (current > lastLogTimeMillis + 60000L) {
			lastLogTimeMillis = current;
			LoggerDummyImpl.getInstance().info("Please check the logfile: " + e);
		}
	}

	public void close(boolean multiple) {
		close(out);
		out = null;
		if (multiple) {
			close(bciWriter);
			bciWriter = null;
		}
	}
	
	private void close(PrintWriter printWriter) {
		if (printWriter == null) {
			return;
		}
		try {
			printWriter.close();
		} catch (Exception e) {
			// Close failures are logged through this instance's own info path.
			info("I001", e);
		}
	}
	
	/**
	 * Log file rotation 
	 */
	private void rotation() {
		// The date is compared at most once a minute.
		if (!ConfigCache.getBoolean("log_rotation")) {
			return;
		}
		long current = System.currentTimeMillis();
		// Example: with the last check at T, dates are compared again only after T + 60000 ms, so
		// a date change can be picked up up to a minute late.
		if (current > lastLogTimeMillis + 60000L) {
			if (currentDate != null
					&& !currentDate.equals(DateUtil.getCurrentYYYYMMDD())) {
				// open(false) picks up the new date in the file name, handles old files and leaves
				// the instrument writer as is.
				open(false);
			}
			lastLogTimeMillis = current;
		}
	}
	
	private void handleMaxAge() {
		short value = ConfigCache.getShort("log_max_age");
		// Accepts 0 to 365; any other value skips cleanup and logs a notice instead.
		if (!(value >= 0 && value < 366)) { 
			info("I001", "log_max_age value of 0 to 365 can be used.");
			return;
		}
		handler.handleMaxAge(value);
	}

	private void print(String key, String message) {
		rotation();
		StringBuilder msg = new StringBuilder(
				DateUtil.getCurrentTimestampString()); // [1] time
		// The tag reflects the configured level, not the message's level. At DEBUG config every
		// line, info included, carries " [DEBUG]", e.g. "<timestamp> [DEBUG] [I001] text"; at INFO
		// config no tag is added.
		if (ConfigCache.getByte("log_level") == Logger.DEBUG) {
			msg.append(" [DEBUG]");
		} else if (ConfigCache.getByte("log_level") == Logger.TRACE) {
			msg.append(" [TRACE]");
		}
		if (key != null) {
			msg.append(" [").append(key).append("]");
		}
		msg.append(" ");
		msg.append(message);
		println(out, msg.toString());
	}
	
	private void print(String key, String message, byte module) {
		// Instrument lines skip rotation and the level tag, and a null instrument writer drops
		// them.
		StringBuilder msg = new StringBuilder(DateUtil.getCurrentTimestampString());
		if (key != null) {
			msg.append(" [").append(key).append("]");
		}
		msg.append(" ");
		msg.append(message);
		println(bciWriter, msg.toString());
	}
	
	private void println(PrintWriter printWriter, String message) {
		if (printWriter == null) {
			return;
		}
		try {
			printWriter.println(message);
			printWriter.flush();
		} catch (Exception e) {
			// On a write failure both writers are closed, and the message is printed by the dummy
			// instead.
			close(true);
			LoggerDummyImpl.getInstance().info(message);
		}
	}

	public String getFileName() {
		return fileName;
	} 

	public void info(Object obj) {
		info("", obj);
	}

	public void info(String key, Object obj) {
		if (obj != null) {
			info(key, obj.toString());
		}
	}

	public void info(String msg) {
		info(null, msg);
	}

	public void info(String key, String msg) {
		// Thresholds read config directly: info needs log_level above 0, debug above 1 and trace
		// above 2, independent of Logger's static level.
		if (ConfigCache.getByte("log_level") > 0) {
			print(key, msg);
		}
	}
	
	public void info(String key, String msg, byte module) {
		// Only the TYPE_BCI module is written; other module bytes are ignored.
		if (module == Logger.TYPE_BCI) {
			if (ConfigCache.getByte("log_level") > 0) {
				print(key, msg, module);
			}
		}
	}

	public void debug(Object obj) {
		debug("", obj);
	}

	public void debug(String key, Object obj) {
		if (obj != null) {
			debug(key, obj.toString());
		}
	}

	public void debug(String msg) {
		debug(null, msg);
	}

	public void debug(String key, String msg) {
		if (ConfigCache.getByte("log_level") > 1) {
			print(key, msg);
		}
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

	public void trace(String key, String msg) {
		if (ConfigCache.getByte("log_level") > 2) {
			print(key, msg);
		}
	}
	
}
