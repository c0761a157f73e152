package aries.base.log;

import aries.base.config.ConfigCache;
import aries.util.StringUtils;

import java.io.File;

/**
 * Removes the rotated log files of log_dir that are older than log_max_age days.
 */
public class LoggerHandler {

	public void handleMaxAge(short maxAge) {
		File[] files = new File(LoggerImpl.getLogDir()).listFiles(new LogFilenameFilter());
		if (files == null) {
			return;
		}
		String logFile = ConfigCache.getValue("log_file");
		new LoggerMaxAgeWorker(StringUtils.isNotNone(logFile) ? logFile : "agent", maxAge, files).run();
	}
}
