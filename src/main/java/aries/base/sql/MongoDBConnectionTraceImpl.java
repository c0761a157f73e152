package aries.base.sql;

import aries.util.StringKeyHashtable;

import java.lang.ref.WeakReference;
import java.util.Enumeration;

public class MongoDBConnectionTraceImpl extends AbstractConnectionTrace implements IMongoDBConnectionTrace {

	/** MBean 을 저장하기 위한 Map */
	private StringKeyHashtable mBeans;

	public MongoDBConnectionTraceImpl() {
		this.mBeans = new StringKeyHashtable(20, 1.0f);
	}
	/**
	 * connectionName 과 MBean 을 약한 참조로 Map 에 저장함
	 * 
	 * @param connectionName String 데이터베이스 커넥션을 가지고 있는 mBean 의 키 이름
	 * @param MBean             Object
	 */
	public void registMBean(final String connectionName, final Object MBean) {
		// A weak reference keeps registration from holding the MBean alive. The key of a collected
		// MBean stays until unRegisterMBean or clearMBean is called.
		this.mBeans.put(connectionName, new WeakReference<Object>(MBean));
	}

	/**
	 * 저장된 MBean 의 connectionName(구분첨자) 을 모두 반환한다.
	 * 
	 * @return Enumeration 구분첨자 리스트
	 */
	public Enumeration keysOfMBean() {
		return this.mBeans.keys();
	}
	
	public Enumeration elementsOfMBean() {
		// Returns the WeakReference wrappers, not the MBeans themselves.
		return this.mBeans.elements();
	}
	
	/**
	 * 매핑된 MBean 을 구분첨자로 반환한다.
	 * 
	 * @param connectionName String 구분첨자
	 * @return Object
	 */
	public Object getMBean(final String connectionName) {
		// The cast holds because registMBean is the only place that stores into mBeans.
		@SuppressWarnings("unchecked")
		WeakReference<Object> ref = (WeakReference<Object>)this.mBeans.get(connectionName);
		if(ref != null) {
			// Null both for an unknown name and for an MBean that has been collected.
			return ref.get();
		}
		return null;
	}
	
	public void clearMBean() {
		this.mBeans.clear();
	}

	/**
	 * 매핑된 MBean 을 구분첨자로 제거한다.
	 *
	 * @param connectionName
	 */
	public void unRegisterMBean(final String connectionName) {
		this.mBeans.remove(connectionName);
	}
}
