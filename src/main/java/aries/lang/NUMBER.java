package aries.lang;

/**
 * Numeric TYPEs (codes 1 to 8), readable as any Java primitive number.
 */
public interface NUMBER {
  byte byteValue();
  short shortValue();
  int intValue();
  float floatValue();
  long longValue();
  double doubleValue();
}
