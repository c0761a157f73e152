package aries.base.sql;

public class ConnectionTraceImpl extends AbstractConnectionTrace implements IJDBCConnectionTrace {

	/** "ARIES_CONNECTION" */
	private static final String ARIES_CONNECTION = "ARIES_CONNECTION";

	private static final String ARIES_CONNECTION_HASHCODE = "ARIES_CONNECTION_HASHCODE";
	private static final String ARIES_CONNECTION_CLASSNAME = "ARIES_CONNECTION_CLASSNAME";

	/** "0" */
	private static final String ZERO_STR = "0";

	/** "UNKNOWN" */
	private static final String UNKNOWN = "UNKNOWN";

	/**
	 * True for any name with the ARIES_CONNECTION prefix, including the HASHCODE and CLASSNAME
	 * names.
	 */
	public boolean isRequestSession(String inputSessionName) {
		return inputSessionName != null &&  inputSessionName.startsWith(ARIES_CONNECTION);
	}

	/**
	 * HASHCODE yields the connection's hash, or "0" when the connection is null. CLASSNAME yields
	 * the class name of inputConnection, or "UNKNOWN" when it is null. Any other name, null
	 * included, comes back unchanged.
	 */
	public String getIdentity(final String inputSessionName, final Object inputConnectionName, final Object inputConnection) {
		if(inputSessionName != null) {
			if(ARIES_CONNECTION_HASHCODE.equals(inputSessionName)) {
				return inputConnection == null ? ZERO_STR : Integer.toString(inputConnection.hashCode());
			} else if(ARIES_CONNECTION_CLASSNAME.equals(inputSessionName)) {
				return inputConnection == null ? UNKNOWN : inputConnection.getClass().getName();
			}
		}
		return inputSessionName;
	}
}
