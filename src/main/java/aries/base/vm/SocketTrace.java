/*
 * Keeps a bounded queue of socket trace records; a background task every 30 seconds removes
 * records whose stream is gone or closed.
 */
package aries.base.vm;

import aries.base.log.Logger;
import aries.base.util.BaseModuleExecutors;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SocketTrace {

    /**
     *   Queue of objects used to trace traffic.
     */
    private static final LinkedBlockingQueue<TraceInfoSocket> LINKED_BLOCKING_QUEUE = new LinkedBlockingQueue<>(6000);

    static {
        try {
            // Scheduled in the static initializer, so the sweep starts when the class is first
            // loaded and first runs 30 seconds later.
            BaseModuleExecutors.BUCKET_CLEAR_PROCESSOR.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    SocketTrace.clear();
                }
            }, 30, 30, TimeUnit.SECONDS);
        } catch (Exception exception) {
            Logger.info("I001", exception);
        }
    }

    private SocketTrace() {

    }

    public static LinkedBlockingQueue<TraceInfoSocket> getLinkedBlockingQueue() {
        return  LINKED_BLOCKING_QUEUE;
    }

    public static void add(Object inner) {
        try {
            // If 1000 or fewer vacancies remain, delete the oldest data.
            if (LINKED_BLOCKING_QUEUE.remainingCapacity() <= 1000) {
                LINKED_BLOCKING_QUEUE.remove();
            }
            LINKED_BLOCKING_QUEUE.add(
                    new TraceInfoSocket(inner)
            );
        } catch (Exception exception) {
            Logger.debug("I001", exception);
        }
    }

    /**
     * Removes unused TraceInfoSocket from memory.
     */
    private static void clear() {

        try {
            tryToClear();
        } catch (Exception exception) {
            Logger.debug("I001", exception);
        }

    }

    /**
     * <p>Find objects that are not alive and delete them.</p>
     */
    private static void tryToClear() {
        // The queue's iterator is weakly consistent, so removing during iteration does not throw;
        // an exception still ends this sweep and is logged.
        for (TraceInfoSocket trace : LINKED_BLOCKING_QUEUE) {
            if (!trace.isAlive()) {
                LINKED_BLOCKING_QUEUE.remove(trace);
            }
        }
    }
}
