/*
 * Collects the bind values of one SQL statement in an array indexed by bind position, with the SQL
 * text kept alongside. put grows the array on demand, capped at the constructor's maximum.
 * parameterCount is the highest index stored plus one. get, getBoundParameter and toString read
 * only below that count and skip empty slots, and clear empties those slots so the object can be
 * reused.
 */
package aries.base.sql;

import aries.lang.profile.BoundParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * SQL파라미터를 받기위한 클래스
 */
public class JdbcSqlParam {

	/** 최대 크기 */
	private int parameterMaxSize;
	/** 파라미터 정보 */
	private int parameterCount = 0;
	private BoundParameter[] parameters = new BoundParameter[77];
	private String sql;

	/**
	 * 생성자
	 * 
	 * @param parameterMaxSize
	 *            sql 파라매터 최대 값
	 *
	 */
	public JdbcSqlParam(final int parameterMaxSize) {
		this.parameterMaxSize = parameterMaxSize;
	}

	/**
	 * 파라미터 배열을 최소 용량 이상으로 늘린다. 단, 최대 크기를 넘지 않는다.
	 * 
	 * @param minCapacity
	 */
	private synchronized void ensureCapacityForParameter(final int minCapacity) {
		int oldCapacity = this.parameters.length;
		if(minCapacity > oldCapacity) {
			BoundParameter oldData[] = this.parameters;
			// Grows by half plus one: a length of 77 with minCapacity 78 becomes 116, or the
			// maximum if that is smaller, for example 100.
			int newCapacity = (oldCapacity * 3) / 2 + 1 ;
			if(newCapacity < minCapacity) {
				newCapacity = minCapacity;
			}
			if(newCapacity > this.parameterMaxSize) {
				newCapacity = this.parameterMaxSize;
			}
			this.parameters = new BoundParameter[newCapacity];
			// Copying parameterCount entries keeps every stored slot, since all stored indices lie
			// below that count.
			System.arraycopy(oldData, 0, this.parameters, 0, this.parameterCount);
		}
	}

	/**
	 * 인덱스에 해당하는 파라미터 값을 반환한다.
	 * 
	 * @param idx
	 * @return
	 */
	public BoundParameter get(final int idx) {
		if(idx >= 0 && idx < this.parameterCount) {
			return this.parameters[idx];
		} else {
			return null;
		}
	}

	/**
	 * Bind Variable 을 저장한다.
	 * 
	 * @param index
	 * @param value
	 */
	public void put(final int index, final String value, final byte type) {
		// Indices at or past the maximum are silently dropped, so index+1 never exceeds the capped
		// capacity.
		if(this.parameterMaxSize <= index) {
			return;
		}

		this.ensureCapacityForParameter(index+1);

		this.parameters[index] = new BoundParameter(String.valueOf(index), value, type, -1, -1);
		int parameterIndex = index + 1;
		// The count only rises: storing index 5 and then index 2 leaves it at 6.
		this.parameterCount = this.parameterCount >= parameterIndex ? this.parameterCount : parameterIndex;
	}

	public void put(final String parameterName, final String value, final byte type) {
		// Named values go to the next position as "name:value". On an empty object the first one
		// lands at index 1, making the count 2, and the next lands at index 2.
		this.put(this.parameterCount == 0 ? 1 :this.parameterCount, parameterName + ":" + value, type);
	}

	/**
	 * 저장된 파라미터들을 반환한다.
	 * 
	 * @return BoundParameter[]
	 */
	public BoundParameter[] getBoundParameter() {
		List<BoundParameter> boundParameter = new ArrayList<BoundParameter>();

		for(int i = 0; i < this.parameterCount; i++) {
			if(this.parameters[i] != null) {
				boundParameter.add(this.parameters[i]);
			}
		}

		return boundParameter.toArray(new BoundParameter[boundParameter.size()]);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();

		for(int i=0; i<this.parameterCount; i++) {
			if(this.parameters[i] != null) {
				if(sb.length() > 0) {
					sb.append(",");
				}
				sb.append(i).append(':').append(this.parameters[i].value);
			}
		}

		return sb.toString();
	}

	/**
	 * 파라미터 정보를 초기화 한다
	 */
	public synchronized void clear() {
		// Slots at or above the count are never set, so clearing below it empties the whole array.
		for(int i = 0; i < this.parameterCount; i++) {
			this.parameters[i] = null;
		}
		this.parameterCount = 0;
	}

	public void setSql(final String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return this.sql;
	}
}
