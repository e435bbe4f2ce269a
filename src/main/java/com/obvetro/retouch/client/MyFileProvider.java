/*
 * Extends the AndroidX FileProvider unchanged, so the app has its own provider subclass.
 */
package com.obvetro.retouch.client;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
