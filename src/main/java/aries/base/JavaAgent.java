package aries.base;

import aries.base.log.Logger;

import java.lang.instrument.ClassDefinition;
import java.lang.instrument.Instrumentation;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 실제 java agent 에 대한 구현
 */
public class JavaAgent {

    /**
     * Guards premain so the transformer is added and the control module started at most once per
     * JVM.
     */
    private static final Object LOCK = new Object();

    // Instrumentation is reference synced from multiple threads but it only transitions from null to non-null.
    private static Instrumentation instrumentation;
    /**
     * 설정 파일 로딩에 실패하면 false 가 되며, 이 경우 agent 는 초기화되지 않는다.
     */
    public static boolean enable = true;
    
    static {
        //설정파일 최초 단 한번만 읽음
    	try {
			Configure.getInstance().loadConfig();
		} catch (Throwable e) {
			// With enable false, premain still stores the instrumentation but registers no
			// transformer and starts no module.
			enable = false;
			e.printStackTrace();
			Logger.info("B008", e.getMessage());
		}

    }

    private JavaAgent() {
    }


    /**
     * JVM 시작 시 메인 애플리케이션 진입점(main 함수)보다 먼저 호출되는 agent 진입점.
     *
     * @param options    		command line configuration options
     * @param instrumentation    the {@code Instrumentation} instance to use transformation for
     *                   java agent(JavaAgent.java)
     */
    public static void premain(String options, Instrumentation instrumentation) {
    	// Even when config loading failed, the instrumentation is kept so sizeOf and the class
    	// lookups still work.
    	if(enable==false) {
    		JavaAgent.instrumentation = instrumentation;
    		return;
    	}
        synchronized (LOCK) {            
            // A repeated premain call returns here, so a second MainClassFileTransformer is never
            // added.
            if (JavaAgent.instrumentation != null) {
            	//동시성 처리 혹시 이미 인스턴스화 한경우 리턴시킨다
                Logger.info("I001", "Agent already initialized");
                return;
            }
            
            Logger.info("I001", "Agent initialized");

            JavaAgent.instrumentation = instrumentation;
            JavaAgent.instrumentation.addTransformer(new MainClassFileTransformer());
            
            // "test" 옵션인 경우 control module 을 시작하지 않는다
            if(options == null || !"test".equals(options)) {
            	ModuleManager.startControlModule();
            }           
        }
    }

    /**
     * 해당 instance(객체의 크기) 나타내는
     *
     * @param object the object to be evaluated
     * @return
     */
    public static long sizeOf(Object object) {
        // The assert runs only with -ea. Without it, a call before premain throws
        // NullPointerException on the next line.
        assert getInstrumentation() != null;
        return getInstrumentation().getObjectSize(object);
    }

    public static Instrumentation getInstrumentation() {
        return instrumentation;
    }


    public static Class findClass(String className) {
        return findClass(getAllLoadedClasses(), className);
    }


    public static Class findClass(String className, ClassLoader classLoader) {
        return findClass(getClassLoaderInitiatedClasses(classLoader), className);
    }

    /**
     * Returns the first class whose binary name matches exactly, or null for null or empty input
     * or no match. One name can be loaded by several class loaders, so use findClassList to get
     * them all.
     */
    public static Class findClass(Class[] classes, String className) {
        if (classes == null || className == null || className.length() == 0) {
            return null;
        }
        for (Class aClass : classes) {
            if (className.equals(aClass.getName())) {
                return aClass;
            }
        }
        return null;
    }

    public static List<Class> findClassList(String className) {
        return findClassList(getAllLoadedClasses(), className);
    }

    /**
     * Never returns null. Bad input gives an empty list.
     */
    public static List<Class> findClassList(Class[] classes, String className) {
        List<Class> ret = new CopyOnWriteArrayList<Class>();
        if (classes == null || className == null || className.length() <= 0) {
            return ret;
        }
        for (Class aClass : classes) {
            if (className.equals(aClass.getName())) {
                ret.add(aClass);
            }
        }
        return ret;
    }

    /**
     * Returns an empty array until premain has stored the instrumentation.
     */
    public static Class[] getAllLoadedClasses() {
        if (getInstrumentation() != null) {
            return getInstrumentation().getAllLoadedClasses();
        }
        return new Class[0];
    }

    public static Class[] getSystemClassLoaderInitiatedClasses() {
        return getClassLoaderInitiatedClasses(ClassLoader.getSystemClassLoader());
    }

    /**
     * Requires premain to have stored the instrumentation. Unlike getAllLoadedClasses, there is no
     * empty-array fallback here.
     */
    public static Class[] getClassLoaderInitiatedClasses(ClassLoader classLoader) {
        return getInstrumentation().getInitiatedClasses(classLoader);
    }

    public static boolean redefineClasses(ClassDefinition[] classDefinitions) {
        return redefineClasses(classDefinitions, true);
    }

    /**
     * Returns true only if redefinition is supported and the call completed. Any Throwable yields
     * false and is logged only when printException is set.
     */
    public static boolean redefineClasses(ClassDefinition[] classDefinitions, boolean printException) {
        if (classDefinitions == null || classDefinitions.length == 0) {
            return false;
        }
        try {
            if (isRedefineClassesSupported() == false) {
                return false;
            } else {
                getInstrumentation().redefineClasses(classDefinitions);
                return true;
            }
        } catch (Throwable e) {
            whenOccurThrowable(printException, e);
        }
        return false;
    }


    private static void whenOccurThrowable(boolean printException, Throwable e) {
        if (printException) {
        	Logger.info("D006", e.getMessage());
        	Logger.debug("D006", e);
        }
    }

    /**
     * Wraps the bytes for one class into a single definition and uses the default of printing
     * failures.
     */
    public static boolean redefineClasses(Class clazz, byte[] buff) {
        if (isRedefineClassesSupported() == false) {
            return false;
        }
        return redefineClasses(new ClassDefinition[]{new ClassDefinition(clazz, buff)});
    }


    /**
     * Returns true if re-definition is supported by this JVM agent.
     *
     * @return true if class re-definition is supported by this JVM agent.
     *         False otherwise.
     */
    public static boolean isRedefineClassesSupported() {
        // Also false before premain, not only when the JVM lacks redefinition support.
        return getInstrumentation() != null &&
               getInstrumentation().isRedefineClassesSupported();
    }


}
