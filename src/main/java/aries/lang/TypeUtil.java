package aries.lang;

import aries.exception.AriesRuntimeException;
import aries.util.TcpUtil;

import java.io.InputStream;

/**
 * Reads tagged values: next() from buf at offset, advancing offset past the value; next(InputStream)
 * from a stream. An unknown tag throws AriesRuntimeException.
 */
public class TypeUtil {
  public byte[] buf;
  public int offset;

  public TypeUtil(byte[] buf) {
    this.buf = buf;
  }

  public TYPE next() {
    byte t = buf[offset++];
    return switch (t) {
      case 1 -> BYTE.toObject(this);
      case 2 -> SHORT.toObject(this);
      case 3 -> INT.toObject(this);
      case 4 -> LONG.toObject(this);
      case 5 -> FLOAT.toObject(this);
      case 6 -> DOUBLE.toObject(this);
      case 7 -> INT3.toObject(this);
      case 8 -> LONG5.toObject(this);
      case 9 -> NULL.toObject(this);
      case 10 -> STRING.toObject(this);
      case 11 -> BOOL.toObject(this);
      case 12 -> TLIST.toObject(this);
      case 13 -> TABLE.toObject(this);
      case 50 -> TMAP.toObject(this);
      default -> throw new AriesRuntimeException("Unknown type code=" + t);
    };
  }

  public static TYPE next(InputStream in) {
    byte t = TcpUtil.getbyte(in);
    return switch (t) {
      case 1 -> BYTE.toObject(in);
      case 2 -> SHORT.toObject(in);
      case 3 -> INT.toObject(in);
      case 4 -> LONG.toObject(in);
      case 5 -> FLOAT.toObject(in);
      case 6 -> DOUBLE.toObject(in);
      case 7 -> INT3.toObject(in);
      case 8 -> LONG5.toObject(in);
      case 9 -> NULL.toObject(in);
      case 10 -> STRING.toObject(in);
      case 11 -> BOOL.toObject(in);
      case 12 -> TLIST.toObject(in);
      case 13 -> TABLE.toObject(in);
      case 50 -> TMAP.toObject(in);
      default -> throw new AriesRuntimeException("Unknown type code=" + t);
    };
  }
}
