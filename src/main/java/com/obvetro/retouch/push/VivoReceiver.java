/*
 * Subclasses OpenClientPushMessageReceiver without adding members, so every behavior is inherited.
 */
package com.obvetro.retouch.push;

import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class VivoReceiver extends OpenClientPushMessageReceiver {

}
