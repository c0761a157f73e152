/*
 * Wraps a float as a numeric value tagged with type code 5, serialized as that code plus four
 * value bytes. compareTo promotes both sides to a common type before comparing with the other
 * numeric wrappers, and the static toObject readers decode four bytes from a buffer, a TypeUtil
 * cursor or a stream.
 */
package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

/**
 * Object representing a float number.
 */
public class FLOAT extends TYPE implements NUMBER {
  public float value;

  public FLOAT() {
	  value = 0;
  }

  public FLOAT(float v) {
    value = v;
  }

  public byte getType() {
    return 5;
  }
  public String toString() {
    return getStringValue();
  }
  public String getStringValue() {
    return Float.toString(value);
  }
  public String getTypeName() {
    return "float";
  }
  public float getNumberValue() {
    return value;
  }

  public byte[] toBytes() {
    byte[] b = new byte[5];
    b[0] = 5;
    ByteUtil.setfloat(b, 1, value);
    return b;
  }

  public static byte[] toBytes(float f) {
    byte[] b = new byte[5];
    b[0] = 5;
    ByteUtil.setfloat(b, 1, f);
    return b;
  }

  public Object toDataObject() {
    return new Float(value);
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
	    // The long converts to float, so distinct longs above 2^24 can compare equal to this
	    // value.
	    return value==((LONG)o).value?0:value>((LONG)o).value?1:-1;
     case 5:
	    return value==((FLOAT)o).value?0:value>((FLOAT)o).value?1:-1;
     case 6:
	    // The float widens to double exactly, so 0.1f against a DOUBLE holding 0.1 returns 1,
	    // since 0.1f is slightly larger.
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
	// Truncates toward zero, so 3.2 and 3.9 both hash to 3.
	return (int)value;
  }
  
  public boolean equals(Object o) {
    if(o instanceof FLOAT)
	  return this.value==((FLOAT)o).value;
    return false;
  }

  public void set(byte n){value=n;}
  public void set(short n){value=n;}
  /**
   * int and long inputs convert to float and round above 2^24: set(16777217) stores 16777216.
   */
  public void set(int n){value=n;}
  public void set(float n){value=n;}
  public void set(long n){value=n;}
  /**
   * Doubles beyond float range become infinite.
   */
  public void set(double n){value=(float)n;}
  public void set(TYPE n){
	// NUMBER sources pass through doubleValue and then narrow to float; others give getNumberValue
	// directly.
	if(n instanceof FLOAT) value = ((FLOAT)n).value;
	else if(n instanceof NUMBER) value = (float)((NUMBER)n).doubleValue();
	else value = n.getNumberValue();
  }
  
  public byte byteValue() {
    return (byte)value;
  }
  public short shortValue() {
    return (short)value;
  }
  public int intValue() {
    return (int)value;
  }
  public float floatValue() {
    return value;
  }
  public long longValue() {
    return (long)value;
  }
  public double doubleValue() {
    return value;
  }

  public NUMBERA create(int size) {
	return new FLOATS(size);
  }

  public static TYPE toObject(TypeUtil ba) {
    FLOAT ft = new FLOAT(ByteUtil.getfloat(ba.buf, ba.offset));
    // Advances the shared offset past the four value bytes just read.
    ba.offset+=4;
	return ft;
  }
  public static TYPE toObject(byte[] buf, int offset) {
    return new FLOAT(ByteUtil.getfloat(buf, offset));
  }
  public static TYPE toObject(InputStream in) {
    return new FLOAT(TcpUtil.getfloat(in));
  }
}
