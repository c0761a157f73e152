/*
 * Tracks collections, sockets and files in pairs of buckets: each add wraps the object in a
 * TraceInfo and appends it to that kind's fixed-size young bucket under the object's identity hash
 * code. gc moves the still-alive young entries into the matching old bucket after pruning dead
 * ones there, then empties the young bucket. Separate atomic counters hand out increasing keys per
 * kind for the TraceInfo constructors.
 */
package aries.base.vm;

import aries.base.log.Logger;

import java.util.concurrent.atomic.AtomicLong;

public class BucketManager {
    /**
     * Each old bucket keeps at most 5000 survivors; extra live entries offered by gc are dropped.
     */
    public static final BucketOld COLLECTION_OLD_BUCKET = new BucketOld(5000);
    public static final BucketOld SOCKET_OLD_BUCKET = new BucketOld(5000);
    public static final BucketOld FILE_OLD_BUCKET = new BucketOld(5000);

    /**
     * Young buckets take at most 500 entries between gc runs; once full, further adds are not
     * stored but the new TraceInfo is still returned.
     */
    private static BucketYoung COLLECTION_YOUNG_BUCKET = new BucketYoung(500);
    private static BucketYoung SOCKET_YOUNG_BUCKET  = new BucketYoung(500);
    private static BucketYoung FILE_YOUNG_BUCKET  = new BucketYoung(500);

    private static AtomicLong keyCollection = new AtomicLong(0);
    private static AtomicLong keyFile = new AtomicLong(0);
    private static AtomicLong keySocket = new AtomicLong(0);
    private static AtomicLong keyMethodStack = new AtomicLong(0);
    private static long lastFullGc = System.currentTimeMillis();

    private BucketManager() {
    }

    /**
     * The first young entry with an equal identity hash code is returned; only the young bucket is
     * searched, so entries already moved to the old bucket are not found.
     */
    public static TraceInfoCollection findCollectionOrNull(Object key) {
        try {
            return (TraceInfoCollection) COLLECTION_YOUNG_BUCKET.find(
                    System.identityHashCode(key)
            );
        } catch (Exception exception) {
            Logger.info("I001", exception);
        }
        return null;
    }

    public static TraceInfoCollection addCollection(Object inner) {
        return (TraceInfoCollection) COLLECTION_YOUNG_BUCKET.add(
                System.identityHashCode(inner), new TraceInfoCollection(inner)
        );
    }


    public static TraceInfoSocket addSocket(Object inner) {
        return (TraceInfoSocket) SOCKET_YOUNG_BUCKET.add(
                System.identityHashCode(inner), new TraceInfoSocket(inner)
        );
    }

    public static TraceInfoFile addFile(Object inner, String path, String usingApplicationName) {
        return (TraceInfoFile) FILE_YOUNG_BUCKET.add(
                System.identityHashCode(inner), new TraceInfoFile(inner, path, usingApplicationName)
        );
    }

    public static void gc() {
        boolean full = false;
        long now = System.currentTimeMillis();
        // A full pass happens once more than 30 seconds have passed since the last one, e.g. a
        // call at 25 s skips pairs whose young bucket is empty, while a call at 31 s prunes every
        // old bucket even with nothing new.
        if (now - lastFullGc > 30000) {
            full = true;
            lastFullGc = now;
        }
        gc(COLLECTION_YOUNG_BUCKET, COLLECTION_OLD_BUCKET, full);
        gc(SOCKET_YOUNG_BUCKET, SOCKET_OLD_BUCKET, full);
        gc(FILE_YOUNG_BUCKET, FILE_OLD_BUCKET, full);
    }

    private static void gc(BucketYoung youngBucket, BucketOld oldBucket, boolean full) {
        try {
            if (youngBucket.isEmpty() && !full) {
                return;
            }
            // Dead entries are pruned from the old bucket first, then live young entries are
            // appended after the survivors, and the young bucket is emptied so it accepts new
            // adds.
            oldBucket.clear();
            int maxCount = youngBucket.size();
            for (int i=0; i < maxCount; i++) {
                TraceInfo traceInfo = youngBucket.get(i);
                if (traceInfo != null) {
                    if (traceInfo.isAlive()) {
                        oldBucket.add(traceInfo);
                    }
                }
            }
            youngBucket.clear();
        } catch (Exception exception) {
            Logger.info("I001", exception);
        }
    }

    static long getCollectionKey() {
        // incrementAndGet makes the first key 1 and keeps keys distinct per kind across threads.
        return keyCollection.incrementAndGet();
    }

    static long getFileKey() {
        return keyFile.incrementAndGet();
    }

    static long getSocketKey() {
        return keySocket.incrementAndGet();
    }

    static long getMethodStackKey() {
        return keyMethodStack.incrementAndGet();
    }
}
