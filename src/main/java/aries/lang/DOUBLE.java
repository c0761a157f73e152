/*
 * Wraps a double as a numeric value tagged with type code 6, serialized as that code plus eight
 * value bytes. The static toObject readers decode the eight bytes from a buffer, a TypeUtil cursor
 * or a stream, and compareTo compares against the other numeric wrappers by widening their values
 * to double.
 */
package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

public class DOUBLE extends TYPE implements NUMBER {
  public double value;

  public DOUBLE() {
    value = 0;
  }

  public DOUBLE(double v) {
    value = v;
  }
  
  public byte getType() {
    return 6;
  }
  public String getTypeName() {
    return "double";
  }
  public String toString() {
    return getStringValue();
  }
  public float getNumberValue() {
    // Narrowing to float loses precision, and magnitudes beyond float range become infinite: 1e300
    // yields Infinity.
    return (float) value;
  }
  public String getStringValue() {
    return Double.toString(value);
  }

  public byte[] toBytes() {
    byte[] b = new byte[9];
    b[0] = 6;
    ByteUtil.setdouble(b, 1, value);
    return b;
  }

  public static byte[] toBytes(double d) {
    byte[] b = new byte[9];
    b[0] = 6;
    ByteUtil.setdouble(b, 1, d);
    return b;
  }

  public Object toDataObject() {
    return new Double(value);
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
	    // The long widens to double, so longs above 2^53 may round and compare equal to a nearby
	    // double.
	    return value==((LONG)o).value?0:value>((LONG)o).value?1:-1;
     case 5:
	    return value==((FLOAT)o).value?0:value>((FLOAT)o).value?1:-1;
     case 6:
	    // If either value is NaN, both tests fail and the result is -1, even for two NaNs.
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
	// Truncates toward zero, so 2.1 and 2.9 share hash 2; NaN hashes to 0.
	return (int)value;
  }
  
  public boolean equals(Object o) {
    if(o instanceof DOUBLE)
	  return this.value==((DOUBLE)o).value;
    return false;
  }

  public void set(byte n){value=n;}
  public void set(short n){value=n;}
  public void set(int n){value=n;}
  public void set(float n){value=n;}
  public void set(long n){value=n;}
  public void set(double n){value=n;}
  public void set(TYPE n){
	if(n instanceof DOUBLE) value = ((DOUBLE)n).value;
	else if(n instanceof NUMBER) value = ((NUMBER)n).doubleValue();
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
    return (float) value;
  }
  public long longValue() {
    // The cast saturates at Long.MIN_VALUE or Long.MAX_VALUE, and NaN becomes 0.
    return (long) value;
  }
  public double doubleValue() {
    return value;
  }

  public NUMBERA create(int size) {
	return new DOUBLES(size);
  }

  /**
   * Reads eight bytes at ba.offset and advances the shared offset by 8 for the next field.
   */
  public static TYPE toObject(TypeUtil ba) {
    DOUBLE dt = new DOUBLE(ByteUtil.getdouble(ba.buf, ba.offset));
    ba.offset+=8;
	return dt;
  }
  public static TYPE toObject(byte[] buf, int offset) {
    return new DOUBLE(ByteUtil.getdouble(buf, offset));
  }
  public static TYPE toObject(InputStream in) {
    return new DOUBLE(TcpUtil.getdouble(in));
  }
}
