package aries.base;

import aries.net.CommandRequest;
import aries.net.NotAvailableCommandException;

/**
 * Dispatcher in place until the runtime module sets its own: every command is refused.
 */
public class DummyImpl implements IRequestDispatcher {
    private static DummyImpl instance = new DummyImpl();

    public static DummyImpl getInstance() {
        return instance;
    }

    @Override
    public byte[] process(CommandRequest command) throws NotAvailableCommandException {
        throw new NotAvailableCommandException("no runtime dispatcher");
    }
}
