/*
 * Reads JVM and OS system properties once, at class initialization, into public static constants,
 * and derives Java version flags from the prefix of java.version. Every read goes through
 * getSystemProperty, which returns a default ("" unless one is given) when the property is absent
 * or the read throws, so none of the string constants is null. getConfigPath turns a file or
 * directory path into the directory that holds it.
 */
package aries.util;

import aries.logger.CommonLogger;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;

public class SystemProperty
{
  public static final boolean isJava15 = getSystemProperty("java.version", "1.5").startsWith("1.5");
  public static final boolean isJava16 = getSystemProperty("java.version", "1.6").startsWith("1.6");
  public static final boolean isJava17 = getSystemProperty("java.version", "1.7").startsWith("1.7");
  public static final boolean isJava18 = getSystemProperty("java.version", "1.8").startsWith("1.8");
  public static final boolean isJava19 = getSystemProperty("java.version", "1.9").startsWith("1.9");
  /**
   * The Plus flags combine only the 1.6 to 1.9 prefixes checked above.
   */
  public static final boolean isJava16Plus = (isJava16) || (isJava17) || (isJava18) || (isJava19);
  public static final boolean isJava17Plus = (isJava17) || (isJava18) || (isJava19);
  public static final boolean isJava18Plus = (isJava18) || (isJava19);
  public static boolean isBootClassAgent = true;

  public static final String line_separator = getSystemProperty("line.separator");
  public static final String path_separator = getSystemProperty("path.separator");
  /**
   * The fallback is computed even when the property exists, because Java evaluates the argument
   * before the call.
   */
  public static final String sun_boot_class_path = getSystemProperty("sun.boot.class.path", getAgentJarPath());
  public static final String java_class_path = getSystemProperty("java.class.path");
  public static final String java_version = getSystemProperty("java.version");
  public static final String java_home = getSystemProperty("java.home");
  public static final String java_vm_name = getSystemProperty("java.vm.name");
  public static final String java_vm_version = getSystemProperty("java.vm.version");
  public static final String java_vendor = getSystemProperty("java.vendor");
  public static final String java_vm_vendor = getSystemProperty("java.vm.vendor");
  public static final String jvm = getSystemProperty("jvm");
  public static final String os_arch = getSystemProperty("os.arch");
  public static final String os_name = getSystemProperty("os.name");
  public static final String os_version = getSystemProperty("os.version");
  public static final String user_home = getSystemProperty("user.home");
  public static final String user_timezone = getSystemProperty("user.timezone");
  public static final String file_encoding = getSystemProperty("file.encoding");
  public static final String user_dir = getSystemProperty("user.dir");

  /**
   * The match is case-sensitive, and the "unix" default keeps this false when os.name is absent.
   */
  public static final boolean WINDOWS_OS = getSystemProperty("os.name", "unix").contains("Window");

  /**
   * This relies on declaration order: java_vendor is initialized above, and its "" fallback makes
   * this false.
   */
  public static final boolean IBM_VM = java_vendor.toUpperCase().startsWith("IBM");

  /**
   * Java 9+ has no sun.boot.class.path: the path of the jar holding the agent's classes stands in
   * for it, or "" when they are not loaded from a jar.
   */
  private static String getAgentJarPath()
  {
    try
    {
      URL url = SystemProperty.class.getResource("/aries/base/JavaAgent.class");
      // A class loaded from a directory gives a non-jar URL, so the cast throws and the catch
      // returns "".
      return new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI()).getPath();
    }
    catch (Exception exception)
    {
      return "";
    }
  }

  private static String getSystemProperty(String key)
  {
    return getSystemProperty(key, "");
  }

  private static String getSystemProperty(String key, String def)
  {
    try
    {
      // A SecurityException is a RuntimeException, so a denied read also ends with the default.
      return System.getProperty(key, def);
    }
    catch (RuntimeException exception)
    {
    }
    return def;
  }

  public static String getConfigPath(String path)
  {
    String currentPath = ".";

    if (path == null)
      return currentPath;
    try
    {
      // The regex matches one backslash, so "C:\conf\app.xml" becomes "C:/conf/app.xml".
      path = path.replaceAll("\\\\", "/");
      File file = new File(path);
      if (file.isDirectory())
        return path;
      int x = path.lastIndexOf('/');
      if (x < 0)
        return currentPath;
      // For "C:/conf/app.xml" the last slash is at index 7, giving "C:/conf"; a bare "app.xml"
      // returns "." above.
      return path.substring(0, x);
    }
    catch (Exception exception)
    {
    	CommonLogger.warn(exception);
    }
    return currentPath;
  }
}
