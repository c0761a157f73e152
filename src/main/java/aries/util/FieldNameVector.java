/*
 * Collects the names of public static final String fields from a class, and optionally from its
 * direct superclass, into a HashedVector. Each name is stored as both key and value, so names can
 * be looked up by presence or by position.
 */
package aries.util;

import aries.logger.CommonLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * public static final String で定数宣言された定数の一覧
 *
 */
public class FieldNameVector {
    private final HashedVector table = new HashedVector();

    public FieldNameVector() {
    }

    public boolean hasName(String key) {
        return table.containsKey(key);
    }

    public String get(int index) {
        return (String) table.get(index);
    }

    public int getIndex(String fieldName) {
        return table.getIndex(fieldName);
    }

    public String put(String value) {
        return (String) table.put(value, value);
    }

    public int size() {
        return table.size();
    }

    public static FieldNameVector toMap(Class<?> clazz) {
        return toMap(clazz, false, false);
    }

    public static FieldNameVector toMap(Class<?> clazz, boolean toLower, boolean includeFirstSuperClass) {
        FieldNameVector p = new FieldNameVector();
        if (clazz != null) put(clazz.getDeclaredFields(), p, toLower);
        // Only the immediate superclass is read, and none when it is java.lang.Object; deeper
        // ancestors are never included.
        if (clazz != null && includeFirstSuperClass) toMapWithFirstSuperClass(clazz.getSuperclass(), toLower, p);
        return p;
    }

    private static void toMapWithFirstSuperClass(Class<?> clazz, boolean toLower, FieldNameVector p) {
        if (clazz != null && !"java.lang.Object".equals(clazz.getName())) {
            put(clazz.getDeclaredFields(), p, toLower);
        }
    }

    private static void put(Field[] fields, FieldNameVector p, boolean toLower) {
        if (fields != null) {
            for (Field field : fields) {
                int access_flags = field.getModifiers();
                if ((access_flags & Modifier.PUBLIC) != 0 && (access_flags & Modifier.STATIC) != 0 && (access_flags & Modifier.FINAL) != 0) {
                    try {
                        Object value = field.get(null);
                        String name = field.getName();
                        // The constant's value only selects the field; the stored entry is the
                        // field's name, lowercased when toLower is set.
                        if (value instanceof String) {
                            if (toLower) p.put(name.toLowerCase());
                            else p.put(name);
                        }
                    } catch (Exception ex) {
                        // A field whose value cannot be read is logged and skipped, and scanning
                        // continues with the next field.
                        CommonLogger.warn(ex);
                    }
                }
            }
        }
    }
}
