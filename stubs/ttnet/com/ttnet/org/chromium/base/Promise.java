// Stand-in for TTNet's bundled Chromium Promise: only the step that hands a value to a callback.
package com.ttnet.org.chromium.base;

public class Promise {

    @SuppressWarnings("unchecked")
    public static void b(Callback callback, Object value) {
        callback.onResult(value);
    }
}
