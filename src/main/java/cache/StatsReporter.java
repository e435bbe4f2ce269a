/*
 * Formats a traffic stats object's one-way time and total size as a small JSON string and stores
 * it per context key in one shared map, which LruStringMap caps at 100 entries by dropping the
 * eldest insertion.
 */
package cache;

import anet.channel.util.StringUtils;

import netstat.TrafficStats;

import java.util.Collections;
import java.util.Map;

/**
 * Keeps the latest one-way time and total size recorded per key, as a JSON string.
 */
public final class StatsReporter {

    public static final class SingletonHolder {
        public static final StatsReporter instance = new StatsReporter();
    }

    /**
     * Wrapped so each put is synchronized, and the eviction check runs inside that same put once
     * the size passes 100.
     */
    public final Map<String, String> cache = Collections.synchronizedMap(new LruStringMap());

    public void record(final String context, final TrafficStats stats) {
        // Blank keys are dropped, so no entry is stored for them.
        if (StringUtils.isBlank(context)) {
            return;
        }
        final StringBuilder sb = new StringBuilder(48);
        sb.append("{\"oneWayTime\" : ").append(stats.oneWayTime).append(", \"totalSize\" : ")
                .append(stats.totalSize).append("}");
        cache.put(context, sb.toString());
    }
}
