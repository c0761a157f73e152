/*
 * Wraps a JNDI naming context so that objects looked up by string name are passed through wrap,
 * which, when the configured DataSource trace is on, replaces javax.sql.DataSource results with
 * the profiling DataSource wrapper and nested naming contexts with another instance of this class.
 * All other naming operations go straight to the inner context. The static wrap methods can also
 * be called without a Context instance, passing a null parent. Three static fields are shared by
 * every instance and every wrap call, so the first DataSource lookup in the process decides what
 * gets logged afterwards.
 */
package aries.base.jdk;

import aries.base.StrictAssociateBaseConfigValueValidation;
import aries.base.log.Logger;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.naming.Binding;
import javax.naming.Name;
import javax.naming.NameClassPair;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

/**
 * Context lookup時に、DataSourceをラッピングするクラス。
 */
public class Context implements javax.naming.Context{
	/**
	 * Becomes true after the first wrapped DataSource has been logged, which stops any further
	 * DataSource logging and also stops addInitialContext from logging context class names.
	 */
	private static boolean printDataSource = false; /* output init-context_factory one time. */
	/**
	 * Set when a looked-up DataSource class matches the configured JDBC DataSource class; from
	 * then on addInitialContext logs nothing.
	 */
	private static boolean passType1 = false;
	/**
	 * Distinct naming-context class names already logged, capped by addInitialContext at 10
	 * entries.
	 */
	private static Set<String> prtCtx = new HashSet<String>();
	/* original Context */
	private javax.naming.Context inner = null;
	
	public Context(javax.naming.Context context){
		inner = context;
	}

	public Object lookup(final Name name) throws NamingException{
		return inner.lookup(name);
	}

	/**
	 * Only this String overload passes its result through wrap, so lookups on a returned
	 * subcontext are traced as well; lookup(Name) returns the inner result as is.
	 */
	public Object lookup(final String name) throws NamingException{
		return wrap(inner.lookup(name), inner, name);
	}

	public void bind(final Name name, final Object obj) throws NamingException{
		inner.bind(name, obj);
	}

	public void bind(final String name, final Object obj) throws NamingException{
		inner.bind(name, obj);
	}

	public void rebind(final Name name, final Object obj) throws NamingException{
		inner.rebind(name, obj);
	}

	public void rebind(final String name, final Object obj) throws NamingException{
		inner.rebind(name, obj);
	}

	public void unbind(final Name name) throws NamingException{
		inner.unbind(name);
	}

	public void unbind(final String name) throws NamingException{
		inner.unbind(name);
	}

	public void rename(final Name oldName, final Name newName) throws NamingException{
		inner.rename(oldName, newName);
	}

	public void rename(final String oldName, final String newName) throws NamingException{
		inner.rename(oldName, newName);
	}

	public NamingEnumeration<NameClassPair> list(final Name name) throws NamingException{
		return inner.list(name);
	}

	public NamingEnumeration<NameClassPair> list(final String name) throws NamingException{
		return inner.list(name);
	}

	public NamingEnumeration<Binding> listBindings(final Name name) throws NamingException{
		return inner.listBindings(name);
	}

	public NamingEnumeration<Binding> listBindings(final String name) throws NamingException{
		return inner.listBindings(name);
	}

	public void destroySubcontext(final Name name) throws NamingException{
		inner.destroySubcontext(name);
	}

	public void destroySubcontext(final String name) throws NamingException{
		inner.destroySubcontext(name);
	}

	public javax.naming.Context createSubcontext(final Name name) throws NamingException{
		return inner.createSubcontext(name);
	}

	public javax.naming.Context createSubcontext(final String name) throws NamingException{
		return inner.createSubcontext(name);
	}

	public Object lookupLink(final Name name) throws NamingException{
		return inner.lookupLink(name);
	}

	public Object lookupLink(final String name) throws NamingException{
		return inner.lookupLink(name);
	}

	public NameParser getNameParser(final Name name) throws NamingException{
		return inner.getNameParser(name);
	}

	public NameParser getNameParser(final String name) throws NamingException{
		return inner.getNameParser(name);
	}

	public Name composeName(final Name name, final Name prefix) throws NamingException{
		return inner.composeName(name, prefix);
	}

	public String composeName(final String name, final String prefix) throws NamingException{
		return inner.composeName(name, prefix);
	}

	public Object addToEnvironment(final String propName, final Object propVal) throws NamingException{
		return inner.addToEnvironment(propName, propVal);
	}

	public Object removeFromEnvironment(final String propName) throws NamingException{
		return inner.removeFromEnvironment(propName);
	}

	public Hashtable getEnvironment() throws NamingException{
		return inner.getEnvironment();
	}

	public void close() throws NamingException{
		inner.close();
	}

	public String getNameInNamespace() throws NamingException{
		return inner.getNameInNamespace();
	}

	/**
	 * Passes a null parent, so the log line omits the parent class and reads like JDBC
	 * lookup("jdbc/x").
	 */
	public static Object wrap(final Object obj, final String name){
		return wrap(obj, null, name);
	}

	public static Object wrap(final Object obj, final Object parent, final String name){
		// With tracing off, or for a null result, the looked-up object is returned unchanged.
		if(StrictAssociateBaseConfigValueValidation.enableDataSourceTrace() && obj != null){
			return tryToWrap(obj, parent, name);
		}
		return obj;
	}

	/**
	 * javax.sql.DataSource または javax.naming.Context をラップする。
	 * ラップ済みのもの、それ以外の型はそのまま返す。
	 */
	private static Object tryToWrap(final Object obj, final Object parent, final String name){
		try{
			// Objects that are already this package's DataSource or Context are returned first, so
			// a value looked up twice is never wrapped twice.
			if(obj instanceof DataSource){
				return obj;
			}
			if(obj instanceof Context){
				return obj;
			}
			if(obj instanceof javax.sql.DataSource){
				return wrapsDataSource(obj, parent, name);
			}
			if(!(obj instanceof javax.naming.Context)){
				return obj;
			}
			return wrapContext(obj);
		}catch(final Exception exception){
			Logger.info("I001", exception);
			return obj;
		}
	}

	private static Object wrapsDataSource(final Object obj,
	                                      final Object parent,
	                                      final String name){
		// A DataSource whose class name the configuration accepts is returned unwrapped and sets
		// passType1; any other DataSource is logged once and wrapped with its lookup name.
		if(StrictAssociateBaseConfigValueValidation.isJdbcDataSourceClass(obj.getClass().getName())){
			passType1 = true;
			return obj;
		}
		print(parent, name, obj);
		return new DataSource((javax.sql.DataSource)obj, name);
	}

	private static Object wrapContext(final Object obj){
		// The context class name is recorded for logging even when the context itself is not
		// wrapped.
		addInitialContext(obj);
		if(StrictAssociateBaseConfigValueValidation.enableWrapperContextJdbcTrace()
				&& (!obj.getClass().getName().contains("weblogic"))){
			return new Context((javax.naming.Context)obj);
		}
		return obj;
	}

	private static void addInitialContext(final Object obj){
		// Logs each distinct context class name once, for at most 10 names, and only until a
		// DataSource has been logged or passType1 has been set.
		if(!printDataSource){
			if(!passType1){
				if(prtCtx.size() < 10){
					final String name = obj.getClass().getName();
					if(!prtCtx.contains(name)){
						prtCtx.add(name);
						Logger.info("I001", "JDBC Context: " + name);
					}
				}
			}
		}
	}

	private static void print(final Object parent, final String name, final Object obj){
		// output init-context_factory one time.  Context.lookup(DataSource)
		if(!printDataSource){
			print(parent, name);
			print(obj);
			// Setting the flag after both prints limits this output to the first DataSource
			// wrapped in the process.
			printDataSource = true;
		}
	}

	private static void print(final Object parent, final String name){
		if(parent == null){
			Logger.info("I001", "JDBC " + "lookup(\""+ name + "\")");
		}else{
			Logger.info("I001", "JDBC " + parent.getClass().getName() + ".lookup(\"" + name + "\")");
		}
	}

	private static void print(final Object obj){
		if(obj == null){
			return;
		}
		Class<?> clazz = obj.getClass();
		String className = clazz.getName();
		// Logs the object's class and then each superclass up to but not including
		// java.lang.Object; for C extends B, this gives two lines, C then B. Interfaces are not
		// listed.
		while("java.lang.Object".equals(className) == false){
			Logger.info("I001", "JDBC DataSource (Type1): " + clazz.getName());
			clazz = clazz.getSuperclass();
			if(clazz == null){
				return;
			}
			className = clazz.getName();
		}
	}

}
