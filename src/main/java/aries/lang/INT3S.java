package aries.lang;

/**
 * Array of int values, made by INT3.create(size).
 */
public class INT3S extends NUMBERA {
  public int[] value;

  public INT3S(int size) {
    value = new int[size];
  }
}
