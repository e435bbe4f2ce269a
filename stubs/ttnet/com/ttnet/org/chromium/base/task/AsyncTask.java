// Stand-in for TTNet's bundled Chromium AsyncTask: only the step that delivers a result.
package com.ttnet.org.chromium.base.task;

public abstract class AsyncTask<Result> {

    protected void onPostExecute(Result result) {
    }

    @SuppressWarnings("unchecked")
    public static void b(AsyncTask task, Object result) {
        task.onPostExecute(result);
    }
}
