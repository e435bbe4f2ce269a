/*
 * Runnable that sends one crash report string to the remote log endpoint through RemoteApi; a
 * TaskException from the upload is printed and not rethrown.
 */
package com.obvetro.retouch.client;

import app.ai.state.TaskException;

import app.util.RemoteApi;

public final class CrashLogUploader implements Runnable {

    public final String message;

    @Override
    public final void run() {
        try {
            RemoteApi.getInstance();
            String crashLog = this.message;

            RemoteApi.uploadLog(crashLog);
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }

    public CrashLogUploader(String message) {
        this.message = message;
    }
}
