/*
 * Records statement parameters as they are set, by index or by name, with one overload per value
 * type, and clears them.
 */
package aries.base.profile;

public interface IProfileSQLParameter {
    void set(Object stmt, Object parameter, int parameterIndex, boolean value);
    void set(Object stmt, Object parameter, int parameterIndex, int value);
    void set(Object stmt, Object parameter, int parameterIndex, float value);
    void set(Object stmt, Object parameter, int parameterIndex, long value);
    void set(Object stmt, Object parameter, int parameterIndex, double value);
    void set(Object stmt, Object parameter, int parameterIndex, String value);
    void set(Object stmt, Object parameter, int parameterIndex, Object value);

    /**
     * The named variants match CallableStatement setters that take a parameter name instead of an
     * index.
     */
    void set(Object stmt, Object parameter, String parameterName, boolean value);
    void set(Object stmt, Object parameter, String parameterName, int value);
    void set(Object stmt, Object parameter, String parameterName, float value);
    void set(Object stmt, Object parameter, String parameterName, long value);
    void set(Object stmt, Object parameter, String parameterName, double value);
    void set(Object stmt, Object parameter, String parameterName, String value);
    void set(Object stmt, Object parameter, String parameterName, Object value);

    void clear(Object stmt, Object parameter);
}
