package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

/**
 * Boolean with type code 11. On the wire: tag, then one byte, 1 for true and 0 for false.
 */
public class BOOL extends TYPE {
  public boolean value;

  public BOOL(boolean b) {
    value = b;
  }

  public byte getType() {
    return 11;
  }
  public float getNumberValue() {
    return value?1:0;
  }
  public String getStringValue() {
    return Boolean.toString(value);
  }
  public String toString() {
    return getStringValue();
  }

  public byte[] toBytes() {
    return new byte[] {11, (byte)(value?1:0)};
  }

  /**
   * false orders before true; other types order by code.
   */
  public int compareTo(TYPE o) {
    if(o==null)
      return 1;
    if(o instanceof BOOL)
      return Boolean.compare(value, ((BOOL)o).value);
    return (getType()&0xff) - (o.getType()&0xff);
  }

  public int hashCode() {
    return value?1:0;
  }
  public boolean equals(Object o) {
    return o instanceof BOOL && value==((BOOL)o).value;
  }

  /**
   * Any nonzero byte reads as true. Advances the offset by 1.
   */
  public static TYPE toObject(TypeUtil ba) {
    return new BOOL(ByteUtil.getbyte(ba.buf, ba.offset++)!=0);
  }
  public static TYPE toObject(InputStream in) {
    return new BOOL(TcpUtil.getbyte(in)!=0);
  }
}
