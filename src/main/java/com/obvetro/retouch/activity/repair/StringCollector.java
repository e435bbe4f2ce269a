/*
 * A Consumer that casts each accepted value to String and appends it to the list given at
 * construction. The kind field sets the rule: kinds 0 and 1 add every value, including empty
 * strings, and any other kind skips empty strings. A value that is not a String throws
 * ClassCastException at the cast.
 */
package com.obvetro.retouch.activity.repair;

import com.obvetro.retouch.activity.repair.cartoon.RepairNewCartoonActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class StringCollector implements Consumer {

    public final int kind;
    public final List items;

    public StringCollector(int kind, ArrayList items) {
        this.kind = kind;
        this.items = items;
    }

    @Override
    public final void accept(Object object) {
        switch (this.kind) {
            case 0: {
                List list = this.items;
                String title = (String) object;

                int defaultValue = RepairCartoon2Activity.DEFAULT_VALUE;
                list.add(title);
                break;
            }
            case 1: {
                List list = this.items;
                String title = (String) object;

                int defaultIndex = RepairNewCartoonActivity.defaultIndex;
                list.add(title);
                break;
            }
            default: {
                String title = (String) object;
                // In this branch a null value throws NullPointerException, whereas kinds 0 and 1
                // add null to the list as it is.
                if (!title.isEmpty()) {
                    this.items.add(title);
                }
                break;
            }
        }
    }
}
