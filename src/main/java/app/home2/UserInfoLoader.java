/*
 * Sends a renew order on a worker thread and reports the outcome to UserFragment's restoreHandler
 * as a message code. Code 0 carries the server's reason when the response code is non-zero. Code 2
 * follows a successful save of the returned user. Code 1 covers an empty response, a TaskException
 * or malformed JSON. On success, the obj string updates the current user, or a new User when none
 * is stored, and is saved with the raw string.
 */
package app.home2;

import android.os.Message;
import android.text.TextUtils;

import com.obvetro.retouch.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import app.ai.state.TaskException;
import app.user.UserHelper;
import app.util.AiApiClient;

public final class UserInfoLoader implements Runnable {
    public final UserFragment owner;
    public final String requestData;

    public UserInfoLoader(UserFragment fragment, String renewBody) {
        this.owner = fragment;
        this.requestData = renewBody;
    }

    @Override
    public final void run() {
        UserFragment fragment = owner;
        try {
            String response = AiApiClient.getInstance().renewOrder(requestData);
            if (TextUtils.isEmpty(response)) {
                fragment.restoreHandler.sendEmptyMessage(1);
            } else {
                JSONObject json = new JSONObject(response);
                // Example: a response with code 3 and reason "x" sends what 0 with obj "x". A
                // response with code 0 takes the save branch. A response missing code throws
                // JSONException and ends as what 1.
                if (json.getInt("code") != 0) {
                    // obtainMessage takes a Message from the shared pool, already targeted at
                    // restoreHandler, so sendMessage delivers it there.
                    Message msg = fragment.restoreHandler.obtainMessage();
                    msg.what = 0;
                    msg.obj = json.getString("reason");
                    fragment.restoreHandler.sendMessage(msg);
                } else {
                    User user = UserHelper.getCurrentUser();
                    if (user == null) {
                        // The fresh User is filled entirely from the obj string by resolve before
                        // being saved.
                        user = new User();
                    }
                    user.resolve(json.getString("obj"));
                    UserHelper.saveUser(user, json.getString("obj"));
                    fragment.restoreHandler.sendEmptyMessage(2);
                }
            }
        } catch (TaskException | JSONException e) {
            e.printStackTrace();
            fragment.restoreHandler.sendEmptyMessage(1);
        }
    }
}
