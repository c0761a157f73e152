/*
 * Static hooks that instrumented code calls to record file opens, socket streams and large maps or
 * collections in BucketManager or SocketTrace. Socket streams are wrapped, and the wrapper is
 * returned for the caller to use. A map or collection is registered once its size reaches
 * collection_minimum_trace_count, and it gets a stack snapshot once it reaches
 * collection_auto_stack_trace_count. Each thread's active service name is stamped on the tracked
 * entries. applyConfigValue refreshes the thresholds and ports from ConfigCache.
 */
package aries.base;

import aries.base.config.ConfigCache;
import aries.base.log.Logger;
import aries.base.vm.BucketManager;
import aries.base.vm.SocketInputStream;
import aries.base.vm.SocketOutputStream;
import aries.base.vm.SocketTrace;
import aries.base.vm.TraceInfoCollection;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collection;
import java.util.Map;

/**
 * 계측된 코드에서 호출되어 파일, 소켓, 컬렉션(Map/Collection) 사용을 추적하는 Object<br>
 * 설정 값은 applyConfigValue 를 통해 적용된다.
 */

public class PlatformObjectCounter {
	/* VM FIELD INJECTION */
	public static final String ADD_MAP = "add";
	/**
	 * JVM method descriptors for the add hooks: "(Ljava/util/Map;)V" is a void method taking one
	 * Map, and the collection form is the same with Collection.
	 */
	public static final String ADD_MAP_SIGNATURE = "(Ljava/util/Map;)V";
	public static final String ADD_COLLECTION = "add";
	public static final String ADD_COLLECTION_SIGNATURE = "(Ljava/util/Collection;)V";

	public static final String FIELD_NAME_OUT_OF_MEMORY = "out_of_memory";
	/**
	 * "Z" is the JVM descriptor for boolean, matching the out_of_memory field.
	 */
	public static final String FIELD_SIGNATURE_OUT_OF_MEMORY = "Z";

	/**
	 * A value of 0 disables the port match in dumpStack.
	 */
	private static int socket_stack_local_port = 0;
	private static int socket_stack_remote_port = 0;
	public static int collection_minimum_trace_count = 10000;
	public static int collection_auto_stack_trace_count = 50000;

	public static boolean out_of_memory = false;

	/**
	 * Per-thread, so each request thread stamps its own service name on the collections it
	 * touches.
	 */
	private static ThreadLocal<String> active_service_name = new ThreadLocal<String>();

	static {
        try {
            // Loads and initializes TraceInfoCollection when this class initializes, rather than
            // on the first tracked collection. A failure is only logged.
            Class.forName("aries.base.vm.TraceInfoCollection");
        } catch (ClassNotFoundException e) {
        	Logger.info("I001", "class cann't preloading : " + e.getMessage());
        }
    }

	private PlatformObjectCounter() {
	}

	public static void openFile(Object callee, Object fileName, String usingApplicationName) {

		// A null name is recorded as "Unknown".
		String fn = (fileName == null ? "Unknown" : fileName.toString());
		
        //파일제외
		if (!ConfigCache.getStringSet("_exclude_agent_file").startsWith(fn)) {
			BucketManager.addFile(callee, fn, usingApplicationName);
		}

	}

	public static InputStream getInSocket(InputStream in, Socket callee) {
		SocketInputStream ins = new SocketInputStream(callee, in, dumpStack(callee));

		// enable_socket_wrapper_trace takes precedence. If both flags are false, the wrapper is
		// returned but not registered anywhere.
		if (ConfigCache.getBoolean("enable_socket_wrapper_trace")) {
			SocketTrace.add(ins);
		} else if (ConfigCache.getBoolean("trace_socket_wrapper")) {
			BucketManager.addSocket(ins);
		}

		return ins;
	}

	public static OutputStream getOutSocket(OutputStream out, Socket callee) {
		SocketOutputStream outs = new SocketOutputStream(callee, out, dumpStack(callee));

		if (ConfigCache.getBoolean("enable_socket_wrapper_trace")) {
			SocketTrace.add(outs);
		} else if (ConfigCache.getBoolean("trace_socket_wrapper")) {
			BucketManager.addSocket(outs);
		}

		return outs;
	}

	private static boolean dumpStack(Socket callee) {
		// If socket_stack_remote_port is 3306 and the socket's remote port is 3306, this returns
		// true. A port of 0 never matches.
		if (socket_stack_local_port > 0 && socket_stack_local_port == callee.getLocalPort()) {
			return true;
		}

		if (socket_stack_remote_port > 0 && socket_stack_remote_port == callee.getPort()) {
			return true;
		}

		return false;
	}

	public static void add(Map<?, ?> map) {
		if (map == null) {
			return;
		}
		try {
			// A collection whose size() throws UnsupportedOperationException is skipped silently.
			ensureUniqueObject(map, map.size());
		} catch (UnsupportedOperationException ignore) {
		}
	}

	public static void add(Collection<?> collection) {
		if (collection == null) {
			return;
		}
		try {
			ensureUniqueObject(collection, collection.size());
		} catch (UnsupportedOperationException ignore) {
		}
	}

	public static void setActiveServiceName(String name) {
		active_service_name.set(name);
	}

	public static void removeActiveServiceName() {
		active_service_name.remove();
	}

	private static void ensureUniqueObject(Object collection, int size) {
		try {
			TraceInfoCollection info = BucketManager.findCollectionOrNull(collection);
			if (info != null) {
				setServiceNameUsingCollection(info);
			}
			// An already tracked entry gets a new stack if its newStack flag is set, or if it has
			// no stack yet and has grown past the auto-stack threshold. For example, with the
			// default thresholds a list first seen at 12000 has no stack, and it gets one once a
			// call sees 60000.
			if (info != null && (info.newStack || (info.stack == null && size >= collection_auto_stack_trace_count))) {
				info.newStack = false;
				info.stack = ThreadStack.getStack(2);
				return;
			}

			if (info != null) {
				return;
			}
			// Only collections not yet tracked reach the size check.
			ensureMinimumCount(collection, size);
		} catch (Exception e) {
			Logger.info("I001", e);
		}
	}

	private static void ensureMinimumCount(Object collection, int size) {
		// With the default 10000, a map of 9999 entries is not registered at all.
		if (size < collection_minimum_trace_count) {
			return;
		}
		TraceInfoCollection info = BucketManager.addCollection(collection);
		if (size >= collection_auto_stack_trace_count) {
			info.stack = ThreadStack.getStack(2);
		}
		setServiceNameUsingCollection(info);
	}

	private static void setServiceNameUsingCollection(TraceInfoCollection info) {
		if (info == null) {
			return;
		}
		// Overwritten on every call with the current thread's name, so the entry shows the last
		// service that touched it.
		info.application = active_service_name.get();
		if (info.application == null) {
			info.application = "Unknown";
		}
	}
	
	public static void applyConfigValue() {
        socket_stack_local_port = ConfigCache.getInt("socket_stack_local_port");
        socket_stack_remote_port = ConfigCache.getInt("socket_stack_remote_port");
        collection_minimum_trace_count = ConfigCache.getInt("collection_minimum_trace_count");
        // Negative values fall back to the defaults. A configured 0 makes every non-null
        // collection eligible for tracking.
        if (collection_minimum_trace_count < 0) {
            collection_minimum_trace_count = 10000;
        }
        collection_auto_stack_trace_count = ConfigCache.getInt("collection_auto_stack_trace_count");
        if (collection_auto_stack_trace_count < 0) {
            collection_auto_stack_trace_count = 50000;
        }
    }
	
}
