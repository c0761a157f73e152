package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Text value with type code 10. On the wire: tag, 4-byte length of the UTF-8 bytes, the bytes.
 */
public class STRING extends TYPE {
  public String value;

  public STRING(String s) {
    value = s;
  }

  public byte getType() {
    return 10;
  }
  public float getNumberValue() {
    return 0;
  }
  public String getStringValue() {
    return value;
  }
  public String toString() {
    return value;
  }

  public byte[] toBytes() {
    byte[] s = value.getBytes(StandardCharsets.UTF_8);
    byte[] b = new byte[5 + s.length];
    b[0] = 10;
    ByteUtil.setint(b, 1, s.length);
    System.arraycopy(s, 0, b, 5, s.length);
    return b;
  }

  /**
   * Against another STRING compares the text; other types order by code.
   */
  public int compareTo(TYPE o) {
    if(o==null)
      return 1;
    if(o instanceof STRING)
      return value.compareTo(((STRING)o).value);
    return (getType()&0xff) - (o.getType()&0xff);
  }

  public int hashCode() {
    return value.hashCode();
  }
  public boolean equals(Object o) {
    return o instanceof STRING && value.equals(((STRING)o).value);
  }

  /**
   * Advances the offset past the length and the text.
   */
  public static TYPE toObject(TypeUtil ba) {
    TYPE t = toObject(ba.buf, ba.offset);
    ba.offset += 4 + ByteUtil.getint(ba.buf, ba.offset);
    return t;
  }
  public static TYPE toObject(byte[] buf, int offset) {
    return new STRING(new String(buf, offset + 4, ByteUtil.getint(buf, offset), StandardCharsets.UTF_8));
  }
  public static TYPE toObject(InputStream in) {
    return new STRING(new String(TcpUtil.getbytes(in, TcpUtil.getint(in)), StandardCharsets.UTF_8));
  }
}
