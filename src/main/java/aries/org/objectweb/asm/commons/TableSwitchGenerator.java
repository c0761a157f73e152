package aries.org.objectweb.asm.commons;

import org.objectweb.asm.Label;

/**
 * A code generator for switch statements.
 */
public interface TableSwitchGenerator {

  /**
 * Generates the code for a switch case.
 * 
 * @param key
 *            the switch case key.
 * @param end
 *            a label that corresponds to the end of the switch statement.
 */
void generateCase(int key, Label end);

  /**
 * Generates the code for the default switch case.
 */
void generateDefault();
}
