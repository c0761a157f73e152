/*
 * Orders core jar file names by their version part.
 */
package aries.base.util;

import aries.base.ProductConstants;
import aries.version.VersionComparator;

import java.util.Comparator;

/**
 * <IMPL_LIB_PREFIX>-<version>.jar 이름을 버전 순으로 정렬한다.
 */
public class AgentJarComparator implements Comparator<String> {

	private static final int PREFIX_LENGTH = (ProductConstants.IMPL_LIB_PREFIX + "-").length();

	public int compare(String a, String b) {
		return VersionComparator.compare(version(a), version(b));
	}

	private static String version(String fileName) {
		// For "aries-core-1.2.3.jar" the version is "1.2.3": 11 characters are cut from the front
		// and 4 from the end, so a name shorter than 15 characters throws
		// StringIndexOutOfBoundsException.
		return fileName.substring(PREFIX_LENGTH, fileName.length() - ".jar".length());
	}
}
