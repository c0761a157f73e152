package aries.lang;

/**
 * Array of byte values, made by BYTE.create(size).
 */
public class BYTES extends NUMBERA {
  public byte[] value;

  public BYTES(int size) {
    value = new byte[size];
  }
}
