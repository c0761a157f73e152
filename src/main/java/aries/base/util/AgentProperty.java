/*
 * Reads agent settings from JVM system properties once, when the class loads, into static fields.
 * A missing property, or a RuntimeException while reading it, gives an empty string or the boolean
 * default. The dot config file name works differently: setDotConfigFileName caches it and also
 * writes it as a system property, and getDotConfigFileName prefers the cached value over the
 * property.
 */
package aries.base.util;

import aries.base.ProductConstants;

import java.io.File;

public class AgentProperty {
	public static String agent_config = getSystemProperty(ProductConstants.PRODUCT_TO_LOWERCASE + ".config");
	public static final String agent_library = getSystemProperty(ProductConstants.PRODUCT_TO_LOWERCASE + ".lib");

	private static final String agent_dot_config = ProductConstants.PRODUCT_TO_LOWERCASE + ".dot.config";
	private static String agent_dot_config_path = null;

	public static final boolean IS_CONSOLE_LOG = getSystemProperty("agent.console.log", true);

	public static final String AGENT_INSTANCE_ID_SOURCE_TEXT = getSystemProperty(ProductConstants.PRODUCT_TO_LOWERCASE + ".instance.id.source.text");

	public static File getDotConfigFileOrNull() {
		String name = getDotConfigFileName();
		File file = name == null ? null : new File(name);
		// A name pointing to a file that does not exist is treated the same as no name.
		if(file != null && file.exists()) return file;
		else return null;
	}

	public static String getDotConfigFileName() {
		if(agent_dot_config_path != null) return agent_dot_config_path;
		else return System.getProperty(agent_dot_config);
	}

	static void setDotConfigFileName(final String config) {
		agent_dot_config_path = config;
		System.setProperty(agent_dot_config, config);
	}
	
	/**
	 * System Property 값을 얻어 온다
	 * 
	 * @param propertyKey
	 *            프로퍼티 객체 키
	 * @return String 프로퍼티 값, 없으면 빈 문자열
	 */
	private static String getSystemProperty(String propertyKey) {
		return getSystemProperty(propertyKey, "");
	}
	
	private static String getSystemProperty(final String propertyKey, final String defaultValue) {
		try {
			return System.getProperty(propertyKey, defaultValue);
		} catch (RuntimeException exception) {
			return defaultValue;
		}
	}
	
	private static boolean getSystemProperty(final String propertyKey, final boolean defaultValue) {
		try {
			// Boolean.valueOf yields true only for "true", ignoring case, so a value such as "yes"
			// gives false even though the default is true.
			return Boolean.valueOf(System.getProperty(propertyKey, String.valueOf(defaultValue)));
		} catch (RuntimeException exception) {
			return defaultValue;
		}
	}

}
