package aries.lang;

/**
 * Array of int values, made by INT.create(size).
 */
public class INTS extends NUMBERA {
  public int[] value;

  public INTS(int size) {
    value = new int[size];
  }
}
