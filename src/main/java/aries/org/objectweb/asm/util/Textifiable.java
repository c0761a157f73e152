package aries.org.objectweb.asm.util;

import org.objectweb.asm.Label;

import java.util.Map;

/**
 * An interface to make some kind of instances possible to print to a string buffer.
 *
 */
public interface Textifiable {

    /**
     * Prints textual form of the object to the buffer.
     * @param buf used to store textual representation
     * @param labelNames used to store the label names
     */
    void textify(StringBuffer buf, Map<Label, String> labelNames);
}
