/*
 * Forwards command requests to a replaceable dispatcher. set(null) restores the DummyImpl default,
 * so process always has a target.
 */
package aries.base;

import aries.net.CommandRequest;
import aries.net.NotAvailableCommandException;

public class RuntimeRequestDispatcher {

    private static IRequestDispatcher impl = DummyImpl.getInstance();

    private RuntimeRequestDispatcher() {
    }

    public static void set(IRequestDispatcher o) {
        if (o == null) {
            impl = DummyImpl.getInstance();
        } else {
            impl = o;
        }
    }

    public static byte[] process(CommandRequest command) throws NotAvailableCommandException {
        return impl.process(command);
    }

}
