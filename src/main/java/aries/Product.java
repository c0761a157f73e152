/*
 * Holds the product name, which the executor thread names are built from.
 */
package aries;

/**
 * 제품 이름
 */
public class Product {

    public static final String NAME = "Aries";

    private Product() {
    }
}
