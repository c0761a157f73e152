package aries.base.log;

/**
 * A logger the Logger facade writes through.
 */
public interface ILogger {

	ILogger open(boolean multiple);

	void close(boolean multiple);

	String getFileName();

	void info(String key, String msg);

	void info(String key, String msg, byte module);

	void debug(String key, String msg);

	void trace(String key, String msg);
}
