/*
 * Keeps a two-way mapping between int constants and field names: table maps each int to a name,
 * name2id maps each name back to its int, and put and remove update both. toMap fills it by
 * reflection from a class's public static final numeric fields.
 */
package aries.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 定数からnameへの逆引用。
 *
 */
public class FieldNameMap {
    private final IntKeyHashtable table = new IntKeyHashtable();
    private final StringKeyHashtable name2id = new StringKeyHashtable();

    /**
     * Largest constant seen by toMap; it starts at 0, so negative values never lower it.
     */
    private int keyMax = 0;

    /**
     * Returns 0 for a null or unknown name, which cannot be told apart from a name mapped to 0.
     */
    public int getKey(String name) {
        if (name != null) {
            Integer s = (Integer) name2id.get(name);
            if (s != null) return s;
        }
        return 0;
    }

    /**
     * Narrows by dropping high bits, so a key of 300 becomes 44.
     */
    public byte getByteKey(String name) {
        return (byte) getKey(name);
    }

    public short getShortKey(String name) {
        return (short) getKey(name);
    }

    public String getName(int key) {
        return (String) table.get(key);
    }

    public IntEnumeration keys() {
        return table.keys();
    }

    public int[] keyArray() {
        return SortUtil.sort_int(keys(), size());
    }

    public short[] shortKeys() {
        int[] keys = keyArray();
        short[] shortKeys = new short[keys.length];
        int count = keys.length;
        for (int i = 0; i < count; i++) {
            Assertion.check(keys[i] >= Short.MIN_VALUE && keys[i] <= Short.MAX_VALUE);
            shortKeys[i] = (short) keys[i];
        }
        return shortKeys;
    }

    /**
     * If two keys share a name, name2id keeps only the later key while table keeps both.
     */
    public String put(int key, String value) {
        name2id.put(value, key);
        return (String) table.put(key, value);
    }

    public String remove(int key) {
        String s = (String) table.remove(key);
        name2id.remove(s);
        return s;
    }

    public int size() {
        return table.size();
    }

    public String getName(int key, String defaultName) {
        String value = getName(key);
        return value == null ? defaultName : value;
    }

    public static FieldNameMap toMap(Class<?> c) {
        return toMap(c, false);
    }

    public static FieldNameMap toMap(Class<?> c, boolean toLower) {
        FieldNameMap p = new FieldNameMap();
        if (c != null) {
            Field[] fields = c.getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                int access_flags = fields[i].getModifiers();
                if ((access_flags & Modifier.PUBLIC) != 0 && (access_flags & Modifier.STATIC) != 0 && (access_flags & Modifier.FINAL) != 0) {
                    try {
                        Object value = fields[i].get(null);
                        String name = fields[i].getName();
                        // Only numeric values are taken, converted with intValue, so a long or
                        // double constant is truncated. A later field with the same number
                        // replaces the earlier name, and fields that cannot be read are skipped
                        // silently.
                        if (value instanceof Number) {
                            int num = ((Number) value).intValue();
                            if (num > p.keyMax) p.keyMax = num;
                            if (toLower) p.put(num, name.toLowerCase());
                            else p.put(num, name);
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        }
        return p;
    }
}
