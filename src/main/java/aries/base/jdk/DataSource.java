/*
 * Wraps a javax.sql.DataSource, together with the name it was looked up under, so that connection
 * requests can be routed through ProfileSQL when the ProfileSQLGateway hook is enabled.
 * getConnection checks the gateway's flags and brackets the profiled call with enterConnectHooking
 * and exitConnectHooking, so a connect request that re-enters while a hooked connect is in
 * progress goes straight to the inner DataSource. The other DataSource methods delegate directly.
 * The java.sql.Wrapper methods are called on the inner object by reflection, and their failures
 * are mapped to SQLException.
 */
package aries.base.jdk;

import aries.base.log.Logger;
import aries.base.profile.ProfileSQL;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * javax.sql.DataSource をWrapするクラスです。<br>
 */
public class DataSource implements javax.sql.DataSource, Externalizable{
	/**
	 * Prefix for log messages about failed reflective Wrapper calls.
	 */
	private static final String JDK6 = "JDK6-SQL ";
	/** original javax.sql.DataSource */
	private javax.sql.DataSource ds = null;
	private String name = null;

	/**
	 * Externalizable requires a public no-argument constructor; readExternal then fills in both
	 * fields.
	 */
	public DataSource() {
	}

	public DataSource(final javax.sql.DataSource ds, final String name) {
		this.ds = ds;
		this.name = name;
	}

	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException{
		// Reads in the same order writeExternal writes: the inner DataSource first, then the name.
		ds = (javax.sql.DataSource) in.readObject();
		name = (String) in.readObject();
	}

	public void writeExternal(final ObjectOutput out) throws IOException{
		out.writeObject(ds);
		out.writeObject(name);
	}

	public Connection getConnection() throws SQLException{
		// With the hook disabled, the inner DataSource is used directly and nothing is profiled.
		if(!ProfileSQLGateway.isDataSourceHook()){
			return ds.getConnection();
		}
		// When a hooked connect is already in progress, the call goes straight to the inner
		// DataSource, so the request is not profiled a second time.
		if(ProfileSQLGateway.isConnectHooking()){
			return ds.getConnection();
		}
		try{
			ProfileSQLGateway.enterConnectHooking();
			return ProfileSQL.getConnection(ds, name);
		}finally{
			ProfileSQLGateway.exitConnectHooking();
		}
	}

	public Connection getConnection(final String username, final String password) throws SQLException{
		if(!ProfileSQLGateway.isDataSourceHook()){
			return ds.getConnection(username, password);
		}
		if(ProfileSQLGateway.isConnectHooking()){
			return ds.getConnection(username, password);
		}
		try{
			ProfileSQLGateway.enterConnectHooking();
			return ProfileSQL.getConnection(ds, username, password, name);
		}finally{
			ProfileSQLGateway.exitConnectHooking();
		}
	}

	public PrintWriter getLogWriter() throws SQLException{
		return ds.getLogWriter();
	}

	public void setLogWriter(final PrintWriter out) throws SQLException{
		ds.setLogWriter(out);
	}

	public void setLoginTimeout(final int seconds) throws SQLException{
		ds.setLoginTimeout(seconds);
	}

	public int getLoginTimeout() throws SQLException{
		return ds.getLoginTimeout();
	}

	public String toString(){
		// The JNDI lookup name is shown when it is set; an instance built with the no-argument
		// constructor and not yet read falls back to Object.toString.
		if (name != null) {
			return name;
		}
		return super.toString();
	}

	/**
	 * {@link java.sql.Wrapper} のメソッドをリフレクションで委譲する。
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException{
		// The reflective result is cast to Boolean and then unboxed.
		return (Boolean)invoke(JDK6, "isWrapperFor", new Class[]{Class.class}, new Object[]{iface});
	}

	/**
	 * {@link java.sql.Wrapper} のメソッドをリフレクションで委譲する。
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException{
		return invoke(JDK6, "unwrap", new Class[]{Class.class}, iface);
	}

	private Object invoke(String jdk, String methodName, Class<?>[] parameterType, Object[] parameterValue) throws SQLException{
		try{
			// Looks up a public method with these parameter types on the inner object's runtime
			// class; a missing method or an access failure reaches occurThrowable as a
			// non-InvocationTargetException.
			Method method = ds.getClass().getMethod(methodName, parameterType);
			return method.invoke(ds, parameterValue);
		}catch (Throwable throwable){
			throw occurThrowable(jdk, methodName, throwable);
		}
	}

	private <T> T invoke(String jdk, String methodName, Class<?>[] parameterType, Class<T> parameterValue) throws SQLException{
		try{
			Method method = ds.getClass().getMethod(methodName, parameterType);
			// The single Class argument is passed as the only element of the varargs array, and
			// the result is cast unchecked to T.
			return (T)method.invoke(ds, parameterValue);
		}catch (Throwable throwable){
			throw occurThrowable(jdk, methodName, throwable);
		}
	}

	/**
	 * Every failure is logged with the JDK6 prefix. An SQLException thrown by the inner method is
	 * returned unchanged; anything else it throws becomes the cause of a new SQLException, and a
	 * failure of the reflective call itself a new SQLException carrying its text.
	 */
	private SQLException occurThrowable(String jdk, String target, Throwable throwable){
		Logger.info("I001", jdk + target + " : " + throwable.toString());
		if(!(throwable instanceof InvocationTargetException)){
			return new SQLException(throwable.toString());
		}
		InvocationTargetException targetException = (InvocationTargetException)throwable;
		Throwable inner = targetException.getTargetException();
		if(inner instanceof SQLException){
			return (SQLException)inner;
		}
		return new SQLException(inner.toString(), inner);
	}

	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException{
		return ds.getParentLogger();
	}
}
