package aries.base;

import java.lang.instrument.IllegalClassFormatException;
import java.security.ProtectionDomain;

/**
 * Module 이 설치하는 실제 transformer. MainClassFileTransformer 가 각 클래스를 넘긴다.
 */
public interface IRealTransformer {

    byte[] transform(ClassLoader loader, String className, Class<?> classBeingRedefined,
            ProtectionDomain protectionDomain, byte[] classfileBuffer) throws IllegalClassFormatException;
}
