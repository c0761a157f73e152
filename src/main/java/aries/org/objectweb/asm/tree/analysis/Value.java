package aries.org.objectweb.asm.tree.analysis;

/**
 * An abstract value in a data flow analysis. The semantics of abstract values depends on their
 * type, which is given by the {@link Interpreter} used to compute them. The only common property
 * that must be provided by an abstract value is its {@link #getSize size}, i.e., the number of
 * local variables or stack map frame elements it uses.
 *
 */
public interface Value {

  /**
   * Returns the number of local variables or stack map frame elements used by this value in a local
   * variable table or in the operand stack.
   *
   * @return 2 if this value is represented by a DOUBLE or LONG type, otherwise 1.
   */
  int getSize();
}
