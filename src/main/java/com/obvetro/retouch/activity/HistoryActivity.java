package com.obvetro.retouch.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.data.RetouchDao;
import com.obvetro.retouch.model.RepairedPIC;
import app.dialogs.HistoryAdapter;

import com.obvetro.retouch.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseTopbarActivity {

	/**
	 * Each inner list holds a run of consecutive history items of one day (createTime_format); the
	 * adapter is built over this same list, so it sees no later changes unless they are made to it.
	 */
	public List<List<RepairedPIC>> groups=new ArrayList<List<RepairedPIC>>();
	@Override
	public int getContentLayoutId() {
		return R.layout.act_history;
	}
	@Override
	public void onClick(View v) {
		if (v == closeButton) {
			finish();
		}
		switch (v.getId()) {
			case R.id.tv_base_right:
			{
				// With no groups the button does nothing, so selection mode can only be entered
				// when there is something to select.
				if(groups.size()>0){
					if(adapter.selectionMode){
						adapter.selectionMode=false;
						adapter.notifyDataSetChanged();
						getRightTextView().setText("管理");
						// Selections are saved only when leaving selection mode, after the adapter
						// has already been redrawn in normal mode.
						adapter.saveSelected();
					}else{
						adapter.selectionMode=true;
						adapter.notifyDataSetChanged();
						getRightTextView().setText("完成");
					}
				}
			}
			break;
		}
	}
	
	public RecyclerView recyclerView;
	public HistoryAdapter adapter;
	public TextView emptyView;
	@Override
	public void onCreate(@Nullable Bundle bundleData) {
		super.onCreate(bundleData);
		initTopbar();
		List<RepairedPIC> list1=RetouchDao.getInstance().getHistoryItems();
		List<RepairedPIC> items=new ArrayList<RepairedPIC>();
		// consecutive items with the same key form one group
		for (int i = 0; i < list1.size() ; i++) {
			if (i==0) {
				items.add(list1.get(i));
				groups.add(items);
			}else {
				// Only neighbours are compared, so equal keys that are not adjacent make separate
				// groups: keys A, A, B, A give three groups of sizes 2, 1 and 1. A null day
				// on any item after the first throws here.
				if (list1.get(i-1).getCreateTime_format().equals(list1.get(i).getCreateTime_format())) {
					items.add(list1.get(i));
				}else {
					items=new ArrayList<RepairedPIC>();
					items.add(list1.get(i));
					groups.add(items);
				}
			}
		}
		recyclerView=findViewById(R.id.recyclerView_history);
		emptyView=findViewById(R.id.tv_nodatas);
		// An empty history shows only the empty view; the adapter is still attached below either
		// way.
		if (groups.size()>0) {
			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}else {
			recyclerView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		  getTitleView().setText("历史记录");
		  getTitleView().setVisibility(View.VISIBLE);
		  getRightTextView().setText("管理");
		  getRightTextView().setVisibility(View.VISIBLE);
		  getRightTextView().setOnClickListener(this);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		adapter = new HistoryAdapter(this ,groups);
		recyclerView.setAdapter(adapter);

	}
	
}
