/*
 * Holds an int as a numeric value tagged with type code 7, whose serialized form is that code plus
 * three value bytes, one fewer than INT. The field itself is a full int, and neither the
 * constructors nor set limit its range; ByteUtil.setint3 and getint3 do the three-byte writing and
 * reading. compareTo and the set overloads use the same widening and narrowing casts as INT.
 */
package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

public class INT3 extends TYPE implements NUMBER {
  public int value;

  public INT3() {
    this(0);
  }
  public INT3(int v) {
    value = v;
  }

  public byte getType() {
    return 7;
  }
  public String getTypeName() {
    return "int3";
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

  public byte[] toBytes() {
    // Four bytes: the type code, then the three written by setint3.
    byte[] b = new byte[4];
    b[0] = 7;
    ByteUtil.setint3(b, 1, value);
    return b;
  }

  public static byte[] toBytes(int i) {
    byte[] b = new byte[4];
    b[0] = 7;
    ByteUtil.setint3(b, 1, i);
    return b;
  }

  public Object toDataObject() {
    // The data object is a plain Integer, the same kind INT returns.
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

  /**
   * Equal values hash alike, matching equals, which accepts only another INT3.
   */
  public int hashCode(){
	return value;
  }

  public boolean equals(Object o) {
    if(o instanceof INT3)
	  return this.value==((INT3)o).value;
    return false;
  }

  public void set(byte n){value=n;}
  public void set(short n){value=n;}
  public void set(int n){value=n;}
  public void set(float n){value=(int)n;}
  /**
   * Keeps the low 32 bits of the long.
   */
  public void set(long n){value=(int)n;}
  public void set(double n){value=(int)n;}
  public void set(TYPE n){
	if(n instanceof INT3) value = ((INT3)n).value;
	else if(n instanceof INT) value = ((INT)n).value;
	else if(n instanceof NUMBER) value = (int)((NUMBER)n).doubleValue();
	else value = (int) n.getNumberValue();
  }

  public byte byteValue() {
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
	return new INT3S(size);
  }

  public static TYPE toObject(TypeUtil ba) {
    INT3 t = new INT3(ByteUtil.getint3(ba.buf, ba.offset));
    // Advances the shared offset by three, the value width that toBytes reserves after the type
    // code.
    ba.offset+=3;
	return t;
  }
  public static TYPE toObject(byte[] buf, int offset) {
    return new INT3(ByteUtil.getint3(buf, offset));
  }
  public static TYPE toObject(InputStream in) {
    return new INT3(TcpUtil.getint3(in));
  }
}
