package aries.util;

import java.util.Enumeration;

/**
 * Enumeration of int keys; nextElement gives the same keys boxed.
 */
public interface IntEnumeration extends Enumeration {
	int nextInt();
}
