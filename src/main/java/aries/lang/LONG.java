/*
 * Wraps a 64-bit long as a numeric value tagged with type code 4, serialized as that code plus
 * eight value bytes. The static toObject readers decode eight bytes from a buffer, an advancing
 * TypeUtil cursor or a stream. compareTo widens or converts operands to compare against the other
 * numeric wrappers by type code.
 */
package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

public class LONG extends TYPE implements NUMBER {
  public long value;
  
  public LONG() {
    this(0);
  }
  
  public LONG(long v) {
    value = v;
  }

  public byte getType() {
    return 4;
  } 
  public String getStringValue() {
    return Long.toString(value);
  }
  public String toString() {
    return getStringValue();
  }
  public String getTypeName() {
    return "long";
  }
  public float getNumberValue() {
    // Returns a float, so longs above 2^24 may round: 16777217 becomes 16777216.
    return value;
  }
  public byte[] toBytes() {
    byte[] b = new byte[9];
    b[0] = 4;
    ByteUtil.setlong(b, 1, value);
    return b;
  }
  public static byte[] toBytes(long l) {
    byte[] b = new byte[9];
    b[0] = 4;
    ByteUtil.setlong(b, 1, l);
    return b;
  }
  public Object toDataObject() {
    return new Long(value);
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
	    // The long converts to double, so values above 2^53 may round; Long.MAX_VALUE compares
	    // equal to a DOUBLE holding 9.223372036854775807E18.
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
	// Keeps only the low 32 bits, so 4294967297 hashes the same as 1.
	return (int)value;
  }
  
  public boolean equals(Object o) {
    if(o instanceof LONG)
	  return this.value==((LONG)o).value;
    return false;
  }
  
  public void set(byte n){value=n;}
  public void set(short n){value=n;}
  public void set(int n){value=n;}
  public void set(float n){value=(long)n;}
  public void set(long n){value=n;}
  public void set(double n){value=(long)n;}
  public void set(TYPE n){
	// Other NUMBERs pass through doubleValue; a DOUBLE beyond long range saturates at
	// Long.MIN_VALUE or Long.MAX_VALUE.
	if(n instanceof LONG) value = ((LONG)n).value;
	else if(n instanceof NUMBER) value = (long)((NUMBER)n).doubleValue();
	else value = (long) n.getNumberValue();
  }
  
  public byte byteValue() {
    return (byte)value;
  }
  public short shortValue() {
    return (short)value;
  }
  public int intValue() {
    // Keeps the low 32 bits: 4294967297 yields 1.
    return (int)value;
  }
  public float floatValue() {
    // Float keeps about 24 bits of precision, so large values round.
    return value;
  }
  public long longValue() {
    return value;
  }
  public double doubleValue() {
    return value;
  }
  
  
  public static TYPE toObject(TypeUtil ba) {
    LONG lt = new LONG(ByteUtil.getlong(ba.buf, ba.offset));
    // Advances the shared offset past the eight value bytes.
    ba.offset+=8;
	return lt;
  }
  public static TYPE toObject(byte[] buf, int offset) {
    return new LONG(ByteUtil.getlong(buf, offset));
  }
  public static TYPE toObject(InputStream in) {
    return new LONG(TcpUtil.getlong(in));
  }
  public NUMBERA create(int size) {
	return new LONGS(size);
  }
}
