/*
 * Empty marker interface, usable only within its own library group.
 */
package app.swipe;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface Dismissible {
}
