/*
 * Adds to a_2 one method that takes and returns a boolean, limited to library and subclass use.
 */
package refresh.api;

import androidx.annotation.RestrictTo;

import refresh.api.a_2;

public interface Toggleable extends a_2 {
    @RestrictTo({RestrictTo.Scope.LIBRARY, RestrictTo.Scope.LIBRARY_GROUP, RestrictTo.Scope.SUBCLASSES})
    boolean accept(boolean flag);
}
