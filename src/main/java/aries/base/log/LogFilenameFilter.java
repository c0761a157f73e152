/*
 * Chooses the agent's own log files from a log directory, using log_rotation, log_file, domain_id
 * and inst_id read from ConfigCache once, when the filter is constructed. Names containing
 * "instrument" must follow the agent pattern. Other names are matched against log_file when it is
 * set, or else against the agent pattern with both ids. A filter built before the configuration
 * changes keeps its old values.
 */
package aries.base.log;

import aries.base.config.ConfigCache;
import aries.base.util.AgentProperty;
import aries.util.StringUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * ログファイルディレクトリからログファイルを選択する処理を実装します。
 */
public class LogFilenameFilter implements FilenameFilter {

	private boolean isRotation;
	private String logFile;
	private String domainId;
	private String instId;

	public LogFilenameFilter() {
		initialize();
	}

	private void initialize() {
		this.isRotation = ConfigCache.getBoolean("log_rotation");
		this.logFile = ConfigCache.getValue("log_file");
		// An id below 1 is named unknown-domain or unknown-instance, as LoggerImpl names the files.
		this.domainId = ConfigCache.getShort("domain_id") < 1 ? "unknown-domain" : ConfigCache.getValue("domain_id");
		// A non-empty AGENT_INSTANCE_ID_SOURCE_TEXT takes precedence over the configured inst_id.
		this.instId = !"".equals(AgentProperty.AGENT_INSTANCE_ID_SOURCE_TEXT) ? AgentProperty.AGENT_INSTANCE_ID_SOURCE_TEXT
				: ConfigCache.getShort("inst_id") < 1 ? "unknown-instance" : ConfigCache.getValue("inst_id");
	}

	public boolean accept(File dir, final String name) {
		if (name.contains("instrument")) {
			return isInstrumentLogFile(name);
		}
		if (StringUtils.isNotNone(logFile)) {
			if (isRotation == false) {
				return name.equals(logFile + ".log"); // 固定ログをピックアップ
			} else {
				// log_file is used inside the regular expression, so with log_file app, names like
				// app_3.log or app_12.log are accepted.
				return name.matches(logFile + "_([0-9]+).log"); // ローテーションログをピックアップ
			}
		} else {
			if (name.contains(domainId) && name.contains(instId)) {
				// The default case accepts names of the form agent…<domainId>…<instId>.log, with
				// the instance id immediately before ".log".
				return name.startsWith("agent") && name.endsWith(instId + ".log");
			}
			return false;
		}
	}

	private boolean isInstrumentLogFile(final String name) {
		return name.startsWith("agent") && name.contains(domainId) && name.contains(instId) && name.endsWith(instId + ".log");
	}
}
