package app.push.job;

import java.util.LinkedList;

/**
 * 有界日志（存储最近 100 条）
 */
public final class BoundedLog {

    public LinkedList<Entry> entries = new LinkedList<>();

    public final synchronized void add(final Object payload) {
        entries.add(new Entry(payload));
        // Adding first and then trimming keeps at most 100 entries, always dropping the oldest.
        if (100 < entries.size()) {
            entries.removeFirst();
        }
    }

    public static final class Entry {

        public static final BoundedLog log = new BoundedLog();
        public final int category;
        // 日志内容（支持任意对象）
        public final Object value;

        public Entry(Object value) {
            super();
            category = 0;
            this.value = value;
        }

    }
}
