/*
 * Guide screen listing repair functions in four categories. They are built in onCreate as
 * StrategyBean objects and shown as a vertical list whose rows each hold a grid of that category's
 * functions. StrategyTypeAdapter binds one row per category and gives it a FunctionAdapter over
 * the category's items and id, and each function cell gets a StrategyItemClickListener.
 * setResultAndFinish sends parentId and functionId back to the caller with RESULT_OK. Opening the
 * screen reports a click event on TaskExecutor.
 */
package com.obvetro.retouch.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obvetro.retouch.R;
import com.obvetro.retouch.client.RetouchApp;
import com.obvetro.retouch.model.StrategyBean;

import app.ai.state.AppState;
import app.ai.state.TaskExecutor;
import app.util.AiApiClient;

import java.util.ArrayList;
import java.util.List;

public class StrategyNewActivity extends AppCompatActivity implements View.OnClickListener  {

    /**
     * Raw list of StrategyBean categories that StrategyTypeAdapter reads for its rows; onCreate
     * replaces it with the list it builds.
     */
    public ArrayList strategyTypes = new ArrayList();
    public RecyclerView strategyRecycler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The report runs on TaskExecutor so that it does not run on the main thread while the
        // screen is created.
        TaskExecutor.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                AiApiClient.getInstance().reportClickEvent("[点击]-照片修复攻略大全");
            }
        });
        setContentView(com.obvetro.retouch.R.layout.activity_strategynew);

        // A local list with the same name as the field is filled here and assigned to the field
        // once all categories are built.
        ArrayList strategyTypes = new ArrayList();
        ArrayList itemlist = new ArrayList();
        // Each category gets an id from 1 to 4, which FunctionAdapter keeps as typeId. The
        // function ids are 18, 2, 3, 4, 6, 7, 8 and 9 in build order.
        StrategyBean strategyBean = new StrategyBean();
        StrategyBean.Bean sb3 = new StrategyBean.Bean();
        strategyBean.setTypeName("高级修复");
        strategyBean.setId(1);
        // The Pro entry is added only when hdProSwitch is 1, so the first category holds either
        // one or two functions.
        if(AppState.hdProSwitch == 1) {
            sb3.setFunctionName("高清修复Pro"); sb3.setFunctionId(18);
            sb3.setIcon(R.mipmap.iv_magic_pro_repair_noselect);
            itemlist.add(sb3);
        }
        // sb3 is replaced before each add, so every list entry is its own object. When the Pro
        // entry is skipped, the first Bean is dropped without being used.
        sb3 = new StrategyBean.Bean();
        sb3.setFunctionName("动态修复"); sb3.setFunctionId(2);
        sb3.setIcon(R.mipmap.iv_torvara_repair_no_select);
        itemlist.add(sb3);

        strategyBean.setItems(itemlist);
        strategyTypes.add(strategyBean);

        strategyBean = new StrategyBean();
        itemlist = new ArrayList();
        strategyBean.setTypeName("基础修复");
        strategyBean.setId(2);
        sb3 = new StrategyBean.Bean();
        sb3.setFunctionName("柔和修复"); sb3.setFunctionId(3);
        sb3.setIcon(R.mipmap.iv_general_repair2_no_select);
        itemlist.add(sb3);
        sb3 = new StrategyBean.Bean();
        sb3.setFunctionName("强效修复"); sb3.setFunctionId(4);
        sb3.setIcon(R.mipmap.iv_general_repair1_no_select);
        itemlist.add(sb3);

        strategyBean.setItems(itemlist);
        strategyTypes.add(strategyBean);

        strategyBean = new StrategyBean();
        itemlist = new ArrayList();
        strategyBean.setTypeName("脸部精修");
        strategyBean.setId(3);
        sb3 = new StrategyBean.Bean();
        sb3.setFunctionName("深度强修"); sb3.setFunctionId(6);
        sb3.setIcon(R.mipmap.iv_depth_no_select);
        itemlist.add(sb3);
        sb3 = new StrategyBean.Bean();
        sb3.setFunctionName("轻度微修"); sb3.setFunctionId(7);
        sb3.setIcon(R.mipmap.iv_slight_no_select);
        itemlist.add(sb3);

        strategyBean.setItems(itemlist);
        strategyTypes.add(strategyBean);


        strategyBean = new StrategyBean();
        itemlist = new ArrayList();
        strategyBean.setTypeName("划痕专修");
        strategyBean.setId(4);
        sb3 = new StrategyBean.Bean();
        sb3.setFunctionName("智能浅修"); sb3.setFunctionId(8);
        sb3.setIcon(R.mipmap.iv_automatic1_no_select);
        itemlist.add(sb3);
        sb3 = new StrategyBean.Bean();
        sb3.setFunctionName("智能深修"); sb3.setFunctionId(9);
        sb3.setIcon(R.mipmap.iv_automatic2_no_select);
        itemlist.add(sb3);

        strategyBean.setItems(itemlist);
        strategyTypes.add(strategyBean);

        // The field must hold the list before setAdapter, because the adapter reads strategyTypes
        // for its count and rows.
        this.strategyTypes = strategyTypes;

        this.strategyRecycler = ((RecyclerView)findViewById(com.obvetro.retouch.R.id.recy_strategy));
        this.findViewById(com.obvetro.retouch.R.id.iv_back).setOnClickListener(this);
        // The outer list is vertical and not reversed; the grid inside each row gets its own
        // layout manager when the row is bound.
        LinearLayoutManager strategyManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        strategyRecycler.setLayoutManager(strategyManager);
        this.strategyRecycler.setAdapter(new StrategyTypeAdapter());
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume makes this activity the app-wide appContext, replacing whatever activity set
        // it before.
        RetouchApp.appContext = this;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.obvetro.retouch.R.id.iv_back) {
            finish();
        }
    }

    /**
     * The extras are put on the intent that started this activity and returned as its result, so
     * the caller receives parentId and functionId with RESULT_OK.
     */
    public static void setResultAndFinish(StrategyNewActivity strategyNewActivity, int parentFunId, int functionId) {
        Intent intent = strategyNewActivity.getIntent();
        intent.putExtra("parentId", parentFunId);
        intent.putExtra("functionId", functionId);
        // 设置返回结果并结束活动
        strategyNewActivity.setResult(Activity.RESULT_OK, intent);
        strategyNewActivity.finish();
    }

    public final class StrategyTypeAdapter extends RecyclerView.Adapter<TypeViewHolder> {

        @Override
        public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(StrategyNewActivity.this).inflate(com.obvetro.retouch.R.layout.paintings_item_layout2, parent, false);
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(TypeViewHolder holder, int position) {
            // position indexes strategyTypes directly, so row 0 is the advanced category with id
            // 1.
            StrategyBean item = ((StrategyBean)((strategyTypes)).get(position));
            holder.titleText.setText(item.getTypeName());
            // A new grid manager and FunctionAdapter are made on every bind, so a recycled row
            // never keeps the previous category's items.
            GridLayoutManager layoutManager = new NonScrollableGridLayoutManager();
            layoutManager.setSpanSizeLookup(new TwoColumnSpanLookup());
            RecyclerView recycler = holder.functionRecycler;
            recycler.setLayoutManager(layoutManager);
            recycler.setAdapter(StrategyNewActivity.this.new FunctionAdapter(item.getItems(), item.getId()));
        }

        @Override
        public int getItemCount() {
            // This is four with the list built in onCreate.
            return strategyTypes.size();
        }
    }

    public final class TypeViewHolder extends RecyclerView.ViewHolder{

        public final RecyclerView functionRecycler;
        public final TextView titleText;
        public TypeViewHolder(View V) {
            super(V);
            this.titleText = (TextView) V.findViewById(com.obvetro.retouch.R.id.tv_titl);
            ConstraintLayout cl = (ConstraintLayout)V.findViewById(com.obvetro.retouch.R.id.cli_label2);
            this.functionRecycler = (RecyclerView)V.findViewById(com.obvetro.retouch.R.id.recycler_function);
        }
    }

    public final class FunctionViewHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView nameText;

        public final View rootView;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            this.icon = (ImageView) itemView.findViewById(R.id.iv);
            this.nameText = (TextView) itemView.findViewById(R.id.tv);
        }
    }

    public final class FunctionAdapter extends RecyclerView.Adapter<FunctionViewHolder> {
        /**
         * Exposes the enclosing activity to code that holds the adapter, such as the click
         * listener that receives it.
         */
        public final StrategyNewActivity activity = StrategyNewActivity.this;

        public final List<StrategyBean.Bean> items;
        /**
         * Id of the category this grid belongs to, taken from StrategyBean.getId when its row is
         * bound.
         */
        public int typeId = 0;

        public FunctionAdapter(List<StrategyBean.Bean> items, int typeId) {
            this.items = items;
            this.typeId = typeId;
        }

        @Override
        public FunctionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(StrategyNewActivity.this).inflate(R.layout.strategy_item, parent, false);
            return new FunctionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FunctionViewHolder holder, int position) {
            StrategyBean.Bean item = items.get(position);
            holder.icon.setImageResource(item.getIcon());
            holder.nameText.setText(item.getFunctionName());
            // A new listener is made on each bind from this adapter and the Bean, so a recycled
            // cell acts on the item it now shows.
            StrategyItemClickListener fl = new StrategyItemClickListener(this, item);
            holder.rootView.setOnClickListener(fl);
        }

        @Override
        public int getItemCount() {
            // Two, or one for the first category when the Pro entry is left out.
            return items.size();
        }
    }
}
