/*
 * Wraps this object's own monitor so callers can wait and notify without writing synchronized
 * blocks, and adds sleeps that swallow interruption and return early.
 */
package aries.util;

public class RUNCTR {
    public void NOTIFY_ALL() {
        synchronized (this) {
            notifyAll();
        }
    }

    public void NOTIFY() {
        synchronized (this) {
            notify();
        }
    }

    public void WAIT() {
        WAIT(0);
    }

    public void WAIT(long time) {
        synchronized (this) {
            try {
                if (time > 0)   wait(time);
                else            wait();
            } catch (Exception ex) {}
        }
    }
    
    // 100ms 단위로 잠들며 r.isOk() 가 거짓이 되면 일찍 멈춘다.
    public static void sleep(int tm, CK r) {
        try {
            // tm / 100 truncates, so 250 sleeps twice (200 ms) and anything under 100 never
            // sleeps; isOk is checked before every 100 ms nap.
            for (int i = 0; r.isOk() && i < tm / 100; i++) {
                Thread.sleep(100);
            }
        } catch (InterruptedException exptn) {
        }
    }

    public static void sleep(int tm) {
        try {
            Thread.sleep(tm);
        } catch (InterruptedException exptn) {
        }
    }

    public static interface CK {
        boolean isOk();
    }
}
