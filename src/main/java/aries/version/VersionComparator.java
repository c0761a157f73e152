package aries.version;

/**
 * 버전 문자열을 '.' 또는 '-' 로 나눈 부분끼리 비교한다. 숫자 부분은 숫자로 비교한다.
 * 예: "5.3.10" 은 "5.3.2" 보다 크다.
 */
public class VersionComparator {

	private VersionComparator() {}

	public static int compare(String v1, String v2) {
		String[] a = v1.split("[.-]");
		String[] b = v2.split("[.-]");
		for (int i = 0; i < Math.min(a.length, b.length); i++) {
			int c = a[i].matches("\\d+") && b[i].matches("\\d+")
					? Long.compare(Long.parseLong(a[i]), Long.parseLong(b[i]))
					: a[i].compareTo(b[i]);
			if (c != 0) {
				return c;
			}
		}
		return a.length - b.length;
	}
}
