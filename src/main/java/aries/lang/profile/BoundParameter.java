package aries.lang.profile;

/**
 * A bound SQL parameter value.
 */
public class BoundParameter {
  public String name;
  public String value;
  public byte type;
  /** -1 when not known */
  public int start;
  public int end;

  public BoundParameter(String name, String value, byte type, int start, int end) {
    this.name = name;
    this.value = value;
    this.type = type;
    this.start = start;
    this.end = end;
  }
}
