package aries.org.objectweb.asm.util;

import org.objectweb.asm.Label;

import java.util.Map;

/**
 * An interface to make some kind of class asmifiable. The method {@link #asmify(StringBuffer,
 * String, Map)} adds lines of code to the buffer which will produce the same object as it was
 * created.
 *
 */
public interface ASMifiable {

    /**
     * Adds lines of code into the buffer that would be necessarily to re-create this instance.
     * @param buf used to store created lines of code
     * @param varName name of the variable
     * @param labelNames used to store the label names
     */
    void asmify(StringBuffer buf, String varName, Map<Label, String> labelNames);
}
