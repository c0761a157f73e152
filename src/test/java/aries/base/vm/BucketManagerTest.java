/*
 * Checks how BucketManager tracks objects in young and old buckets. gc moves entries whose objects
 * are still reachable into the old bucket and drops entries whose objects were collected. A young
 * bucket turns away entries once it is full, and an old bucket is capped. PlatformObjectCounter
 * records collections and files only as the configuration allows. Configuration and logger state
 * are static, so the after-each hook reuses SocketStreamTest's restore.
 */
package aries.base.vm;

import aries.base.PlatformObjectCounter;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class BucketManagerTest {
    @TempDir
    Path dir;

    @AfterEach
    void restore() throws Exception {
        // Puts back the configuration, counter settings, topology and logger that the tests here
        // change.
        new SocketStreamTest().restore();
    }

    /**
     * Keys and values run from 0 to size-1, so the size alone decides which configured thresholds
     * the map crosses.
     */
    static Map<Integer, Integer> map(int size) {
        Map<Integer, Integer> m = new HashMap<>();
        for (int i = 0; i < size; i++) {
            m.put(i, i);
        }
        return m;
    }

    @Test
    void gcMovesLiveEntriesAndDropsCollectedOnes() {
        Object live = new Object();
        TraceInfo kept = BucketManager.addCollection(live);
        TraceInfo lost = BucketManager.addCollection(new Object());
        // System.gc only requests a collection, so it is called up to 50 times until the entry for
        // the unreferenced object reports it gone.
        for (int i = 0; i < 50 && lost.isAlive(); i++) {
            System.gc();
        }
        BucketManager.gc();
        // live is still referenced, so gc moves its entry into the old collection bucket. After
        // that move, findCollectionOrNull returns null for it.
        assertTrue(SocketStreamTest.inOld(BucketManager.COLLECTION_OLD_BUCKET, live));
        assertFalse(lost.isAlive());
        for (TraceInfo t = BucketManager.COLLECTION_OLD_BUCKET.getFirst(); t != null; t = t.next) {
            assertNotSame(lost, t);
        }
        assertNull(BucketManager.findCollectionOrNull(live));
        assertTrue(kept.isAlive());
    }

    @Test
    void bucketYoungKeepsTheEntryThatFillsIt() {
        BucketYoung young = new BucketYoung(2);
        TraceInfo a = new TraceInfo("a", 1), b = new TraceInfo("b", 2);
        young.add(11, a);
        young.add(12, b);
        // At capacity 2 this third add is ignored even though a is already held under key 11, so
        // key 13 finds nothing.
        young.add(13, a);
        assertEquals(2, young.size());
        assertSame(b, young.find(12));
        assertNull(young.find(13));
    }

    @Test
    void bucketOldHoldsAtMostMax() {
        BucketOld old = new BucketOld(2);
        for (int i = 0; i < 3; i++) {
            // Three adds into a bucket capped at 2 leave 2 entries.
            old.add(new TraceInfo("a", i));
        }
        assertEquals(2, old.size());
    }

    @Test
    void collectionsAndFilesAreTrackedAsConfigured() throws Exception {
        // The minimum trace count of 3 means the 2-entry map is not tracked. The 3-entry map is
        // tracked without a stack, and the 5-entry map reaches the auto stack count of 5 and gets
        // one. Files under /skip/ are excluded.
        SocketStreamTest.config(dir, "collection_minimum_trace_count=3\ncollection_auto_stack_trace_count=5\n_exclude_agent_file=/skip/\n");
        Map<Integer, Integer> small = map(2), mid = map(3), big = map(5);
        PlatformObjectCounter.add(small);
        PlatformObjectCounter.add(mid);
        PlatformObjectCounter.add(big);
        assertNull(BucketManager.findCollectionOrNull(small));
        TraceInfoCollection info = BucketManager.findCollectionOrNull(mid);
        assertNull(info.stack);
        assertEquals("Unknown", info.application);
        assertNotNull(BucketManager.findCollectionOrNull(big).stack);
        // Setting newStack makes the next add of the same map capture a stack whose top frame is
        // this test, and the flag is cleared once the stack is taken.
        info.newStack = true;
        PlatformObjectCounter.add(mid);
        assertEquals(getClass().getName(), info.stack[0].getClassName());
        assertFalse(info.newStack);

        Object skipped = new Object(), opened = new Object();
        PlatformObjectCounter.openFile(skipped, "/skip/a.log", "app");
        PlatformObjectCounter.openFile(opened, "/data/a.log", "app");
        // After gc, only the file outside the excluded path is in the old file bucket.
        BucketManager.gc();
        assertFalse(SocketStreamTest.inOld(BucketManager.FILE_OLD_BUCKET, skipped));
        assertTrue(SocketStreamTest.inOld(BucketManager.FILE_OLD_BUCKET, opened));
    }
}
