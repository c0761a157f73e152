package aries.lang;

/**
 * Base of every wire value. toBytes writes the type code (getType) as a tag, then the payload;
 * TypeUtil reads the tag and hands the payload to the type's toObject.
 */
public abstract class TYPE {
  public abstract byte getType();
  public abstract float getNumberValue();
  public abstract String getStringValue();
  public abstract byte[] toBytes();
  public abstract int compareTo(TYPE o);

  /**
   * Null-safe compare: null orders before any value, and two nulls are equal.
   */
  protected int compareTo(TYPE a, TYPE b) {
    if(a==null)
      return b==null?0:-1;
    return a.compareTo(b);
  }
}
