/*
 * Keeps a process-wide registry of method-stack trace entries in a static ConcurrentHashMap keyed
 * by each entry's long key, shared through one eagerly created instance. put resolves a target
 * string to loaded classes through JavaAgent and stores one entry per class, tagged with a text
 * form of its class loader. Name lookups (find, contain, findListForCache) scan every entry
 * because the map is keyed by number, not name. The stack-state methods change entries in place,
 * the remove overloads drop entries, and toBytes serializes the whole cache as a TABLE. Scans
 * tolerate entries vanishing mid-iteration and log per-entry failures at debug level instead of
 * throwing.
 */
package aries.base.util;

import aries.base.JavaAgent;
import aries.base.ThreadStack;
import aries.base.log.Logger;
import aries.base.vm.TraceInfoMethodStack;
import aries.core.field.MethodStackFields;
import aries.lang.BOOL;
import aries.lang.INT;
import aries.lang.LONG;
import aries.lang.STRING;
import aries.lang.TABLE;
import aries.util.LongEnumeration;
import aries.util.LongSet;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MethodStackCache {

    /**
     * ConcurrentHashMap keyed by the method stack key.
     */
    private static final Map<Long, TraceInfoMethodStack> CACHE = new ConcurrentHashMap<Long, TraceInfoMethodStack>();

    /**
     * Created eagerly when the class loads; all data lives in the static CACHE, so any instance
     * would see the same entries.
     */
    private static MethodStackCache instance = new MethodStackCache();

    /**
     * <p>Obtaining an instantiated object.</p>
     *
     * @return aries.base.util.MethodStackCache
     */
    public static MethodStackCache getInstance() {
        return instance;
    }

    /**
     * Obtain ClassLoader information.
     * @param loader ClassLoader
     * @return java.lang.String
     */
    private String toStringForClassLoader(ClassLoader loader) {
        // Builds the loader's class name, an @ and its hash code in hex, e.g. a hashCode of 255
        // gives the suffix @ff; a null loader stands for the bootstrap loader in Java and gets a
        // fixed label instead.
        StringBuilder sb = new StringBuilder();
        if (loader != null) {
            sb.append(loader.getClass().getName())
                    .append("@")
                    .append(
                            Integer.toHexString(
                                    loader.hashCode()
                            )
                    );
        } else {
            sb.append("BootstrapClassLoader");
        }
        return sb.toString();
    }

    /**
     * <p>Determine whether the specified Class information exists.</p>
     * @param className {@link String} java.lang.String
     * @return boolean
     */
    public boolean contain(String className) {
        // True only when some cached entry's getName() equals className exactly; an exception
        // during the lookup is logged and read as false.
        return findCache(className);
    }

    /**
     * Obtain data from the cache.
     *
     * @param key long
     * @return TraceInfoMethodStack
     */
    public TraceInfoMethodStack get(long key) {
        // Direct lookup by numeric key; returns null when no entry has that key.
        return CACHE.get(key);
    }

    /**
     * <p>Obtain monitoring information from the cache.</p>
     *
     * @param targetKey {@link String} java.lang.String
     * @return List of TraceInfoMethodStack
     */
    public List<TraceInfoMethodStack> findListForCache(String targetKey) {
        // The result is a new list holding every entry whose name equals targetKey, empty when
        // nothing matches; a failure on one entry is logged and skipped rather than ending the
        // scan.
        List<TraceInfoMethodStack> list = new CopyOnWriteArrayList<TraceInfoMethodStack>();
        for (Long key: CACHE.keySet()) {
            try {
                // The key set is weakly consistent, so an entry removed after its key was seen
                // comes back null here, hence the null check.
                TraceInfoMethodStack traceInfoMethodStack  = CACHE.get(key);
                if (traceInfoMethodStack != null && traceInfoMethodStack.getName().equals(targetKey)) {
                    list.add(traceInfoMethodStack);
                }
            } catch (Exception exception) {
                Logger.debug("I001", exception);
            }
        }
        return list;
    }

    /**
     * <p>Add Class information.</p>
     *
     * @param target {@link String} java.lang.String
     */
    public void put(String target) {
        List<Class> list;
        // Only the text before the first space is resolved as a class name, e.g. for "pkg.Foo run"
        // JavaAgent is asked for "pkg.Foo", while each entry is still built from the full target
        // string.
        int indexOf = target.indexOf(" ");
        if (indexOf > -1) {
            list = JavaAgent.findClassList(target.substring(0, indexOf));
        } else {
            list = JavaAgent.findClassList(target);
        }
        // findClassList can return several classes; each non-null one gets its own entry labelled
        // with its own loader, so one target can produce several entries.
        for (Class clazz : list) {
            if (clazz != null) {
                TraceInfoMethodStack traceInfoMethodStack = new TraceInfoMethodStack(
                        target,
                        target,
                        toStringForClassLoader(clazz.getClassLoader())
                );
                // Stored under the key the entry carries, so the map key matches the entry's key
                // field, which remove(LongSet) relies on when it removes by
                // traceInfoMethodStack.key.
                CACHE.put(traceInfoMethodStack.key, traceInfoMethodStack);
            }
        }
    }

    /**
     * <p>Delete specified Class information.</p>
     * @param key long
     */

    public void remove(long key) {
        CACHE.remove(key);
    }

    /**
     * <p>Delete specified Class information.</p>
     * @param keys {@link LongSet} aries.util.LongSet
     */
    public void remove(LongSet keys) {
        // A single try covers the whole loop, so an exception on one key stops processing of the
        // keys after it.
        try {
            LongEnumeration longEnumeration = keys.elements();
            while (longEnumeration.hasMoreLong()) {
                // Keys with no cached entry are ignored; the entry is fetched first so it can be
                // reset after it leaves the map.
                TraceInfoMethodStack traceInfoMethodStack = CACHE.get(
                                longEnumeration.nextLong()
                        );
                if (traceInfoMethodStack != null) {
                    // After detaching the entry, its stack flag, stack and remaining state are
                    // reset so a caller still holding it sees it emptied.
                    remove(traceInfoMethodStack.key);
                    traceInfoMethodStack.newStack = false;
                    traceInfoMethodStack.stack = null;
                    traceInfoMethodStack.clear();
                }
            }
        } catch (Exception exception) {
            Logger.debug("I001", exception);
        }
    }

    /**
     * <p>Size of the list from what you are retrieving</p>
     *
     * @return int
     */
    public int size() {
        return CACHE.size();
    }

    /**
     * Clear the list from what you are retrieving
     */
    public void clear() {
        // Drops every entry without resetting it, unlike remove(LongSet).
        CACHE.clear();
    }

    /**
     * Convert list to byte array.
     *
     * @return byte[]
     */
    public byte[] toBytes() {
        return toTABLE().toBytes();
    }

    /**
     * Convert list to TABLE object.
     *
     * @return aries.lang.TABLE
     */
    private TABLE toTABLE() {
        // Cells are filled by position in the order key, time, name, loader, stack, newStack, so
        // that order has to line up with the column names given to the TABLE.
        TABLE table = new TABLE(MethodStackFields.names);
        // total is the map size read before iterating, so it can differ from the number of rows if
        // entries change concurrently or a row fails.
        table.putProperty(
                "total", new INT(CACHE.size())
        );

        for (Long key : CACHE.keySet()) {
            try {
                TraceInfoMethodStack traceInfoMethodStack = CACHE.get(key);
                if (traceInfoMethodStack == null) {
                    continue;
                }

                int row = table.addRow();

                // column advances after each cell and the last cell uses it without incrementing,
                // giving six cells at indexes 0 to 5; a null stack is written as an empty string.
                int column = 0;
                //key
                table.set(
                        row,
                        column++,
                        new LONG(traceInfoMethodStack.key)
                );
                //time
                table.set(
                        row,
                        column++,
                        new LONG(traceInfoMethodStack.time)
                );

                //name
                table.set(
                        row,
                        column++,
                        new STRING(
                                traceInfoMethodStack.getName()
                        )
                );
                // loader
                table.set(
                        row,
                        column++,
                        new STRING(traceInfoMethodStack.getClassLoader())
                );
                //stack
                table.set(
                        row,
                        column++,
                        new STRING(
                                traceInfoMethodStack.stack != null ? ThreadStack.toString(
                                        traceInfoMethodStack.stack
                                ) : ""
                        )
                );
                //newStack
                table.set(
                        row, column,
                        new BOOL(traceInfoMethodStack.newStack)
                );
            } catch (Exception exception) {
                Logger.debug("I001", exception);
            }
        }
        return table;
    }

    /**
     * Mark the specified entries to capture a new thread stack.
     *
     * @param keys {@link LongSet} aries.util.LongSet
     */
    public void newStack(LongSet keys) {
        // Walks the cache rather than keys, so keys with no cached entry are ignored; each
        // matching entry is flagged for a fresh stack and its current stack dropped.
        for (Long key : CACHE.keySet()) {
            try {
                TraceInfoMethodStack traceInfoMethodStack = CACHE.get(key);
                if (traceInfoMethodStack == null) {
                    continue;
                }
                if (keys.contains(traceInfoMethodStack.key)) {
                    traceInfoMethodStack.newStack = true;
                    traceInfoMethodStack.stack = null;
                }
            } catch (Exception exception) {
                Logger.debug("I001", exception);
            }
        }
    }

    /**
     * Remove the thread stack.
     *
     * @param keys {@link LongSet} aries.util.LongSet
     */
    public void removeStack(LongSet keys) {
        // Like newStack but clears the flag as well, leaving matching entries with neither a stack
        // nor a pending request.
        for (Long key : CACHE.keySet()) {
            try {
                TraceInfoMethodStack traceInfoMethodStack = CACHE.get(key);
                if (traceInfoMethodStack == null) {
                    continue;
                }
                if (keys.contains(traceInfoMethodStack.key)) {
                    traceInfoMethodStack.newStack = false;
                    traceInfoMethodStack.stack = null;
                }
            } catch (Exception exception) {
                Logger.debug("I001", exception);
            }
        }
    }

    /**
     * Remove all thread stacks.
     */
    public void removeAllStack() {
        // The same reset as removeStack, applied to every entry; entries themselves stay in the
        // cache.
        for (Long key : CACHE.keySet()) {
            try {
                TraceInfoMethodStack traceInfoMethodStack = CACHE.get(key);
                if (traceInfoMethodStack == null) {
                    continue;
                }
                traceInfoMethodStack.newStack = false;
                traceInfoMethodStack.stack = null;
            } catch (Exception exception) {
                Logger.debug("I001", exception);
            }
        }
    }

    /**
     * Lookup information exists within the cache.
     *
     * @param targetKey {@link String} The Key value that needs to be looked up.
     * @return boolean
     */
    private boolean findCache(String targetKey) {
        // Returns true only when find yields an entry whose name equals targetKey; any exception
        // is logged and reported as false.
        try {
            TraceInfoMethodStack traceInfoMethodStack = find(targetKey);
            if (traceInfoMethodStack == null) {
                return false;
            } else if (traceInfoMethodStack.getName().equals(targetKey)) {
                return true;
            }
        } catch (Exception exception) {
            Logger.debug("I001", exception);
        }
        return false;
    }

    /**
     * <p>Find the specified Class information from the traversal cache.</p>
     * @param targetKey {@link String} java.lang.String
     * @return TraceInfoMethodStack
     */
    public TraceInfoMethodStack find(String targetKey) {
        // Linear scan over all entries returning the first name match in the map's unspecified
        // iteration order, or null when none matches; a null targetKey matches nothing because
        // equals(null) is false.
        for (Long key: CACHE.keySet()) {
            try {
                TraceInfoMethodStack traceInfoMethodStack  = CACHE.get(key);
                if (traceInfoMethodStack == null) {
                    continue;
                }
                if (traceInfoMethodStack.getName().equals(targetKey)){
                    return traceInfoMethodStack;
                }
            } catch (Exception exception) {
                Logger.debug("I001", exception);
            }
        }
        return null;
    }
}
