/*
 * Turns a command request into reply bytes; DummyImpl refuses every command.
 */
package aries.base;

import aries.net.CommandRequest;
import aries.net.NotAvailableCommandException;

public interface IRequestDispatcher {
    byte[] process(CommandRequest command) throws NotAvailableCommandException;
}
