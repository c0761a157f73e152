package aries.base;

/**
 * Define Product Version.
 */
public class Version {

    /**
     * Gather the Static Version of profiler build.
     */
    public static String IMPLEMENTATION_VERSION = "5.3.2";
    /**
     * The specification version carries a fourth component beyond the implementation version.
     */
    public static String SPECIFICATION_VERSION = "5.3.2.7";

}
