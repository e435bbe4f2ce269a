/*
 * Submits a TaskExecutor job that fetches the current user by id through AiApiClient.loginUserById
 * and stores the result in AppState.user. Any exception, including one from getCurrentUser, is
 * printed and logged with the prefix "异常：", leaving AppState unchanged. run() returns as soon as
 * the job is queued.
 */
package com.obvetro.retouch.activity.repair;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.user.UserHelper;
import app.util.AiApiClient;

import com.obvetro.retouch.model.User;

public final class LoadUserRunnable2 implements Runnable {

   public final void run() {
       TaskExecutor.getInstance().submit(new Runnable() {
           @Override
           public void run() {
               try {
                   // 获取用户信息
                   User user = AiApiClient.getInstance().loginUserById(UserHelper.getCurrentUser().getId());
                   AppState.getInstance().user = user;
               } catch (Exception e) {
                   e.printStackTrace();
                   androidx.activity.result.LogAndStringHelpers.logException(e, new StringBuilder("异常："));
               }
           }
       });
   }
}
