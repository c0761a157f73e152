/*
 * Builds OIDs from a 32-bit int with the host id in the high 16 bits and the instance id in the
 * low 16. create parses "host", "host:instance" or "*" text, where "*" in either part becomes -1.
 * Empty or malformed text yields 0, the value also held by the shared domain OID.
 */
package aries.core;

public class SystemOidFactory {

    private static final OID DOMAIN_OID = new OID(0);

    public static OID create(String systemOidString) {
        return new OID(parse(systemOidString));
    }

    public static OID createDomainOid() {
        return DOMAIN_OID;
    }

    public static OID createInstanceOid(short instanceId) {
        if (instanceId == 0) {
            throw new IllegalArgumentException();
        }

        // The host half is fixed at 1, so instance 5 gives 0x00010005.
        return new OID(SystemOidFactory.compose((short) 1, instanceId));
    }

    @Deprecated
    public static OID createHostOid(short hostId) {
        if (hostId == 0) {
            throw new IllegalArgumentException();
        }

        return new OID(SystemOidFactory.compose(hostId, (short) 0));
    }

    private static int parse(String s) {
        if (s == null || s.length() == 0) {
            return 0;
        }

        s = s.trim();

        if ("*".equals(s)) {
            // A lone "*" gives -1, the same int as compose(-1, -1).
            return -1;
        }

        try {
            int x = s.indexOf(":");
            if (x < 0) {
                // A bare number is a host id, so "3" gives 3 << 16 = 196608.
                return compose(Short.parseShort(s), (short) 0);
            }

            String k1 = s.substring(0, x);
            String k2 = s.substring(x + 1);

            short s1 = "*".equals(k1) ? (short) -1 : Short.parseShort(k1);
            short s2 = "*".equals(k2) ? (short) -1 : Short.parseShort(k2);

            return compose(s1, s2);
        } catch (Exception e) {
            return 0;
        }
    }

    public static int compose(short hostId, short instanceId) {
        // The mask stops a negative instance id from sign-extending over the host half: compose(2,
        // -1) gives 0x0002FFFF rather than -1.
        return hostId << 16 | (instanceId & 0xFFFF);
    }
}
