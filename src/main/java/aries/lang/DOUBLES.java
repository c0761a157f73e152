package aries.lang;

/**
 * Array of double values, made by DOUBLE.create(size).
 */
public class DOUBLES extends NUMBERA {
  public double[] value;

  public DOUBLES(int size) {
    value = new double[size];
  }
}
