package aries.base;

/**
 * 메소드 호출시 넘어온 매개변수를 관리하는 Object<br>
 * 최대 매개변수 개수만큼 생성<br>
 */
public class Parameter {

	private Object owner;
	private Object[] parameter;
	private String firstStrArg;
	private String parameterOrder;

	/**
	 * With len <= 0 the array stays null: size() is 0, get returns null, and set or setFirstString
	 * throw NullPointerException.
	 */
	public Parameter(int len) {

		if (len <= 0) {
			return;
		}
		parameter = new Object[len];

	}

	/**
	 * 매개변수 개수 return
	 * 
	 * @return 매개변수 개수
	 */
	public int size() {
		return parameter == null ? 0 : parameter.length;
	}

	/**
	 * 파라미터 인자가 없을때 체크하는 함수
	 * 
	 * @return boolean
	 */
	public boolean isEmpty() {
		return size() == 0;
	}

	/**
	 * @return 호출 대상 객체(this)
	 */

	public Object getThis() {
		return owner;
	}

	public void setThis(Object instance) {
		this.owner = instance;
	}

	/**
	 * @return the method parameter values
	 */
	public Object[] getValues() {
		return parameter;
	}

	/**
	 * @return idx 번째 매개변수 값, 범위를 벗어나면 null
	 */
	public Object get(int idx) {
		if (parameter == null || idx < 0 || idx >= parameter.length) {
			return null;
		}
		return parameter[idx];
	}

	/**
	 * @return setFirstString 으로 저장된 String 값
	 */
	public String getFirstString() {
		return firstStrArg;
	}

	/**
	 * 
	 * @param arg_pos 매개변수 번째 수
	 * @param value   매개변수 값
	 *                <p>
	 *                String 값을 저장하고 해당 위치의 파라미터로도 넣어준다.
	 *                </p>
	 */
	public void setFirstString(int arg_pos, String value) {
		// The field is assigned before the array write, so it keeps the value even if that write
		// throws.
		firstStrArg = value;
		parameter[arg_pos] = value;
	}

	public String getParamOrder() {
		return parameterOrder;
	}

	public void setParamOrder(String paramOrder) {
		this.parameterOrder = paramOrder;
	}

	/**
	 * set parameter value
	 */
	public void set(int idx, Object value) {
		// No bounds or null check. The primitive overloads below autobox into the same Object
		// slot.
		parameter[idx] = value;
	}

	public void set(int idx, boolean value) {
		parameter[idx] = value;
	}

	public void set(int idx, char value) {
		parameter[idx] = value;
	}

	public void set(int idx, short value) {
		parameter[idx] = value;
	}

	public void set(int idx, byte value) {
		parameter[idx] = value;
	}

	public void set(int idx, int value) {
		parameter[idx] = value;
	}

	public void set(int idx, long value) {
		parameter[idx] = value;
	}

	public void set(int idx, float value) {
		parameter[idx] = value;
	}

	public void set(int idx, double value) {
		parameter[idx] = value;
	}

	/**
	 * primitive value to Object, autoboxing
	 */
	public static Object toObject(boolean value) {
		return value;
	}

	public static Object toObject(char value) {
		return value;
	}

	public static Object toObject(short value) {
		return value;
	}

	public static Object toObject(byte value) {
		return value;
	}

	public static Object toObject(int value) {
		return value;
	}

	public static Object toObject(long value) {
		return value;
	}

	public static Object toObject(float value) {
		return value;
	}

	public static Object toObject(double value) {
		return value;
	}

	@Override
	public String toString() {
		if (parameter == null) {
			return "()";
		}
		// For example, values {1, null, "a"} print as "(1,null,a)".
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < parameter.length; i++) {
			if (i > 0) {
				sb.append(",");
			}

			if (parameter[i] == null) {
				sb.append("null");
			} else {
				sb.append(parameter[i]);
			}
		}
		sb.append(")");

		return sb.toString();
	}

}
