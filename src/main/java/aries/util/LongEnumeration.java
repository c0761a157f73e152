package aries.util;

/**
 * Enumeration of primitive longs.
 */
public interface LongEnumeration {
	boolean hasMoreLong();

	long nextLong();
}
