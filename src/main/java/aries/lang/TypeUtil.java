/*
 * Decodes the tagged values that TYPE.toBytes writes: one tag byte picks the type, and that type's
 * toObject reads the payload, either from buf at offset or from a stream. Nested values such as
 * TLIST, TABLE and TMAP call back into next(InputStream) for their elements.
 */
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
  /**
   * Read position in buf; it starts at 0, and each next() leaves it just past the value it read.
   */
  public int offset;

  public TypeUtil(byte[] buf) {
    this.buf = buf;
  }

  public TYPE next() {
    // The tag is consumed here, so each toObject starts at the payload; for example, bytes 11, 1
    // at offset 0 give BOOL true and leave offset at 2.
    byte t = buf[offset++];
    switch (t) {
      case 1: return BYTE.toObject(this);
      case 2: return SHORT.toObject(this);
      case 3: return INT.toObject(this);
      case 4: return LONG.toObject(this);
      case 5: return FLOAT.toObject(this);
      case 6: return DOUBLE.toObject(this);
      case 7: return INT3.toObject(this);
      case 8: return LONG5.toObject(this);
      case 9: return NULL.toObject(this);
      case 10: return STRING.toObject(this);
      case 11: return BOOL.toObject(this);
      case 12: return TLIST.toObject(this);
      case 13: return TABLE.toObject(this);
      case 50: return TMAP.toObject(this);
      default: throw new AriesRuntimeException("Unknown type code=" + t);
    }
  }

  public static TYPE next(InputStream in) {
    byte t = TcpUtil.getbyte(in);
    switch (t) {
      case 1: return BYTE.toObject(in);
      case 2: return SHORT.toObject(in);
      case 3: return INT.toObject(in);
      case 4: return LONG.toObject(in);
      case 5: return FLOAT.toObject(in);
      case 6: return DOUBLE.toObject(in);
      case 7: return INT3.toObject(in);
      case 8: return LONG5.toObject(in);
      case 9: return NULL.toObject(in);
      case 10: return STRING.toObject(in);
      case 11: return BOOL.toObject(in);
      case 12: return TLIST.toObject(in);
      case 13: return TABLE.toObject(in);
      case 50: return TMAP.toObject(in);
      default: throw new AriesRuntimeException("Unknown type code=" + t);
    }
  }
}
