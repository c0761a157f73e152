package aries.enums;

/**
 * Direction of a call or socket traffic, as the topology hooks see it.
 */
public enum IncomingOutgoing {
    INCOMING, OUTGOING
}
