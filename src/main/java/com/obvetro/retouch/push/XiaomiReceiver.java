/*
 * Receives command results and notification events through PushMessageReceiver callbacks, calling
 * the superclass first in each and logging through GuideLog. Both command callbacks read the
 * command name and its argument list the same way, and for a successful register command the first
 * argument is the registration id. Only onReceiveRegisterResult hands that id to PushTokenStore,
 * so onCommandResult logs the id but never stores it.
 */
package com.obvetro.retouch.push;

import android.content.Context;

import com.obvetro.retouch.ui.view.guideview.GuideLog;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import pushtoken.PushTokenStore;

import java.util.List;

public class XiaomiReceiver extends PushMessageReceiver {

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        GuideLog.log("小米推送 - onCommandResult ");

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The first argument is taken only when the list is non-null and non-empty, so cmdArg
        // stays null for a missing or empty argument list.
        String cmdArg = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if (arguments != null && arguments.size() > 1) {
            String cmdArg2 = arguments.get(1);
        }

        // The string literals sit on the left of equals so a null command falls through every
        // branch without throwing; a result code of 0 marks success.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                GuideLog.log("小米推送 - onCommandResult:mRegId = " + cmdArg);
            }

        } else if ("set-alias".equals(command)) {

            message.getResultCode();

        } else if ("unset-alias".equals(command)) {

            message.getResultCode();

        } else if ("subscribe-topic".equals(command)) {

            message.getResultCode();

        } else if ("unsubscibe-topic".equals(command)) {

            message.getResultCode();

        } else if ("accept-time".equals(command)) {
            message.getResultCode();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        // Notification arrival and click are only logged, with the title, content and the
        // message's toString, after the base handler has run.
        GuideLog.log("小米推送 - 收到了推送消息：" + "title = " + message.getTitle() + ", cotent = " + message.getContent() + ", ex = " + message.toString());

    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        GuideLog.log("小米推送 - 用户点击了消息：" + "title = " + message.getTitle() + ", cotent = " + message.getContent() + ", ex = " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        GuideLog.log("小米推送 - onReceiveRegisterResult ");

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if (arguments != null && arguments.size() > 1) {
            String cmdArg2 = arguments.get(1);
        }

        if ("register".equals(command)) {

            // Only a register command with result code 0 reaches saveToken, which receives the
            // first command argument as the token.
            if (message.getResultCode() == 0L) {
                GuideLog.log("小米推送 - onReceiveRegisterResult:mRegId = " + cmdArg1);
                PushTokenStore.saveToken(cmdArg1);
            }
        }

    }
}
