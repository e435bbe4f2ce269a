/*
 * Receives the request code, result code and data of an activity result passed on to it.
 */
package app.home2;

import android.content.Intent;

public interface ActivityResultHandler {
    void handleActivityResult(int requestCode, int resultCode, Intent data);
}
