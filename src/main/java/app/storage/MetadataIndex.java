/*
 * Keeps either offset-ordered entries or a case-insensitive string map in one Object field, chosen
 * by the constructor. findIndex, getOffset, getEntriesAt and getLength cast store to long[].
 * keyIterator, hasKey, getValue and putValue cast it to TreeMap. An instance must be used only
 * through the set that matches how it was built, or the cast throws ClassCastException. In offset
 * mode, entries[i] pairs with offsets[i].
 */
package app.storage;

import metadata.MetadataEntry;
import metadata.MetadataSource;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import datasource.DataSourceUtils;

import keyed.KeyedSource;

/**
 * 元数据源
 * 带时间数组构造时按时间查找条目；无参构造时作为大小写不敏感的键值表
 */
public class MetadataIndex implements MetadataSource, KeyedSource {

    public MetadataEntry[] entries; // 与时间数组一一对应的条目
    public final Object store;      // 时间数组（long[]）或键值表（TreeMap）

    /**
     * 以条目和对应的时间数组构造
     */
    public MetadataIndex(
            MetadataEntry[] entries,
            long[] offsets
    ) {
        this.entries = entries;
        this.store = offsets;
    }

    @Override
    public final int findIndex(
            long joinPointOffset
    ) {
        // 在时间数组中查找给定时间之后的索引，超出范围返回 -1
        Object offsets = store;
        int idx = DataSourceUtils.binarySearchCeil(
                ((long[])offsets),
                joinPointOffset,
                false,
                false
        );
        // Any result at or past the array length is reported as -1.
        return idx >=
                ((long[])offsets).length ? -1 : idx;
    }

    @Override
    public final long getOffset(int i) {
        // The index must satisfy 0 ≤ i < offsets.length, and both bounds are checked before the
        // read.
        androidx.collection.ColorAndCheckHelpers.checkArgument(i >= 0);
        Object offsets = store;
        androidx.collection.ColorAndCheckHelpers.checkArgument(i < ((long[])offsets).length);
        return ((long[])offsets)[i];
    }

    /**
     * The returned list is immutable on both paths, and entries must be at least as long as the
     * offsets for the found index to be valid.
     */
    @Override
    public final List getEntriesAt(
            long offset
    ) {
        // 通过二分查找定位给定时间之前的元素
        int idx = DataSourceUtils.binarySearchFloor(
                (long[])store,
                offset,
                false
        );
        // 找到且条目不为空时返回该条目，否则返回空列表
        return idx != -1 && entries[idx] != null
                ? Collections.singletonList(entries[idx])
                : Collections
                .emptyList();
    }

    // 无参构造使用大小写不敏感的TreeMap
    public MetadataIndex() {
        // With CASE_INSENSITIVE_ORDER, "Key" and "KEY" are one entry: a later put replaces the
        // value but keeps the first spelling as the key. Null keys throw NullPointerException with
        // this comparator.
        store = new TreeMap<>(
                String.CASE_INSENSITIVE_ORDER
        );
    }

    // 返回所有键
    @Override
    public final Iterator keyIterator() {
        // Keys come out sorted case-insensitively, and the unmodifiable wrapper makes
        // Iterator.remove throw UnsupportedOperationException.
        Set set = ((TreeMap)store).keySet();
        // 返回不可修改的键集合的迭代器
        return Collections
                .unmodifiableSet(set)
                .iterator();
    }

    // 检查是否包含该键
    @Override
    public final boolean hasKey(String key) {
        return ((TreeMap)store).containsKey(key);
    }

    // 返回内容
    @Override
    public final byte[] getContent() {
        return (byte[]) (Object) entries;
    }

    // 时间数组长度
    @Override
    public final int getLength() {
        return ((long[])store).length;
    }

    // 根据键获取值，不存在时返回空字符串
    @Override
    public final String getValue(String key) {
        String value = (String)
                ((TreeMap)store).get(key);
        // A missing key reads as an empty string, so hasKey is the way to tell absence apart from
        // a stored empty value.
        return value == null ? "" : value;
    }

    // 存储键值对
    public final void putValue(
            String key,
            String value
    ) {
        ((TreeMap)store).put(key, value);
    }

}
