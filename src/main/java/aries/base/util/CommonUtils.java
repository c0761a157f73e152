package aries.base.util;

import aries.base.ModFile;
import aries.base.ProductConstants;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CommonUtils.java
 * <p>
 * 공통 유틸 클래스
 */
public class CommonUtils {

	private CommonUtils() {}

	/**
	 * 파일명의 가장 처음부터 마지막 하이픈 전까지의 문자를 반환
	 * 
	 * aries-php-core-V6.0.1-20160105-14.jar -> aries-php-core-V6.0.1-20160105
	 * aries-php-core-20160105-14.jar -> aries-php-core-20160105
	 * 
	 * @param file
	 * @return
	 */
	private static String getFilePrefix(final File file) {
		// Lowercased, so names that differ only in case share one key.
		String fileName = file.getName().toLowerCase();
		int lastIndexOf = fileName.lastIndexOf('-');
		if(lastIndexOf < 0) {
			return null;
		} else {
			return fileName.substring(0, lastIndexOf);
		}
	}
	
	/**
	 * Agent 경로 하위 디렉토리의 대상 라이브러리 절대 경로명을 얻는다.
	 * 
	 * @return
	 */
	public static String[] getAgentPath() {
		
		// Returns absolute paths of the chosen jars, sorted by key, or an empty array when the
		// agent folder does not exist.
		File file = new File(BaseConfigureUtils.getAgentPath());

		if(file.exists() == false) {
			return new String[0];
		}

		Map<String, ModFile> table = listFiles(file);

		List<String> keyList = new ArrayList<String>(table.keySet());

		// 정렬
		Collections.sort(keyList);
		String[] files = new String[keyList.size()];
		int count = keyList.size();

		for(int i = 0; i < count; i++) {
			ModFile modFile = table.get(keyList.get(i));
			files[i] = modFile.getFile().getAbsolutePath();
		}
		return files;
	}

	/**
	 * @param file
	 * @return
	 */
	private static Map<String, ModFile> listFiles(final File file) {

		File[] subFiles = subListFiles(file);
		// Null means the path is not a readable folder and yields an empty map.
		if(subFiles == null) {
			return new HashMap<String, ModFile>();
		}

		Map<String, ModFile> table = new HashMap<String, ModFile>();
		for(File subFile : subFiles) {
			if(subFile.isDirectory()) continue;

			putFile(table, subFile);
		}
		return table;
	}

	/**
	 * @param table
	 * @param subFile
	 */
	private static void putFile(Map<String, ModFile> table, File subFile) {
		String filePrefix = getFilePrefix(subFile);
		// A name without a hyphen is keyed by the whole lowercase name and is kept only if
		// ModFile.isJarOrZip accepts it.
		if(filePrefix == null) {
			String name = subFile.getName().toLowerCase();
			if(ModFile.isJarOrZip(name)) {
				table.put(name, new ModFile(subFile));
			}
		} else {
			existsPrefixPut(table, filePrefix, subFile);
		}
	}

	/**
	 * @param table
	 * @param filePrefix
	 * @param subFile
	 */
	private static void existsPrefixPut(Map<String, ModFile> table, String filePrefix, File subFile) {
		// 중복 아이디 처리, 파일명이 가장 크고, 수정일자가 가장 큰 파일을 등록함.
		ModFile old = table.get(filePrefix);
		if(old == null) {
			old = new ModFile(subFile);
			// The first file for a prefix is kept only if isValidFormat passes. A later file
			// replaces it whenever the stored one is not bigger, so a tie goes to the file listed
			// later.
			if(old.isValidFormat()) {
				table.put(filePrefix, old);
			}
		} else {
			ModFile newFile = new ModFile(subFile);
			if(old.isBiggerThan(newFile) == false) {
				table.put(filePrefix, newFile);
			}
		}
	}

	/**
	 * Agent 관련 jar 파일명을 목록으로 얻는다.
	 * 
	 * @return Agent 관련 jar 파일명 목록
	 */
	private static File[] subListFiles(File file) {
		return file.listFiles(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				// The match is case-sensitive, unlike the lowercased keys.
				return name.startsWith(ProductConstants.IMPL_LIB_PREFIX) && name.endsWith(".jar");
			};
		});
	}

	/**
	 * 모듈 목록으로 최종 클래스 패스를 구성한다.
	 * 
	 * @param modules
	 *            Agent 관련 jar 파일 목록
	 * @return 클래스 경로 주)구분자는 ';'
	 */
	public static String makeClassPath(final String[] modules) {
		StringBuilder classpath = new StringBuilder();

		for(int i = 0; i < modules.length; i++) {
			// The separator is always ';', whatever the platform. An empty array gives "", and
			// ["a.jar","b.jar"] gives "a.jar;b.jar".
			if(i > 0) {
				classpath.append(";");
			}
			classpath.append(modules[i]);
		}

		return classpath.toString();
	}
}
