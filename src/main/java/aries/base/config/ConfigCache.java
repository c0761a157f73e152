package aries.base.config;

import aries.util.StringSet;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.function.Function;

/**
 * Values of the loaded config files. A key they lack takes the field of the same name in
 * AgentBaseConfigValueDef, or the default the caller gives. Lists are comma separated.
 */
public class ConfigCache {

	private static volatile Properties values = new Properties();

	private ConfigCache() {
	}

	/**
	 * Replaces all values (Configure does it on each load).
	 */
	public static void set(Properties p) {
		values = p;
	}

	/**
	 * The value of key, else its default in AgentBaseConfigValueDef, else null.
	 */
	public static String getValue(String key) {
		String v = values.getProperty(key);
		return v != null ? v.trim() : getDefault(key);
	}

	private static String getDefault(String key) {
		try {
			return String.valueOf(AgentBaseConfigValueDef.class.getField(key).get(null));
		} catch (Exception e) {
			return null;
		}
	}

	private static String getValue(String key, String dflt) {
		String v = values.getProperty(key);
		return v == null ? dflt : v.trim();
	}

	/**
	 * A value that is not a number gives the key's default, as a missing key does.
	 */
	private static <T> T getNumber(String key, Function<String, T> parse) {
		try {
			return parse.apply(getValue(key));
		} catch (NumberFormatException e) {
			return parse.apply(getDefault(key));
		}
	}

	public static int getInt(String key) {
		return getNumber(key, Integer::valueOf);
	}

	public static short getShort(String key) {
		return getNumber(key, Short::valueOf);
	}

	public static byte getByte(String key) {
		return getNumber(key, Byte::valueOf);
	}

	public static boolean getBoolean(String key) {
		return Boolean.parseBoolean(getValue(key));
	}

	public static boolean getBoolean(String key, boolean dflt) {
		return Boolean.parseBoolean(getValue(key, String.valueOf(dflt)));
	}

	public static String[] getValues(String key) {
		return split(getValue(key));
	}

	public static StringSet getStringSet(String key) {
		return StringSet.createStraingSet(getValues(key));
	}

	public static StringSet getStringSet(String key, String dflt) {
		return StringSet.createStraingSet(split(getValue(key, dflt)));
	}

	/**
	 * "a, b,,c" gives {a, b, c}; null gives null.
	 */
	private static String[] split(String s) {
		if (s == null) {
			return null;
		}
		List<String> list = new ArrayList<String>();
		for (String t : s.split(",")) {
			if (t.trim().length() > 0) {
				list.add(t.trim());
			}
		}
		return list.toArray(new String[list.size()]);
	}
}
