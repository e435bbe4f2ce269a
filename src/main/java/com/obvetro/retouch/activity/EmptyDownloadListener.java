/*
 * A DownloadManager listener whose start, progress, success and failure callbacks all do nothing,
 * for downloads whose outcome needs no reaction.
 */
package com.obvetro.retouch.activity;

import app.util.DownloadManager;

public final class EmptyDownloadListener implements DownloadManager.DownloadListener
{
	public final void downloadProgress(
			long progress,
			long total)
	{
	}

	public final void downloadStart(long total)
	{
	}

	public final void downloadSuc(
			String url, String path)
	{
	}

	public final void downloadFail(
			String url, String error)
	{
	}
}
