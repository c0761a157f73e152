/*
 * Wraps one signed byte as a numeric value tagged with type code 1. toBytes writes that code and
 * then the value, and the static toObject readers rebuild an instance from a buffer, a TypeUtil
 * cursor or a stream. compareTo switches on the other value's type code and casts to the matching
 * class before comparing.
 */
package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

public class BYTE extends TYPE implements NUMBER {
  public byte value;

  public BYTE() {
    this((byte)0);
  }

  public BYTE(byte v) {
    value = v;
  }

  public BYTE(boolean tof) {
    value = (byte) (tof?1:0);
  }

  public boolean isTrue() {
    return value!=0;
  }

  public byte getType() {
    return 1;
  }
  public String getTypeName() {
    return "byte";
  }
  public float getNumberValue() {
    return value;
  }

  public String toString() {
    return getStringValue();
  }
  public String getStringValue() {
    return Byte.toString(value);
  }

  public byte[] toBytes() {
    byte[] b = new byte[2];
    // Index 0 holds the code getType returns; the value goes at index 1.
    b[0] = 1;
    ByteUtil.setbyte(b, 1, value);
    return b;
  }

  public static byte[] toBytes(byte b) {
    byte[] a = new byte[2];
    a[0] = 1;
    ByteUtil.setbyte(a, 1, b);
    return a;
  }

  public Object toDataObject() {
    return new Byte(value);
  }

  /**
   * Cases 1 and 2 return a raw difference rather than -1, 0 or 1, so test only the sign. Unknown
   * type codes order by code; against code 9 the result is -8.
   */
  public int compareTo(TYPE o) {
    if(o==null)
	  return 1;
    if(this==o)
	  return 0;
    switch(o.getType()) {
	 case 1:
        // Both bytes widen to int, so the difference stays within -255..255; 5 against -3 gives 8.
        return value-((BYTE)o).value;
     case 2:
	    return value-((SHORT)o).value;
     case 3:
	    return value==((INT)o).value?0:value>((INT)o).value?1:-1;
     case 4:
	    return value==((LONG)o).value?0:value>((LONG)o).value?1:-1;
     case 5:
	    // Against NaN both tests fail, so the result is -1.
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
    if(o instanceof BYTE)
	  return this.value==((BYTE)o).value;
    return false;
  }

  public void set(byte n){value=n;}
  public void set(short n){value=(byte)n;}
  /**
   * Narrowing keeps the low 8 bits: set(300) stores 44 and set(200) stores -56.
   */
  public void set(int n){value=(byte)n;}
  public void set(float n){value=(byte)n;}
  public void set(long n){value=(byte)n;}
  public void set(double n){value=(byte)n;}
  /**
   * A NUMBER passes through doubleValue, which is truncated toward zero and then narrowed, so
   * 200.7 becomes 200 and then -56; other types supply only a float.
   */
  public void set(TYPE n){
	if(n instanceof BYTE) value = ((BYTE)n).value;
	else if(n instanceof NUMBER) value = (byte)((NUMBER)n).doubleValue();
	else value = (byte) n.getNumberValue();
  }

  public byte byteValue() {
    return value;
  }
  public short shortValue() {
    return value;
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
	return new BYTES(size);
  }

  /**
   * Reads the byte at ba.offset and advances the shared offset by one; the offset must already sit
   * past the type code that toBytes writes first.
   */
  public static TYPE toObject(TypeUtil ba) {
    BYTE bt = new BYTE(ByteUtil.getbyte(ba.buf, ba.offset));
    ba.offset++;
	return bt;
  }
  public static TYPE toObject(byte[] buf, int offset) {
    return new BYTE(ByteUtil.getbyte(buf, offset));
  }
  public static TYPE toObject(InputStream in) {
    return new BYTE(TcpUtil.getbyte(in));
  }
}
