/*
 * Single holder of the transformer that MainClassFileTransformer forwards to, null until one is
 * set.
 */
package aries.base;

/**
 * ModuleManager.setRealTransformer 로 설치된 transformer 를 보관한다.
 */
public enum Hooking {
    INSTANCE;

    /**
     * Volatile, so a transformer set on one thread is seen by class loading on other threads.
     */
    private volatile IRealTransformer transformer;

    public void setTransformer(IRealTransformer transformer) {
        this.transformer = transformer;
    }

    public IRealTransformer getTransformer() {
        return transformer;
    }
}
