package aries.lang;

import java.io.InputStream;

/**
 * The absent value, type code 9 with no payload. TMAP, TLIST and TABLE write it for null entries,
 * so those read back as NULL, not as null.
 */
public class NULL extends TYPE {
  public byte getType() {
    return 9;
  }
  public float getNumberValue() {
    return 0;
  }
  /**
   * null, so TMAP.toMap and TLIST.toList give null for it as for a missing value.
   */
  public String getStringValue() {
    return null;
  }
  public String toString() {
    return "null";
  }

  public byte[] toBytes() {
    return new byte[] {9};
  }

  public int compareTo(TYPE o) {
    if(o==null)
      return 1;
    return (getType()&0xff) - (o.getType()&0xff);
  }

  public int hashCode() {
    return 0;
  }
  public boolean equals(Object o) {
    return o instanceof NULL;
  }

  public static TYPE toObject(TypeUtil ba) {
    return new NULL();
  }
  public static TYPE toObject(InputStream in) {
    return new NULL();
  }
}
