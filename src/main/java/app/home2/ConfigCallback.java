/*
 * Ignores the result string and exits the app; onResume passes it to the login hint dialog.
 */
package app.home2;

import com.obvetro.retouch.client.RetouchApp;

import app.ai.state.StringCallback;

public final class ConfigCallback implements StringCallback {

	@Override
	public final void onResult(String result) { RetouchApp.instance.exitApp(); }
}
