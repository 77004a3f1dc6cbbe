/*
 * Keeps a map capped in size: after a put takes the size past maxSize, the oldest inserted entry
 * is removed.
 */
package com.welrivel.mobile.utilities;

import java.util.LinkedHashMap;
import java.util.Map;

public class FifoHashMap<Tkey, TValue> extends
        LinkedHashMap<Tkey, TValue> {
	private static final long serialVersionUID = -3817654518711617839L;
    private int maxSize;

    public FifoHashMap(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setCapacity(int capacity) {
        maxSize = capacity;
    }

    public int getCapacity() {
        return this.maxSize;
    }

    /**
     * Called after each insertion and removes at most one eldest entry, so with capacity 2 and
     * keys a, b, putting c drops a.
     */
    protected boolean removeEldestEntry(Map.Entry<Tkey, TValue> eldest) {
        return size() > this.maxSize;
    }
}
