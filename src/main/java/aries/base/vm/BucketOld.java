/*
 * Singly linked list of TraceInfo nodes chained through their next field and capped at a fixed
 * size; clear removes nodes that are no longer alive in place and keeps live ones in order.
 */
package aries.base.vm;

import aries.base.log.Logger;

public class BucketOld {
    private TraceInfo head;
    private TraceInfo tail;
    private int size = 0;
    private final int max;

    public BucketOld(int max) {
        this.max = max;
    }

    public int size() {
        return size;
    }

    public void clear() {
        TraceInfo pre = null;
        TraceInfo cur = head;
        int loopCount = 0;
        int sizeBeforeClear = size;
        while (cur != null) {
            // Guards against a broken chain: when more nodes are reached than size allows, e.g. a
            // fifth node when size was 3, the bucket is emptied instead of looping on.
            if (loopCount > sizeBeforeClear) {
                initializeBucketOnInvalidLooping();
                Logger.debug("I001", "BucketOld reinitialized due to over looping than bucket size " + sizeBeforeClear, 10000);
                break;
            }

            // When a node is removed pre stays where it is, so the following node is checked
            // against the same predecessor.
            if (!cur.isAlive()) {
                // head
                if (pre == null) {
                    if (cur == tail) {
                        cur = tail = head = null;
                    } else {
                        head = cur.next;
                        cur = cur.next;
                    }
                    // tail
                } else if (cur == tail) {
                    tail = pre;
                    cur = null;
                    pre.next = null;
                    // body
                } else {
                    cur = cur.next;
                    pre.next = cur;
                }
                size--;
            } else {
                pre = cur;
                cur = cur.next;
            }
            loopCount++;
        }
    }

    private void initializeBucketOnInvalidLooping() {
        head = null;
        tail = null;
        size = 0;
    }

    public void add(TraceInfo o) {
        // Holds at most max nodes. Anything beyond that is silently dropped.
        if (size < max) {
            // next is reset so a node carrying an old link cannot pull a stale chain into this
            // list.
            o.next = null;
            if (head == null) {
                head = tail = o;
            } else {
                tail.next = o;
                tail = o;
            }
            size++;
        }
    }

    public TraceInfo getFirst() {
        return head;
    }
}
