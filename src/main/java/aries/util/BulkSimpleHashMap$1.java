/*
 * Declares an empty package-private class with no fields, methods or constructors.
 */
package aries.util;

class BulkSimpleHashMap$1 {}
