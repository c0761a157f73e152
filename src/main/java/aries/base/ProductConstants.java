/*
 * Names derived from the product name: lowercase and uppercase forms, jar name prefixes and the
 * default config path.
 */
package aries.base;

/**
 * 제품 이름으로 만들어지는 프로퍼티, 환경 변수, 라이브러리 이름
 */
public class ProductConstants {

    public static final String PRODUCT_TO_LOWERCASE = "aries";
    public static final String PRODUCT_TO_UPPERCASE = "ARIES";
    public static final String LIB_PREFIX = "aries";
    /**
     * AgentJarComparator expects core jars named this prefix, '-', a version and ".jar".
     */
    public static final String IMPL_LIB_PREFIX = "aries-core";
    public static final String DEFAULT_CONFIG_FILE = "conf/aries.conf";

    private ProductConstants() {
    }
}
