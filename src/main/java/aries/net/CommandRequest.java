package aries.net;

/**
 * A command handed to the runtime module's dispatcher.
 */
public class CommandRequest {
}
