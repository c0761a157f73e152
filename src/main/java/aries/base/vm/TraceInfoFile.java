package aries.base.vm;

/**
 * An open file. Key comes from the file counter.
 */
public class TraceInfoFile extends TraceInfo {
    public String path;
    public String application;

    public TraceInfoFile(Object inner, String path, String usingApplicationName) {
        super(inner, BucketManager.getFileKey());
        this.path = path;
        this.application = usingApplicationName;
    }
}
