/*
 * Declares an empty package-private class that has no fields or methods.
 */
package aries.enums;

class DateTimeFormatList$1 {}
