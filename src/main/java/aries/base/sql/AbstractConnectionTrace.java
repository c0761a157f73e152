/*
 * Keeps a map from int keys to connection info, plus an on/off flag that callers read through
 * enabled(). regist adds an entry only when the key is absent, and put replaces a value only when
 * the key is already registered, so a key must be registered before it can be updated. release
 * removes the entry keyed by the object's hashCode.
 */
package aries.base.sql;

import aries.util.BulkSimpleHashMap;

import java.util.Enumeration;

public abstract class AbstractConnectionTrace implements IConnectionTrace {

	/** ID - NAME:String Map */
	private BulkSimpleHashMap data;
	/** 동작 여부 */
	private boolean enableFlag;
	
	public AbstractConnectionTrace() {
		this.data = new BulkSimpleHashMap(107, 107, 1.0f);
		this.enableFlag = false;
	}

	public Enumeration keys() {
		return this.data.keys();
	}
	
	public Enumeration elements() {
		return this.data.elements();
	}
	
	public Object get(int key) {
		return this.data.get(key);
	}

	public int size() {
		return this.data.size();
	}

	public void regist(int key) {
		if(this.data.containsKey(key) == false) {
			// A null value still reserves the key, so a later put(key, value) is accepted.
			this.data.put(key, null);
		}
	}

	public void regist(int key, String connectionClassName) {
		if(this.data.containsKey(key) == false) {
			this.data.put(key, new ConnectionObject(connectionClassName));
		}
	}
	
	public boolean containsKey(int key) {
		return this.data.containsKey(key);
	}
	
	public void put(int code, Object value) {
		if(this.data.containsKey(code)) {
			this.data.put(code, value);
		}
	}

	public void remove(int key) {
		this.data.remove(key);
	}
	
	public boolean enabled() {
		return this.enableFlag;
	}
	
	public void setEnabled(boolean flag) {
		this.enableFlag = flag;
	}
	
	public void release(Object object) {
		if(object != null) {
			this.remove(object.hashCode());
		}
	}

}
