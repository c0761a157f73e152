package aries.util;

import java.util.Arrays;

public class SortUtil {
	/**
	 * @return the first size keys of the enumeration, in ascending order
	 */
	public static int[] sort_int(IntEnumeration keys, int size) {
		int[] r = new int[size];
		for (int i = 0; i < size; i++) {
			r[i] = keys.nextInt();
		}
		Arrays.sort(r);
		return r;
	}
}
