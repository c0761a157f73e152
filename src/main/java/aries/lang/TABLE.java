package aries.lang;

import aries.util.TcpUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Table with type code 13: column names, properties and rows of cells, one cell per column.
 * On the wire: tag, 4-byte column count, each name as a tiny string, the properties as a tagged
 * TMAP, 4-byte row count, then each cell's own tagged bytes row by row (a null cell as NULL).
 */
public class TABLE extends TYPE {
  public final String[] columns;
  public TMAP properties = new TMAP();
  public final List<TYPE[]> rows = new ArrayList<TYPE[]>();

  public TABLE(String[] columnNames) {
    columns = columnNames;
  }

  public void putProperty(String key, TYPE value) {
    properties.put(key, value);
  }

  /**
   * Appends an empty row and returns its index.
   */
  public int addRow() {
    rows.add(new TYPE[columns.length]);
    return rows.size() - 1;
  }

  public void set(int row, int column, TYPE value) {
    rows.get(row)[column] = value;
  }

  public byte getType() {
    return 13;
  }
  public float getNumberValue() {
    return 0;
  }
  public String getStringValue() {
    return toString();
  }
  public String toString() {
    return "(TABLE)" + Arrays.toString(columns) + properties + Arrays.deepToString(rows.toArray());
  }

  public byte[] toBytes() {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    TcpUtil.setbyte(out, (byte)13);
    TcpUtil.setint(out, columns.length);
    for(String c : columns)
      TcpUtil.settinystring(out, c);
    TcpUtil.setbytes(out, properties.toBytes());
    TcpUtil.setint(out, rows.size());
    for(TYPE[] r : rows)
      for(TYPE t : r)
        TcpUtil.setbytes(out, (t==null?new NULL():t).toBytes());
    return out.toByteArray();
  }

  /**
   * By column names, then cell by cell, then row count, then properties; other types order by code.
   */
  public int compareTo(TYPE o) {
    if(o==null)
      return 1;
    if(!(o instanceof TABLE))
      return (getType()&0xff) - (o.getType()&0xff);
    TABLE t = (TABLE)o;
    int c = Arrays.compare(columns, t.columns);
    for(int i=0; c==0 && i<rows.size() && i<t.rows.size(); i++)
      for(int j=0; c==0 && j<columns.length; j++)
        c = compareTo(rows.get(i)[j], t.rows.get(i)[j]);
    if(c==0)
      c = rows.size() - t.rows.size();
    return c!=0?c:properties.compareTo(t.properties);
  }

  public int hashCode() {
    return Arrays.hashCode(columns);
  }
  /**
   * Equal names and cells; properties only need to compare as 0, since TMAP.equals is identity.
   */
  public boolean equals(Object o) {
    if(!(o instanceof TABLE))
      return false;
    TABLE t = (TABLE)o;
    if(!Arrays.equals(columns, t.columns) || rows.size()!=t.rows.size() || properties.compareTo(t.properties)!=0)
      return false;
    for(int i=0; i<rows.size(); i++)
      if(!Arrays.equals(rows.get(i), t.rows.get(i)))
        return false;
    return true;
  }

  /**
   * Reads through a stream over the rest of the buffer, then moves the offset past what was read.
   */
  public static TYPE toObject(TypeUtil ba) {
    ByteArrayInputStream in = new ByteArrayInputStream(ba.buf, ba.offset, ba.buf.length - ba.offset);
    TYPE t = toObject(in);
    ba.offset = ba.buf.length - in.available();
    return t;
  }
  public static TYPE toObject(InputStream in) {
    String[] cols = new String[TcpUtil.getint(in)];
    for(int i=0; i<cols.length; i++)
      cols[i] = TcpUtil.gettinystring(in);
    TABLE t = new TABLE(cols);
    t.properties = (TMAP)TypeUtil.next(in);
    for(int n = TcpUtil.getint(in); n > 0; n--) {
      int r = t.addRow();
      for(int j=0; j<cols.length; j++)
        t.set(r, j, TypeUtil.next(in));
    }
    return t;
  }
}
