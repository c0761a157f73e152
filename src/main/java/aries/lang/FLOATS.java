package aries.lang;

/**
 * Array of float values, made by FLOAT.create(size).
 */
public class FLOATS extends NUMBERA {
  public float[] value;

  public FLOATS(int size) {
    value = new float[size];
  }
}
