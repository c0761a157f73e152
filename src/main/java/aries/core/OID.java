package aries.core;

/**
 * System object id: host in the upper 16 bits, instance in the lower 16 (see
 * SystemOidFactory.compose); 0 is the domain and -1 means any.
 */
public class OID {
    public final int value;

    public OID(int value) {
        this.value = value;
    }
}
