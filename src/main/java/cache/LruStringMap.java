package cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * String map that holds at most {@value #MAX_SIZE} entries and drops the eldest one beyond that.
 */
public final class LruStringMap extends LinkedHashMap<String, String> {
    /**
     * Order comes from the default LinkedHashMap constructor, which is insertion order, so reads
     * and re-putting an existing key never move an entry.
     */
    private static final int MAX_SIZE = 100;

    @Override
    public final boolean removeEldestEntry(final Map.Entry<String, String> eldest) {
        // This runs after every put. The 101st distinct key evicts the earliest inserted one, so
        // size settles at 100.
        return size() > MAX_SIZE;
    }
}
