/*
 * Fetches the diamond records from the API client on the calling thread and parses the JSON array
 * into history beans with Gson. It then switches to the UI thread and shows either the history
 * list with the new items or the empty-record icon and text. A TaskException only prints and
 * toasts a failure message.
 */
package com.obvetro.retouch.activity;

import android.view.View;

import com.google.gson.Gson;
import com.obvetro.retouch.activity.repair.torvara.TorvaRaHistoryBean;

import app.adapter.TorvaRaHistoryAdapter;
import app.ai.state.TaskException;
import app.ai.state.ToastHelper;
import app.util.AiApiClient;

import java.util.List;

public final class DiamondsHistoryLoadTask implements Runnable
{
	public final DiamondsHistoryActivity activity;
	public DiamondsHistoryLoadTask(DiamondsHistoryActivity activity) { this.activity = activity; }

	@Override
	public void run()
	{
		try {
			String result = AiApiClient.getInstance().getDiamondRecords();
			// An empty body or a literal empty array skips both parsing and the UI update, so the
			// views keep their current state.
			if (!result.isEmpty() && !"[]".equals(result)) {
				Gson gson = new Gson();
				// The TypeToken subclass keeps the generic element type, so Gson builds
				// TorvaRaHistoryBean objects instead of plain maps.
				final List<TorvaRaHistoryBean> fetchedList = gson.fromJson(result, new TorvaRaHistoryTypeToken().getType());

				this.activity.runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						DiamondsHistoryActivity a = DiamondsHistoryLoadTask.this.activity;
						if (!fetchedList.isEmpty()) {
							a.recordIcon.setVisibility(View.GONE);
							a.recordView.setVisibility(View.GONE);
							a.historyList.setVisibility(View.VISIBLE);
							TorvaRaHistoryAdapter adapter = a.historyAdapter;
							// The adapter's list is replaced as a whole, not appended to, before
							// the adapter is notified.
							adapter.items = fetchedList;
							adapter.notifyDataSetChanged();
						}
						else {
							a.recordIcon.setVisibility(View.VISIBLE);
							a.recordView.setVisibility(View.VISIBLE);
							a.historyList.setVisibility(View.GONE);
						}
					}
				});
			}
		}
		catch (TaskException e) {
			System.out.println("获取失败");
			ToastHelper.showToast("获取失败");
		}
	}
}
