/*
 * Orders SellPackage items by ascending showOrder; with orders 1 and 3, compare returns -2, so the
 * first sorts before the second. Both arguments must be SellPackage, or the cast throws.
 */
package com.obvetro.retouch.activity;

import com.obvetro.retouch.model.SellPackage;

import java.util.Comparator;

/**
 * ShowOrderComparator
 * 作用：按 showOrder 升序排列 SellPackage 的比较器
 */
public final class ShowOrderComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        SellPackage sellPackage1 = (SellPackage) o1;
        SellPackage sellPackage2 = (SellPackage) o2;
        return sellPackage1.getShowOrder() - sellPackage2.getShowOrder();
    }
}
