/*
 * Implements DownloadManager.DownloadListener with all four callbacks empty, for callers that must
 * supply a listener but ignore download progress and outcome.
 */
package com.obvetro.retouch.activity.repair.restore;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener
{
    @Override
    public final void downloadProgress(long progress, long max)
    {
    }

    @Override
    public final void downloadStart(long max)
    {
    }

    @Override
    public final void downloadSuc(String path, String url)
    {
    }

    @Override
    public final void downloadFail(String error, String url)
    {
    }
}
