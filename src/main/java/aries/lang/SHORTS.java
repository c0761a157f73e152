package aries.lang;

/**
 * Array of short values, made by SHORT.create(size).
 */
public class SHORTS extends NUMBERA {
  public short[] value;

  public SHORTS(int size) {
    value = new short[size];
  }
}
