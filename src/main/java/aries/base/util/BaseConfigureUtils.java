/*
 * Works out the agent's file system locations and upgrade versions. The agent path is the boot
 * class path entry holding the LIB_PREFIX jar, cut just before the jar name and cached. The
 * upgrade folder, version checks and, by default, the library path build on that path. The config
 * file name comes from a system property, then an environment variable, then a default. Versions
 * are read from the Specification-Version in a jar manifest under upgrade/<name>/agent.java, or
 * taken from implementation jar names found under upgrade after sorting them.
 */
package aries.base.util;

import aries.base.ProductConstants;
import aries.base.config.ConfigCache;
import aries.base.log.Logger;
import aries.util.SystemProperty;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BaseConfigureUtils {

	private final static String UPGRADE_FOLDER = "upgrade";
	private final static String MANIFEST_FULL_PATH = "META-INF/MANIFEST.MF";

	private static String agentPath = null;
	private static String agentLibraryPath = null;

	private BaseConfigureUtils() {}

	public static String getUpgradePath() {
		return getAgentPath() + UPGRADE_FOLDER;
	}

	/**
	 * Agent 경로
	 * 
	 * @return Agent 경로명
	 */
	public static String getAgentPath() {
		// The cache is filled only on success; when the jar is not found, each call rescans the
		// boot class path and returns "".
		if(agentPath != null) {
			return agentPath;
		}

		String path = SystemProperty.sun_boot_class_path;
		try {
			int indexOf = path.indexOf(ProductConstants.LIB_PREFIX + ".jar");  
			if(indexOf > -1) {
				// Searches backwards from the jar for the separator that starts its entry. With
				// "/x/rt.jar", the separator, then "/opt/agent/" and the jar name, the result is
				// "/opt/agent/", so callers can append names directly.
				int lastIndexOf = path.lastIndexOf(SystemProperty.path_separator, indexOf);
				agentPath = lastIndexOf < 0 ? path.substring(0, indexOf) : path.substring(lastIndexOf + 1, indexOf);
			}
		} catch(Exception exception) {
			// A null boot class path makes indexOf throw; it is logged here and the path stays
			// empty.
			Logger.info("I001", exception); // 예외내용:[{0}]
		}

		return agentPath != null ? agentPath : "";
	}

	/**
	 * Agent에서 경로
	 * 
	 * @param targetPath
	 *            대상 경로
	 * @return Agent 에서 경로명
	 */
	public static String getAgentPath(final String targetPath) {
		if(targetPath != null && targetPath.length() > 0) {
			return getAgentPath() + "/" + targetPath;
		}
		return getAgentPath();
	}
	
	/**
	 * Agent 의 라이브러리 위치를 반환한다.
	 *
	 * @return
	 */
	public static String getAgentLibraryPath(final String library) {
		// Computed once: the lib property when it is non-empty, otherwise the directory derived
		// from the boot class path.
		if(agentLibraryPath == null) {
			String tempPath = AgentProperty.agent_library;
			agentLibraryPath = tempPath!= null && tempPath.length() > 0 ? tempPath : getLibraryPath();
		}

		String libraryPath = getAgentLibraryOrNull(library);
		if(libraryPath != null) return libraryPath;

		if(SystemProperty.WINDOWS_OS) {
			// On Windows, backslashes are doubled, so C:\agent\ is returned as C:\\agent\\.
			return agentLibraryPath.replace("\\", "\\\\");
		} else {
			return agentLibraryPath;
		}
	}

	/**
	 * library 가 null 일때 null 을 반환하도록 공통화한다.
	 *
	 * @param library
	 * @return
	 */
	private static String getAgentLibraryOrNull(final String library) {
		if(library == null) {
			return null;
		}
		if(SystemProperty.WINDOWS_OS) {
			return agentLibraryPath.replace("\\", "\\\\") + library.replace("\\", "\\\\");
		}
		// A separator is added only when the path does not already end with one: "/opt/libs" plus
		// "x.so" gives "/opt/libs/x.so".
		if(agentLibraryPath.lastIndexOf(File.separator) < agentLibraryPath.length() - 1) {
			return agentLibraryPath + File.separator + library;
		}
		return agentLibraryPath + library;
	}


	/**
	 * BootJar 하위의 경로 명을 반환한다.
	 * 
	 * @return String
	 */
	private static String getLibraryPath() {
		try {
			String path = SystemProperty.sun_boot_class_path;
			int indexOf = path.indexOf(ProductConstants.LIB_PREFIX + ".jar");  
			if(indexOf < 0) {
				return ".." + File.separator + "libs";
			}
			int lastIndexOf = path.lastIndexOf(SystemProperty.path_separator, indexOf);
			String tempPath = lastIndexOf < 0 ? path.substring(0, indexOf) : path.substring(lastIndexOf + 1, indexOf);
			// ".." followed by the separator and "libs" is also used when the jar entry has no
			// directory part.
			return tempPath.length() == 0 ? ".." + File.separator + "libs" : tempPath;
		} catch(Exception exception) {
			Logger.info("I001", exception); // 예외내용:[{0}]
			return "";
		}
	}

	/**
	 * 설정 파일을 찾는다.
	 * 
	 * @return String
	 */
	public static String getConfigFileName() {
		String agentConfig = AgentProperty.agent_config;

		if(agentConfig != null && !"".equals(agentConfig)) {
			// The system property wins and is trimmed; the environment value below is used as is.
			return agentConfig.trim();
		}
		
		try {
			// A security manager may forbid reading the environment; the default file name is then
			// used.
			agentConfig = System.getenv(ProductConstants.PRODUCT_TO_UPPERCASE + "_CONFIG");
		} catch(AccessControlException accessControlException) {
			Logger.trace("D013", accessControlException.getMessage()); // [D013]예외내용:[{0}]
		}
		if(agentConfig != null && !"".equals(agentConfig)) {
			return agentConfig;
		} else {
			return ProductConstants.DEFAULT_CONFIG_FILE;
		}
	}

	private static String getDotConfigFileName() {
		StringBuilder sb = new StringBuilder();
		sb.append(ConfigCache.getValue("config_dir")).append(File.separator);
		sb.append("dot_");
		// With config_dir "/conf", domain_id 3 and inst_id 7 this builds "/conf/dot_3_7.conf". Ids
		// below 1 become "unknown-domain" or "unknown-instance".
		sb.append(ConfigCache.getShort("domain_id") < 1 ? "unknown-domain" : ConfigCache.getShort("domain_id"));
		sb.append("_");
		// A non-empty instance id source text takes the place of inst_id in the name.
		if(!"".equals(AgentProperty.AGENT_INSTANCE_ID_SOURCE_TEXT)) {
			sb.append(AgentProperty.AGENT_INSTANCE_ID_SOURCE_TEXT);
		} else {
			sb.append(ConfigCache.getShort("inst_id") < 1 ? "unknown-instance" : ConfigCache.getShort("inst_id"));
		}
		sb.append(".conf");

		return sb.toString();
	}

	/**
	 * dot 설정 파일명을 프로퍼티에 설정한다.
	 */
	public static void setPropertyForDotConfigFileName() {
		AgentProperty.setDotConfigFileName(getDotConfigFileName());
	}
	
	/**
	 * 업그레이드 디렉토리에서 마지막 버전을 찾는다.
	 * 
	 * @param prefix
	 * @param suffix
	 * @param isCheck
	 * @return
	 */
	public static String findLastAgentUploadBaseModule(final String prefix, final String suffix, final boolean isCheck) {
		String version = findLastAgentUploadBaseModule(prefix + suffix);
		// With isCheck, the found version must also exist as an IMPL_LIB_PREFIX-<version>.jar in
		// the agent folder, otherwise null. If that check throws, the unchecked version is
		// returned.
		if(isCheck == false) return version;
		try {
			File hasFile = new File(BaseConfigureUtils.getAgentPath() + File.separator + ProductConstants.IMPL_LIB_PREFIX + "-" + version + ".jar");
			if(hasFile.exists()) {
				return version;
			} else {
				return null;
			}
		} catch(AccessControlException accessControlException) {
			Logger.trace("D013", accessControlException.getMessage()); // [D013]예외내용:[{0}]
		} catch(Exception exception) {
			Logger.info("I011", exception); // 예외내용:[{0}]
		}
		return version;
	}
	
	public static String findLastAgentUploadBaseModule(final String prefix, final String suffix) {
		return findLastAgentUploadBaseModule(prefix + suffix);
	}
	
	private static String findLastAgentUploadBaseModule(final String version) {
		try {
			return tryToFindLastAgentUploadBaseModule(version);
		} catch(IOException ioException) {
			Logger.info("I001", ioException);
		}
		return null;
	}

	/**
	 * 업그레이드 경로의 Agent jar 매니페스트에서 버전을 읽는다.
	 * 
	 * @param version
	 * @return
	 * @throws IOException
	 */
	private static String tryToFindLastAgentUploadBaseModule(final String version) throws IOException {
		ZipFile zipFile = null;
		try {
			File versionFile = new File(getUpgradePath() + File.separator + version);
			// A missing version folder gives null. A missing jar makes the ZipFile constructor
			// throw, which is logged, and null is returned.
			if(versionFile.exists() == false) return null;

			File agentLib = new File(versionFile.getAbsolutePath() + File.separator + "agent.java" + File.separator + ProductConstants.LIB_PREFIX + ".jar");
			zipFile = new ZipFile(agentLib);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while(entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if(MANIFEST_FULL_PATH.equals(entry.getName())) {
					Manifest manifest = new Manifest(zipFile.getInputStream(entry));
					Attributes mainAttributes = manifest.getMainAttributes();
					return mainAttributes.getValue("Specification-Version"); 
				}
			}
		} catch(AccessControlException accessControlException) {
			Logger.trace("D013", accessControlException.getMessage()); // [D013]예외내용:[{0}]
		} catch(Exception exception) {
			Logger.info("I011", exception); // 예외내용:[{0}]
		} finally {
			if(zipFile != null) {
				// An IOException from close escapes to findLastAgentUploadBaseModule(String),
				// which logs it and returns null.
				zipFile.close();
			}
		}
		return null;
	}
	
	/**
	 * 업그레이드 디렉토리에서 마지막 버전을 찾는다.
	 * 
	 * @return
	 */
	public static String findLastAgentUpload() {
		List<String> fileNameList = new ArrayList<String>();

		try {
			File[] agents = existsDirectory();
			// Each entry under the upgrade folder is searched for an agent.java directory. Entries
			// that are not directories yield an empty array and are skipped.
			for (File agent : agents) {
				File[] files = listFilesWithCheckDirectory(agent);

				// listFiles returns null on an I/O error, so both null and empty are skipped.
				if (files == null || files.length == 0) {
					continue;
				}
				addFileName(files, fileNameList);
			}

			if (fileNameList.isEmpty()) {
				return null;
			}

			return getLastAgent(fileNameList);
		} catch (Exception exception) {
			Logger.info("I011", exception); // 예외내용:[{0}]
			return null;
		}
	}

	private static void addFileName(File[] files, List<String> findFileList) {
		for (File file : files) {
			String[] list = list(file);
			if (list != null && list.length > 0) {
				// Only the first matching jar name in each agent.java folder is kept, in the order
				// File.list returns them.
				findFileList.add(list[0]);
			}
		}
	}

	private static File[] listFilesWithCheckDirectory(File agent) {
		if (!agent.isDirectory()) {
			return new File[0];
		}

		return agent.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return "agent.java".equals(name);
			};
		});
	}

	private static String[] list(File file) {
		return file.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				return name.startsWith(ProductConstants.IMPL_LIB_PREFIX + "-") && name.endsWith(".jar");
			};
		});
	}

	private static File[] existsDirectory() {
		File upgrade = new File(getUpgradePath());
		if (!upgrade.isDirectory()) {
			return new File[0];
		}

		File[] agents = upgrade.listFiles();
		if (agents == null) {
			return new File[0];
		}
		return agents;
	}

	private static String getLastAgent(List<String> fileList) {
		String[] fileNames = sortToArray(fileList);
		// After sorting with AgentJarComparator, the last name is taken.
		String fileName = fileNames[fileNames.length-1];
		String splitFileName = fileName.split(".jar")[0];
		// Keeps the text after the last hyphen of the name without ".jar": "<prefix>-5.1.0.jar"
		// gives "5.1.0".
		return splitFileName.substring(splitFileName.lastIndexOf("-") + 1, splitFileName.length());
	}

	@SuppressWarnings("unchecked")
	private static String[] sortToArray(List<String> fileList) {
		String[] fileNames = fileList.toArray(new String[fileList.size()]);
		Arrays.sort(fileNames ,new AgentJarComparator() );
		return fileNames;
	}
}
