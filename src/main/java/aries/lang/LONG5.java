package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

/**
 * LONG5: a long value serialized in 5 bytes.
 */
public class LONG5 extends TYPE implements NUMBER {
	public long value;

public LONG5() {
	this(0);
}

public LONG5(long value) {
	super();
	this.value=value;
	}
public byte getType() {
	return 8;
	}
public String getStringValue() {
	return Long.toString(value);
	}
public String toString() {
	return getStringValue();
	}
public String getTypeName() {
	return "long5";
	}
public float getNumberValue() {
	return value;
	}
public byte[] toBytes() {
	// The tag byte 8 matches getType(), and exactly 5 data bytes follow it, so the array is always
	// 6 bytes long.
	byte[] b=new byte[1+5];
	b[0]=8;
	ByteUtil.setlong5(b,1,value);
	return b;
	}
public static byte[] toBytes(long value) {
	byte[] b=new byte[1+5];
	b[0]=8;
	ByteUtil.setlong5(b,1,value);
	return b;
	}
public Object toDataObject() {
	return new Long(value);
	}
/**
 * The numeric tags 1 to 8 compare by value, even when the other operand has a different numeric
 * type. Every other tag is ordered by its type code instead.
 */
public int compareTo(TYPE o) {
	if(o==null) return 1;
	if(this==o) return 0;
	return switch (o.getType()) {
		case 1 -> (value==((BYTE)o).value?0:(value>((BYTE)o).value?1:-1));
		case 2 -> (value==((SHORT)o).value?0:(value>((SHORT)o).value?1:-1));
		case 3 -> (value==((INT)o).value?0:(value>((INT)o).value?1:-1));
		case 4 -> (value==((LONG)o).value?0:(value>((LONG)o).value?1:-1));
		case 5 -> (value==((FLOAT)o).value?0:(value>((FLOAT)o).value?1:-1));
		case 6 -> (value==((DOUBLE)o).value?0:(value>((DOUBLE)o).value?1:-1));
		case 7 -> (value==((INT3)o).value?0:(value>((INT3)o).value?1:-1));
		case 8 -> (value==((LONG5)o).value?0:(value>((LONG5)o).value?1:-1));
		// Both type codes are masked to unsigned before subtracting. For example, LONG5 (8)
		// against a tag of 50 gives 8-50 = -42.
		default -> (getType()&0xff)-(o.getType()&0xff);
		};
	}
public boolean isString() {
	return false;
	}
public boolean isNumber() {
	return true;
	}
public int hashCode() {
	// Only the low 32 bits are kept here, which still gives equal values equal hashes, as equals()
	// requires.
	return (int)value;
	}
public boolean equals(Object o) {
	if(o instanceof LONG5) {
		return this.value==((LONG5)o).value;
		}
	return false;
	}
public void set(byte n) {
	this.value=n;
	} 
public void set(short n) {
	this.value=n;
	} 
public void set(int n) {
	this.value=n;
	} 
public void set(float n) {
	this.value=(long)n;
	} 
public void set(long n) {
	this.value=n;
	}
public void set(double n) {
	this.value=(long)n;
	}  
/**
 * An exact LONG5 copies its value directly. Any other NUMBER goes through doubleValue() and is
 * then truncated toward zero.
 */
public void set(TYPE type) {
	if(type instanceof LONG5)
		value=((LONG5)type).value;
	else if(type instanceof NUMBER)
		value=(long)((NUMBER)type).doubleValue();
	else
		value=(long)type.getNumberValue();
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
	return value;
	}
public double doubleValue() {
	return value;
	}
public NUMBERA create(int size) {
	return new LONGS(size);
	}
/**
 * Reads the 5 data bytes at the current offset (the type byte is already consumed).
 */
public static TYPE toObject(TypeUtil util) {
	TYPE t=new LONG5(ByteUtil.getlong5(util.buf,util.offset));
	// The offset moves past the 5 data bytes so the next read starts at the following value.
	util.offset+=5;
	return t;
	}

public static TYPE toObject(byte[] buf,int offset) {
	return new LONG5(ByteUtil.getlong5(buf,offset));
	}

public static TYPE toObject(InputStream in) {
	return new LONG5(TcpUtil.getlong5(in));	      
	}	
}
