/*
 * Consumer that appends each accepted string to the list given at construction, for example as a
 * forEach target.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class StringCollector implements Consumer<String> {
    public final List target;

    public StringCollector(ArrayList arrayList) {
        this.target = arrayList;
    }

    @Override 
    public void accept(String value) {
        this.target.add(value);
    }
}
