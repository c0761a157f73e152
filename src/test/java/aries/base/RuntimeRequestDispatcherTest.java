/*
 * RuntimeRequestDispatcher.process refuses with NotAvailableCommandException until a handler is
 * set, then returns that handler's answer, and refuses again after set(null).
 */
package aries.base;

import static org.junit.jupiter.api.Assertions.*;

import aries.net.CommandRequest;
import aries.net.NotAvailableCommandException;
import org.junit.jupiter.api.Test;

class RuntimeRequestDispatcherTest {
    @Test
    void refusesUntilSetThenAnswers() throws Exception {
        CommandRequest req = new CommandRequest();
        assertThrows(NotAvailableCommandException.class, () -> RuntimeRequestDispatcher.process(req));
        byte[] answer = {1, 2};
        try {
            // The handler answers only this exact request object.
            RuntimeRequestDispatcher.set(c -> c == req ? answer : null);
            assertSame(answer, RuntimeRequestDispatcher.process(req));
        } finally {
            // The static handler is cleared in finally, so a failed assertion cannot leave it set
            // for other tests.
            RuntimeRequestDispatcher.set(null);
        }
        assertThrows(NotAvailableCommandException.class, () -> RuntimeRequestDispatcher.process(req));
    }
}
