package aries.lang;

import aries.util.TcpUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * List of TYPEs with type code 12. On the wire: tag, 4-byte count, then each element's own tagged
 * bytes (a null element is written as NULL).
 */
public class TLIST extends TYPE {
  public final List<TYPE> value = new ArrayList<TYPE>();

  public byte getType() {
    return 12;
  }
  public float getNumberValue() {
    return 0;
  }
  public String getStringValue() {
    return value.toString();
  }
  public String toString() {
    return value.toString();
  }

  /**
   * Plain Java values, converted as TMAP.toMap does: maps and lists stay structured, other values
   * become their string form.
   */
  public List<Object> toList() {
    List<Object> list = new ArrayList<Object>();
    for(TYPE t : value)
      list.add(t==null?null:t instanceof TMAP?((TMAP)t).toMap():t instanceof TLIST?((TLIST)t).toList():t.getStringValue());
    return list;
  }

  public byte[] toBytes() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TcpUtil.setbyte(out, (byte)12);
    TcpUtil.setint(out, value.size());
    for(TYPE t : value)
      TcpUtil.setbytes(out, (t==null?new NULL():t).toBytes());
    return out.toByteArray();
  }

  /**
   * Element by element, then the shorter list first; other types order by code.
   */
  public int compareTo(TYPE o) {
    if(o==null)
      return 1;
    if(!(o instanceof TLIST))
      return (getType()&0xff) - (o.getType()&0xff);
    List<TYPE> ov = ((TLIST)o).value;
    for(int i=0; i<value.size() && i<ov.size(); i++) {
      int c = compareTo(value.get(i), ov.get(i));
      if(c!=0) return c;
    }
    return value.size() - ov.size();
  }

  public int hashCode() {
    return value.hashCode();
  }
  public boolean equals(Object o) {
    return o instanceof TLIST && value.equals(((TLIST)o).value);
  }

  /**
   * Reads through a stream over the rest of the buffer, then moves the offset past what was read.
   */
  public static TYPE toObject(TypeUtil ba) {
    ByteArrayInputStream in = new ByteArrayInputStream(ba.buf, ba.offset, ba.buf.length - ba.offset);
    TYPE t = toObject(in);
    ba.offset = ba.buf.length - in.available();
    return t;
  }
  public static TYPE toObject(InputStream in) {
    TLIST l = new TLIST();
    for(int n = TcpUtil.getint(in); n > 0; n--)
      l.value.add(TypeUtil.next(in));
    return l;
  }
}
