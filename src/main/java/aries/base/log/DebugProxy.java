/*
 * Decides, for each call through a dynamic proxy, whether to log entry and exit lines, using class
 * and method include and exclude lists read from StrictAssociateBaseConfigValueValidation on every
 * call. newInstance creates a proxy only when isDebug is true; otherwise it returns the target
 * itself. invoke first checks the ignore lists, then builds the start message and decides whether
 * to log it from the debug lists, and then calls the target. The finally block logs the end line
 * under the same conditions as the start line. Matching compares names after trimming.
 */
package aries.base.log;

import aries.base.StrictAssociateBaseConfigValueValidation;
import aries.exception.AriesRuntimeException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Proxyクラスのオブジェクトに対し出力設定に従い実行時のログを出力します。
 *
 * ロガー : {@link Logger} <br>
 */
public class DebugProxy implements InvocationHandler {
	private final Object obj;
	private final boolean useInterfaceName;

	private DebugProxy(Object obj, boolean useInterfaceName) {
		this.obj = obj;
		this.useInterfaceName = useInterfaceName;
	}

	public static Object newInstance(Object obj) {
		return newInstance(obj, false);
	}

	public static Object newInstance(Object obj, boolean useInterfaceName) {
		return newInstance(obj, useInterfaceName, false);
	}

	public static Object newInstance(Object obj, boolean useInterfaceName, boolean isDebug) {
		if (isDebug) {
			// The proxy implements only the interfaces declared directly by the target's own
			// class, so calls to methods of other interfaces cannot be made through it.
			return Proxy.newProxyInstance(
					obj.getClass().getClassLoader(),
					obj.getClass().getInterfaces(),
					new DebugProxy(obj, useInterfaceName));
		} else {
			// The one- and two-argument overloads pass isDebug as false, so they always return the
			// target unwrapped.
			return obj;
		}
	}

	/**
	 * 文字列の前後の空白を削除。 nullの場合は""を返す。
	 */
	public static String trim(String str) {
		if (str == null) {
			return "";
		}
		return str.trim();
	}

	/**
	 * srcとtargetを前後の空白を除いて比較する。一致した場合のみtrueを返す。
	 */
	private static boolean isEquals(final String src, final String target) {
		return trim(target).equals(trim(src));
	}

	/**
	 * arrayの要素のいずれかとstrが一致した場合のみtrueを返す。
	 * 要素数が0の場合はfalseを返す。
	 */
	private static boolean isEquals(final String[] array, final String str) {
		if (array == null) {
			return false;
		}
		for (int i = 0; i < array.length; i++) {
			if (isEquals(array[i], str)){
				return true;
			}
		}
		return false;
	}

	/**
	 * <p>メソッドを実行し、Log出力を行う。</p>
	 */
	public Object invoke(final Object proxy, final Method method, final Object[] args) throws Throwable {
		String className = null;
		String methodName = null;
		String[] debugClass = StrictAssociateBaseConfigValueValidation.getDebugClasses();
		String[] debugMethod = StrictAssociateBaseConfigValueValidation.getDebugMethods();
		String[] ignoreClass = StrictAssociateBaseConfigValueValidation.ignoreDebugClass();
		String[] ignoreMethod = StrictAssociateBaseConfigValueValidation.ignoreDebugMethod();
		// 詳細
		boolean isTraceByClassName = true;
		boolean isTraceByMethodName = false;
		// 無視
		boolean isIgnored = false;
		try {
			className = getClassName();
			methodName = method.getName();
			isIgnored = isEquals(ignoreClass, className);
			isIgnored = (isIgnored || isEquals(ignoreMethod, methodName));
			if (isIgnored) {
				// An ignored class or method is invoked with no start line, and isIgnored also
				// suppresses the end line in finally.
				return method.invoke(obj, args);
			}
			String classMethod = startMethod(className, methodName, args);
			isTraceByClassName = isEquals(debugClass, className);
			isTraceByMethodName = isEquals(debugMethod, methodName);
			// If the method is listed, it is logged when its class is listed too or the class list
			// is empty. For example, debugMethod {"run"} with no classes logs run on any class.
			// Otherwise, the call is logged only when the method list is empty and the class is
			// listed. With both lists empty, nothing is logged.
			if (isTraceByMethodName) {
				if (isEmptyOrNull(debugClass)) {
					isTraceByClassName = true;
				}
				info(isTraceByClassName, classMethod);
			} else {
				if (isEmptyOrNull(debugMethod)) {
					isTraceByMethodName = true;
				}
				info((isTraceByMethodName && isTraceByClassName), classMethod);
			}
			return method.invoke(obj, args);
		} catch (Exception exception) {
			Logger.info("I001", exception);
			if (exception instanceof InvocationTargetException) {
				// The target's own exception is rethrown, so callers of the proxy see the same
				// exception as a direct call would throw.
				throw exception.getCause();
			}
			throw new AriesRuntimeException("unexpected invocation exception: " + exception.getMessage());
		} finally {
			// If an exception happens before the flags are computed, isTraceByMethodName is still
			// false and no end line is logged.
			info((!isIgnored && isTraceByMethodName && isTraceByClassName), (className + " end method " + methodName));
		}
	}

	private boolean isEmptyOrNull(final String[] array) {
		return ((array == null) || (array.length == 0));
	}

	private void info(final boolean cond, final String message) {
		if (cond) {
			Logger.info("I001", message);
		}
	}

	private String getClassName() {
		if (useInterfaceName) {
			if (obj.getClass().getInterfaces() != null && obj.getClass().getInterfaces().length > 0) {
				// When requested, the first interface declared directly by the class is used as
				// the logged name; a class with no interfaces falls back to its own name.
				return obj.getClass().getInterfaces()[0].getName();
			}
		}
		return obj.getClass().getName();
	}

	private String startMethod(final String className, String methodName, Object[] args) {
		StringBuilder sb = new StringBuilder();
		sb.append(className).append(" start method ").append(methodName);
		if (!StrictAssociateBaseConfigValueValidation.enableDebugParam()){
			return sb.toString();
		}
		sb.append(" param[");
		// A proxied call to a method with no parameters can pass a null args array, which gives
		// "param[null]".
		if (args == null) {
			return sb.append("null]").toString();
		}
		int nargs = args.length;
		sb.append(nargs).append("] => ");
		for (int i = 0; i < nargs; i++) {
			prepareException(args[i], i, sb);
		}
		return sb.toString();
	}

	private void prepareException(final Object arg, final int i, StringBuilder sb) {
		try {
			if (!(arg instanceof StrictMath)){
				// Arguments are numbered from 1 and each is followed by ", ", for example
				// "param[2] => 1=a, 2=b, ".
				sb.append(i + 1).append("=").append(arg).append(", ");
			}
		} catch (ClassCircularityError cce) {
			// Appending calls the argument's toString; on a ClassCircularityError, the message
			// built so far is logged and the remaining arguments are still appended.
			Logger.info("I001", sb.toString());
			Logger.debug("I001", cce);
		}
	}

}
