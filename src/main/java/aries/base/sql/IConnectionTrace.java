/*
 * Table of traced connections keyed by int, with registration, lookup, removal, release and an
 * enabled switch.
 */
package aries.base.sql;

import java.util.Enumeration;

public interface IConnectionTrace {

	Enumeration keys();

	Enumeration elements();

	Object get(int key);

	int size();

	void regist(int key);

	void regist(int key, String connectionClassName);

	boolean containsKey(int key);

	void put(int code, Object value);

	void remove(int key);

	boolean enabled();

	void setEnabled(boolean flag);

	void release(Object object);
}
