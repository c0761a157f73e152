/*
 * Deletes old log files from a given array, keeping instrument logs and files whose names start
 * with the prefix, an underscore and one of the kept dates. run builds the kept-date set first,
 * then scans the files. Security exceptions are swallowed, and other exceptions are logged through
 * Logger.
 */
package aries.base.log;

import aries.util.DateUtil;
import aries.util.DateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LoggerMaxAgeWorker implements Runnable {

	/**
	 * Used as a set; the values are always null.
	 */
	private Map<String, String> betweenDateMap = new HashMap<String, String>();
	
	private String prefix;
	private short maxAge;
	private File[] logFiles;
	
	public LoggerMaxAgeWorker(String prefix, short maxAge, File[] logFiles) {
		this.prefix = prefix;
		this.maxAge = maxAge;
		this.logFiles = logFiles;
	}
	
	public void run(){
		try {
			init();
			remove(logFiles);
		} catch (SecurityException e) {	
		} catch (Exception e) {
			Logger.info("I001", e);
		}
	}

	private void init() {
		betweenDateMap.put(DateUtil.getCurrentYYYYMMDD(), null);
		// Keeps today plus the dates from DateUtils.beforeDate with offsets 0 to maxAge-1; with
		// maxAge 0 only today is kept.
		for (int i = 0; i < maxAge; i++) {
			betweenDateMap.put(DateUtil.getYYYYMMDD(DateUtils.beforeDate(
							DateUtil.getCurrentYYYYMMDD(), i).getTime()), null);
		}
	}

	private void remove(File[] logFileList) {
		for (File file : logFileList) {
			if (exclude(file.getName())) {
				continue;
			}
			if (betweenDate(file.getName())) {
				continue;
			}
			// Any file that is neither excluded nor matched is deleted, including names that do
			// not begin with the prefix. The result of delete is ignored.
			file.delete();
		}
	}
	
	// Exclude instrument logs.
	private boolean exclude(String logFileName) {
		return logFileName.contains("instrument");
	}
	
	private boolean betweenDate(String logFileName) {
		for (String date : betweenDateMap.keySet()) {
			if (logFileName.startsWith(prefix + "_" + date)) {
				return true;
			}
		}
		return false;
	}
}
