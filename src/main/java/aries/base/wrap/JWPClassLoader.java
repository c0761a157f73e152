/*
 * A class loader that defines one named class from a byte array and hands every other lookup to a
 * parent it holds only weakly. loadClass asks the parent first and falls back to findClass only
 * when the parent fails. findClass accepts only the stored name, defines the class once and caches
 * it. After the parent has been collected, loadClass throws, resources return null and isValid
 * reports false.
 */
package aries.base.wrap;

import java.io.InputStream;
import java.lang.ref.WeakReference;

public class JWPClassLoader extends ClassLoader {

    /**
     * Held weakly so this loader does not keep the parent reachable; null means no parent was
     * given, which is treated as valid.
     */
    private WeakReference<ClassLoader> parentRef = null;

    private byte[] classBytes = null;

    private String className = null;

    private Class<?> classBody = null;

    public JWPClassLoader(ClassLoader parent, String className, byte[] classBytes) {
        if (parent != null) {
            this.parentRef = new WeakReference<>(parent);
        }

        this.classBytes = classBytes;
        this.className = className;
    }

    public boolean isValid() {
        return parentRef == null ? true : (parentRef.get() == null ? false : true);
    }

    @Override
    public Class<?> loadClass(String name) throws ClassNotFoundException {
        if (parentRef == null) {
            // The system class loader, ClassLoader's default parent, resolves the JDK and agent
            // classes that the named class refers to.
            return super.loadClass(name);
        }

        ClassLoader parent = parentRef.get();
        if (parent == null) {
            throw new ClassNotFoundException("invalid JWClassLoader");
        }

        try {
            return parent.loadClass(name);
        } catch (ClassNotFoundException e) {
            // The fallback succeeds only for className, so any other name the parent misses fails
            // here too.
            return findClass(name);
        }
    }

    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        if (!name.equals(className)) {
            throw new ClassNotFoundException("can't load " + name);
        }

        // The cached Class is returned because a second defineClass call for the same name in this
        // loader would throw LinkageError.
        if (classBody != null) {
            return classBody;
        }

        if (classBytes != null) {
            classBody = defineClass(name, classBytes, 0, classBytes.length);
            return classBody;
        }

        throw new ClassNotFoundException("can't load " + name);
    }

    @Override
    public InputStream getResourceAsStream(String name) {
        // Returns null both when no parent was given and when it has been collected.
        if (parentRef == null || parentRef.get() == null) {
            return null;
        }

        return parentRef.get().getResourceAsStream(name);
    }
}
