package aries.exception;

/**
 * Unchecked exception of the agent's own code.
 */
public class AriesRuntimeException extends RuntimeException {

    public AriesRuntimeException(String message) {
        super(message);
    }
}
