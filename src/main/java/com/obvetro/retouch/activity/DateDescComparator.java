/*
 * Orders Gif objects newest first by their creation time: a later time sorts before an earlier
 * one, and equal times compare as zero.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.model.Gif;

import java.util.Comparator;

public final class DateDescComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        Gif gif1 = (Gif) o1;
        Gif gif2 = (Gif) o2;

        long diff = gif1.getCreateTime() - gif2.getCreateTime();

        if (diff > 0) {
            return -1;
        } else if (diff < 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
