package aries.lang;

/**
 * Array of long values, made by LONG.create(size) and LONG5.create(size).
 */
public class LONGS extends NUMBERA {
  public long[] value;

  public LONGS(int size) {
    value = new long[size];
  }
}
