package aries.base.jdk;

import aries.base.StrictAssociateBaseConfigValueValidation;

/**
 * Decides whether DataSource.getConnection goes through ProfileSQL.
 */
public class ProfileSQLGateway {
	/** set while this thread runs a hooked getConnection */
	private static final ThreadLocal<Boolean> hooking = new ThreadLocal<Boolean>();

	private ProfileSQLGateway(){
	}

	/**
	 * On while SQL tracing is on.
	 */
	public static boolean isDataSourceHook(){
		return StrictAssociateBaseConfigValueValidation.enableSqlTrace();
	}

	public static boolean isConnectHooking(){
		return hooking.get() != null;
	}

	public static void enterConnectHooking(){
		hooking.set(Boolean.TRUE);
	}

	public static void exitConnectHooking(){
		hooking.remove();
	}
}
