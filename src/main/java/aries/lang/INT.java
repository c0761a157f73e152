/*
 * Wraps a 32-bit int as a numeric value tagged with type code 3, serialized as that code plus four
 * value bytes. Readers build instances from a buffer, a TypeUtil cursor that they advance, or a
 * stream, and compareTo compares against the other numeric wrappers by their type codes.
 */
package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

public class INT extends TYPE implements NUMBER {
  public int value;

  public INT() {
    this(0);
  }

  public INT(int v) {
    value = v;
  }

  public byte getType() {
    return 3;
  }
  public String getTypeName() {
    return "int";
  }
  public String toString() {
    return getStringValue();
  }
  public String getStringValue() {
    return Integer.toString(value);
  }
  public float getNumberValue() {
    return value;
  }

  /**
   * Index 0 holds the type code 3 and indexes 1 to 4 hold the value written by ByteUtil.setint.
   */
  public byte[] toBytes() {
    byte[] b = new byte[5];
    b[0] = 3;
    ByteUtil.setint(b, 1, value);
    return b;
  }

  public static byte[] toBytes(int i) {
    byte[] b = new byte[5];
    b[0] = 3;
    ByteUtil.setint(b, 1, i);
    return b;
  }

  public Object toDataObject() {
    return new Integer(value);
  }

  public int compareTo(TYPE o) {
    if(o==null)
	  return 1;
    if(this==o)
	  return 0;
    switch(o.getType()) {
	 case 1:
        return value==((BYTE)o).value?0:value>((BYTE)o).value?1:-1;
     case 2:
	    return value==((SHORT)o).value?0:value>((SHORT)o).value?1:-1;
     case 3:
	    return value==((INT)o).value?0:value>((INT)o).value?1:-1;
     case 4:
	    return value==((LONG)o).value?0:value>((LONG)o).value?1:-1;
     case 5:
	    // The int converts to float, so 16777217 compares equal to a FLOAT holding 16777216.
	    return value==((FLOAT)o).value?0:value>((FLOAT)o).value?1:-1;
     case 6:
	    return value==((DOUBLE)o).value?0:value>((DOUBLE)o).value?1:-1;
     case 7:
	    return value==((INT3)o).value?0:value>((INT3)o).value?1:-1;
     case 8:
	    return value==((LONG5)o).value?0:value>((LONG5)o).value?1:-1;
    }
	return (getType()&0xff) - (o.getType()&0xff);
  }

  public boolean isString() {
    return false;
  }

  public boolean isNumber() {
    return true;
  }
 
  public int hashCode(){
	return value;
  }

  public boolean equals(Object o) {
    if(o instanceof INT)
	  return this.value==((INT)o).value;
    return false;
  }

  public void set(byte n){value=n;}
  public void set(short n){value=n;}
  public void set(int n){value=n;}
  /**
   * NaN stores 0, and out-of-range floats saturate at the int limits.
   */
  public void set(float n){value=(int)n;}
  /**
   * Keeps the low 32 bits: set(4294967297L) stores 1.
   */
  public void set(long n){value=(int)n;}
  public void set(double n){value=(int)n;}
  /**
   * The NUMBER path goes through double and then saturates, so a LONG holding 4294967297 gives
   * 2147483647 here, whereas set(long) would give 1.
   */
  public void set(TYPE n){
	if(n instanceof INT) value = ((INT)n).value;
	else if(n instanceof NUMBER) value = (int)((NUMBER)n).doubleValue();
	else value = (int) n.getNumberValue();
  }
  
  public byte byteValue() {
    // Keeps the low 8 bits; 300 yields 44.
    return (byte)value;
  }
  public short shortValue() {
    return (short)value;
  }
  public int intValue() {
    return value;
  }
  public float floatValue() {
    return value;
  }
  public long longValue() {
    return value;
  }
  public double doubleValue() {
    return value;
  }

  public NUMBERA create(int size) {
	return new INTS(size);
  }

  /**
   * Decodes four bytes at ba.offset and moves the shared offset past them.
   */
  public static TYPE toObject(TypeUtil ba) {
    INT it = new INT(ByteUtil.getint(ba.buf, ba.offset));
    ba.offset+=4;
	return it;
  }
  public static TYPE toObject(byte[] buf, int offset) {
    return new INT(ByteUtil.getint(buf, offset));
  }
  public static TYPE toObject(InputStream in) {
    return new INT(TcpUtil.getint(in));
  }
}
