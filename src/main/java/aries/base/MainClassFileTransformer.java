/*
 * Forwards each class the JVM loads or redefines to the transformer held in Hooking, and leaves
 * the class unchanged when none is set.
 */
package aries.base;

import aries.base.log.Logger;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

/**
 * JVM 에 등록되는 유일한 transformer. 설치된 IRealTransformer 에 클래스를 넘기며, 없거나 실패하면
 * 클래스를 바꾸지 않는다(null).
 */
public class MainClassFileTransformer implements ClassFileTransformer {

    public byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
            ProtectionDomain protectionDomain, byte[] classfileBuffer) {
        IRealTransformer transformer = Hooking.INSTANCE.getTransformer();
        // A null return tells the JVM to keep the class bytes as they are.
        if (transformer == null) {
            return null;
        }
        try {
            return transformer.transform(loader, className, classBeingRedefined, protectionDomain, classfileBuffer);
        } catch (Throwable e) {
            Logger.info("I001", e);
            return null;
        }
    }
}
