/*
 * Adds every accepted object to the list given to the constructor; the list is kept by reference,
 * so callers see each addition.
 */
package app.repair.result;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Appends each consumed item to a list.
 */
public final class ListAddConsumer implements Consumer {
    public final List list;

    public ListAddConsumer(ArrayList list) {
        this.list = list;
    }

    @Override
    public final void accept(Object item) {
        list.add(item);
    }
}
