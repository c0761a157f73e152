package aries.lang;

import aries.util.ByteUtil;
import aries.util.TcpUtil;

import java.io.InputStream;

/**
 * SHORT
 */
public class SHORT extends TYPE implements NUMBER {
	public short value;
	
public SHORT() {
	this((short)0);
}

public SHORT(short value) {
	super();
	this.value=value;
}

public byte getType() {
	return 2;
}
public String getStringValue() {
	return Short.toString(value);
}
public String getTypeName() {
	return "short";
}
public float getNumberValue() {
	return value;
}
public String toString() {
	return getStringValue();
}
public byte[] toBytes() {
	// The tag byte 2 matches getType() and is followed by the 2 data bytes.
	byte[] b=new byte[1+2];
	b[0]=2;
	ByteUtil.setshort(b,1,value);
	return b;
}
public static byte[] toBytes(short value) {
	byte[] b=new byte[1+2];
	b[0]=2;
	ByteUtil.setshort(b,1,value);
	return b;
}
public Object toDataObject() {
	return new Short(value);
}

/**
 * The numeric tags 1 to 8 compare by value across types. Any other tag is ordered by its unsigned
 * type code, for example 2-50 = -48.
 */
public int compareTo(TYPE o) {
	if(o==null) return 1;
	if(this==o) return 0;
	return switch (o.getType()) {
		case 1 ->   (value==((BYTE)o).value?0:(value>((BYTE)o).value?1:-1));
		case 2 ->  (value==((SHORT)o).value?0:(value>((SHORT)o).value?1:-1));
		case 3 ->    (value==((INT)o).value?0:(value>((INT)o).value?1:-1));
		case 4 ->   (value==((LONG)o).value?0:(value>((LONG)o).value?1:-1));
		case 5 ->  (value==((FLOAT)o).value?0:(value>((FLOAT)o).value?1:-1));
		case 6 -> (value==((DOUBLE)o).value?0:(value>((DOUBLE)o).value?1:-1));
		case 7 ->   (value==((INT3)o).value?0:(value>((INT3)o).value?1:-1));
		case 8 ->  (value==((LONG5)o).value?0:(value>((LONG5)o).value?1:-1));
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
	// The value is sign-extended to int, so -1 hashes to -1, consistent with equals().
	return value;
}
public boolean equals(Object o) {
	if(o instanceof SHORT) {
		return this.value==((SHORT)o).value;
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
	// Casting an int to short keeps the low 16 bits, so 70000 becomes 4464 (70000-65536).
	this.value=(short)n;
} 
public void set(float n) {
	// A float or double is first truncated to int and then narrowed to short. For example,
	// 40000.5f becomes 40000 and then -25536.
	this.value=(short)n;
} 
public void set(long n) {
	this.value=(short)n;
}
public void set(double n) {
	this.value=(short)n;
}  
/**
 * An exact SHORT copies its value directly. Other numbers go through doubleValue() and are then
 * narrowed with a cast.
 */
public void set(TYPE type) {
	if(type instanceof SHORT)
		value=((SHORT)type).value;
	else if(type instanceof NUMBER)
		value=(short)((NUMBER)type).doubleValue();
	else
		value=(short)type.getNumberValue();
}
public byte byteValue() {
	return (byte)value;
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
	return new SHORTS(size);
}
/**
 * 输入流，指在第一个数据字节位（没有第一个标签类型字节）
 */
public static TYPE toObject(TypeUtil util) {
	TYPE t=new SHORT(ByteUtil.getshort(util.buf,util.offset));
	// The offset moves past the 2 data bytes so the next read starts at the following value.
	util.offset+=2;
	return t;
	}

public static TYPE toObject(byte[] buf,int offset) {
	return new SHORT(ByteUtil.getshort(buf,offset));
}

public static TYPE toObject(InputStream in) {
	return new SHORT(TcpUtil.getshort(in));	      
	}	
}
