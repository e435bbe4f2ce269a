// Stand-in for TTNet's bundled Chromium base Callback.
package com.ttnet.org.chromium.base;

public interface Callback<T> {
    void onResult(T result);
}
