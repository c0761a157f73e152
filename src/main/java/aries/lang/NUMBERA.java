package aries.lang;

/**
 * Array of numbers, made by NUMBER.create(size). Each subclass holds a value array of that size.
 */
public abstract class NUMBERA {
}
