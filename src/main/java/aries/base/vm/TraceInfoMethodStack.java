package aries.base.vm;

/**
 * A method watched for its callers' stack. Key comes from the method stack counter.
 */
public class TraceInfoMethodStack extends TraceInfo {
    public final long time = System.currentTimeMillis();
    /// reset stack.
    public boolean newStack;
    public StackTraceElement[] stack;
    private final String name;
    private final String classLoader;

    public TraceInfoMethodStack(Object inner, String name, String classLoader) {
        super(inner, BucketManager.getMethodStackKey());
        this.name = name;
        this.classLoader = classLoader;
    }

    public String getName() {
        return name;
    }

    public String getClassLoader() {
        return classLoader;
    }
}
