/*
 * Consumer that appends each accepted object to the list passed to its constructor; the field
 * holds that same list reference, so the caller sees every addition.
 */
package calrevex;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class ListCollector implements Consumer {
  public final List items;
  public ListCollector(ArrayList items) {
    this.items = items;
  }

  @Override
  public void accept(Object o) {
    items.add(o);
  }
}
