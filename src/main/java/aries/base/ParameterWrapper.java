package aries.base;

/**
 * The parameters of a custom adapter method call, as handed to IAdapterCustomMethod.start.
 */
public class ParameterWrapper {
}
