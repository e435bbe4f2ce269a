/*
 * Builds the daily brain-training menu. The constructor fills mList with four categories of
 * training functions, each with an id and an icon, and initViews turns that into a horizontal row
 * of category tabs and a two-column grid of every function. Item clicks go to listener objects
 * built with this activity, and openFunction maps a function id to the difficulty screen for that
 * game. The brain-age badge reads the age stored by the test screen in the "brain_age_test"
 * preferences and is refreshed on every resume.
 */
package com.obvetro.retouch.activity.repair.brain;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.task.BlankPresenter;

import app.mvp.BasePresenter;

import app.adapter2.BrainFunctionAdapter;
import app.adapter2.TitleAdapter;

import app.brain.actions.ViewClickDispatcher;
import app.brain.actions.ActionClickListener;
import app.brain.actions.TrainingEventListener;
import app.brain.actions.TrainingStateListener;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.ClickDispatchListener;
import com.obvetro.retouch.activity.repair.brain.function.ChimpanzeeTestDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.ColorReactionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DevilCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.DontTapWhiteDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.FormulaDecompositionDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.HandEyeCoordinationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MarkTraceDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.MathCalculationDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.NumberMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.NumberPuzzleDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.PrecisionAimDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.ReactionTimeDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.SchulteGridDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.VisualMemoryDifficultyActivity;
import com.obvetro.retouch.activity.repair.brain.function.WordMemoryDifficultyActivity;
import com.obvetro.retouch.model.BrainTrainingBean;
import com.obvetro.retouch.mvp.BaseMvpActivity;

import java.util.ArrayList;

import app.user.UserHelper;

public class BrainTrainingActivity extends BaseMvpActivity {

    public ConstraintLayout topRightLayout;
    public ConstraintLayout topLeftLayout;
    public TextView titleView;
    public RecyclerView titleRecycler;
    public RecyclerView recyclerView;
    public TitleAdapter titleAdapter;
    public BrainFunctionAdapter adapter;
    public TextView brainAgeNumber;
    public TextView brainAgeUnit;

    /**
     * Built once in the constructor; the grid adapter keeps this same list as its categories
     * rather than a copy.
     */
    public final ArrayList<BrainTrainingBean> mList = new ArrayList<>();
    /**
     * Tab labels: index 0 is "全部", and index i for i ≥ 1 is the title of mList element i − 1.
     */
    public final ArrayList<String> titles = new ArrayList<>();

    public BrainTrainingActivity() {
        // Only resource ids are stored and nothing is loaded, so this works in the constructor
        // before the activity is attached to a context. Every id set here must have a matching
        // case in openFunction.
        BrainTrainingBean bean = new BrainTrainingBean();
        bean.setTitle("反应类");
        ArrayList<BrainTrainingBean.BrainTrainingFunction> list = new ArrayList<>();
        BrainTrainingBean.BrainTrainingFunction function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(1);
        function.setName("色彩反应");
        function.setRes(R.mipmap.color_reaction_new_icon);
        // setFree is called only here, on the first function; none of the other functions call it.
        function.setFree(true);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(2);
        function.setName("别踩白块");
        function.setRes(R.mipmap.white_tiles_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(3);
        function.setName("反应测试");
        function.setRes(R.mipmap.reaction_test_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(4);
        function.setName("瞄准测试");
        function.setRes(R.mipmap.precision_aim_new_icon);
        list.add(function);
        bean.setFunctions(list);
        mList.add(bean);

        bean = new BrainTrainingBean();
        bean.setTitle("记忆类");
        list = new ArrayList<>();
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(5);
        function.setName("数字记忆");
        function.setRes(R.mipmap.number_memory_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(6);
        function.setName("词汇记忆");
        function.setRes(R.mipmap.word_memory_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(7);
        function.setName("视觉记忆");
        function.setRes(R.mipmap.visual_memory_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(8);
        function.setName("标记溯源");
        function.setRes(R.mipmap.mark_trace_new_icon);
        list.add(function);
        bean.setFunctions(list);
        mList.add(bean);

        bean = new BrainTrainingBean();
        bean.setTitle("专注类");
        list = new ArrayList<>();
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(9);
        function.setName("舒尔特方格");
        function.setRes(R.mipmap.schulte_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(10);
        function.setName("黑猩猩测试");
        function.setRes(R.mipmap.chimp_test_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(11);
        function.setName("手眼协调");
        function.setRes(R.mipmap.hand_eye_coordination_new_icon);
        list.add(function);
        bean.setFunctions(list);
        mList.add(bean);

        bean = new BrainTrainingBean();
        bean.setTitle("计算力");
        list = new ArrayList<>();
        function = new BrainTrainingBean.BrainTrainingFunction();
        // In this category ids run 15, 12, 13, 14, so list order rather than id order places 魔鬼计算
        // first in the category and twelfth in the flat grid.
        function.setId(15);
        function.setName("魔鬼计算");
        function.setRes(R.mipmap.ic_devil_calculation);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(12);
        function.setName("速算能手");
        function.setRes(R.mipmap.math_calculation_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(13);
        function.setName("数式拆解");
        function.setRes(R.mipmap.formula_decomposition_new_icon);
        list.add(function);
        function = new BrainTrainingBean.BrainTrainingFunction();
        function.setId(14);
        function.setName("十刻突围");
        function.setRes(R.mipmap.number_puzzle_new_icon);
        list.add(function);
        bean.setFunctions(list);
        mList.add(bean);
    }

    @Override
    public final BasePresenter createPresenter() {
        return new BlankPresenter(0);
    }

    @Override
    public final void initViews() {
        // These views and brain_age_display are used without null checks, so the layout must
        // contain them; btn_brain_age_test is optional.
        topRightLayout = findViewById(R.id.ctl_top_right);
        topLeftLayout = findViewById(R.id.ctl_top_left);
        titleView = findViewById(R.id.tv_title);
        titleRecycler = findViewById(R.id.recycler_title);
        recyclerView = findViewById(R.id.recycler_function);
        brainAgeNumber = findViewById(R.id.brain_age_number);
        brainAgeUnit = findViewById(R.id.brain_age_unit);
        titleView.setText("每日脑锻炼");
        // Both top corners share the same kind of dispatcher, built with code 2.
        topRightLayout.setOnClickListener(new ClickDispatchListener(this, 2));
        topLeftLayout.setOnClickListener(new ClickDispatchListener(this, 2));

        View btnTest = findViewById(R.id.btn_brain_age_test);
        if (btnTest != null) {
            btnTest.setOnClickListener(new ViewClickDispatcher(this, 1));
        }

        LinearLayout brainAgeDisplay = findViewById(R.id.brain_age_display);
        brainAgeDisplay.setOnClickListener(new ActionClickListener(this, 1));

        // The badge is filled here when the screen is first built and again from onResume.
        refreshBrainAge();

        titles.add("全部");
        for (BrainTrainingBean bean : mList) {
            titles.add(bean.getTitle());
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        titleRecycler.setLayoutManager(linearLayoutManager);
        titleRecycler.setItemAnimator(null);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip a full relayout on updates.
        titleRecycler.setHasFixedSize(true);

        titleAdapter = new TitleAdapter(this, new TrainingEventListener(this));
        // This assigns the field directly, so the adapter shares the titles list; it is notified
        // before setAdapter attaches it.
        titleAdapter.titles = titles;
        titleAdapter.notifyDataSetChanged();
        titleRecycler.setAdapter(titleAdapter);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BrainFunctionAdapter(this, new TrainingStateListener(this));
        // categories keeps the mList reference. functions is a separate flat list of the same function
        // objects.
        adapter.categories = mList;
        // 将各分类下的功能展开为一个列表
        adapter.functions.clear();
        for (BrainTrainingBean bean : adapter.categories) {
            adapter.functions.addAll(bean.getFunctions());
        }
        adapter.notifyDataSetChanged();
        // A cache of 20 is larger than the 15 functions, so every item view scrolled off screen
        // can be kept and reattached without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 刷新脑龄显示
     */
    public final void refreshBrainAge() {
        // This guard covers a call made before initViews has found the views.
        if (brainAgeNumber == null) return;
        SharedPreferences prefs = getSharedPreferences("brain_age_test", MODE_PRIVATE);
        int brainAge = prefs.getInt("brain_age", -1);
        // The test screen clamps stored ages to 15..80, so any saved age passes this check; the -1
        // default means no test has been finished.
        if (brainAge > 0) {
            boolean isVip = UserHelper.isVip();
            // Non-VIP users still see that a test was finished, but get "??" in place of the
            // number; both branches use 42 sp, so the badge keeps the same size.
            if (isVip) {
                brainAgeNumber.setText(String.valueOf(brainAge));
                brainAgeNumber.setTextSize(42);
            } else {
                brainAgeNumber.setText("??");
                brainAgeNumber.setTextSize(42);
            }
            if (brainAgeUnit != null) {
                brainAgeUnit.setText("岁");
                brainAgeUnit.setVisibility(View.VISIBLE);
            }
        } else {
            // The longer label uses 28 sp, and the unit view is GONE, so it takes no space.
            brainAgeNumber.setText("未检测");
            brainAgeNumber.setTextSize(28);
            if (brainAgeUnit != null) {
                brainAgeUnit.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        refreshBrainAge();
        // Every item is rebound on each resume, so anything the adapter reads at bind time is
        // redrawn. The null check covers a resume before the adapter exists.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Being static, this takes the activity as a parameter instead of using this. Ids 1–15 match
     * the constructor, and any other id starts nothing.
     */
    public static void openFunction(BrainTrainingActivity activity, int functionId) {
        switch (functionId) {
            case 1:
                activity.startActivity(new Intent(activity, ColorReactionDifficultyActivity.class));
                break;
            case 2:
                activity.startActivity(new Intent(activity, DontTapWhiteDifficultyActivity.class));
                break;
            case 3:
                activity.startActivity(new Intent(activity, ReactionTimeDifficultyActivity.class));
                break;
            case 4:
                activity.startActivity(new Intent(activity, PrecisionAimDifficultyActivity.class));
                break;
            case 5:
                activity.startActivity(new Intent(activity, NumberMemoryDifficultyActivity.class));
                break;
            case 6:
                activity.startActivity(new Intent(activity, WordMemoryDifficultyActivity.class));
                break;
            case 7:
                activity.startActivity(new Intent(activity, VisualMemoryDifficultyActivity.class));
                break;
            case 8:
                activity.startActivity(new Intent(activity, MarkTraceDifficultyActivity.class));
                break;
            case 9:
                activity.startActivity(new Intent(activity, SchulteGridDifficultyActivity.class));
                break;
            case 10:
                activity.startActivity(new Intent(activity, ChimpanzeeTestDifficultyActivity.class));
                break;
            case 11:
                activity.startActivity(new Intent(activity, HandEyeCoordinationDifficultyActivity.class));
                break;
            case 12:
                activity.startActivity(new Intent(activity, MathCalculationDifficultyActivity.class));
                break;
            case 13:
                activity.startActivity(new Intent(activity, FormulaDecompositionDifficultyActivity.class));
                break;
            case 14:
                activity.startActivity(new Intent(activity, NumberPuzzleDifficultyActivity.class));
                break;
            case 15:
                activity.startActivity(new Intent(activity, DevilCalculationDifficultyActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_brain_training;
    }


}
