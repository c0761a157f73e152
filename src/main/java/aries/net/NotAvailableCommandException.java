package aries.net;

/**
 * Thrown when no dispatcher can process the command.
 */
public class NotAvailableCommandException extends Exception {
    public NotAvailableCommandException(String message) {
        super(message);
    }
}
