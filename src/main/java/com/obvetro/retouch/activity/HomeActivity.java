/*
 * Home screen that sends taps on feature icons and cards to their screens, asks for the privacy
 * agreement on first launch, requests the camera, phone-state and storage permissions, and exits
 * on a second back press. onCreate wires every listener, then either shows the agreement dialog or
 * asks for permissions directly. On both paths it then queues a user-info load on the shared
 * executor. lastBackPressTime is the only state, and it carries over between onBackPressed calls.
 */
package com.obvetro.retouch.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import androidx.fragment.app.ActivityAndLevelHelpers;
import app.activity.listeners.AgreementDialogCallback;
import app.activity.listeners.FinishActivityTask;
import app.activity.listeners.NoopTask;
import app.activity.listeners.UserInfoLoadTask;
import app.ai.state.TaskExecutor;
import app.dialogs.WarningDialog;
import app.core.ImageUtils;
import app.core.PermissionManager;
import app.core.AppPrefs;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.RepairAmpActivity;
import com.obvetro.retouch.activity.repair.RepairCartoonActivity;
import com.obvetro.retouch.activity.repair.RepairColourActivity;
import com.obvetro.retouch.activity.repair.RepairMotionActivity;
import com.obvetro.retouch.activity.repair.RepairRestoreActivity;
import com.obvetro.retouch.activity.repair.RepairStyleActivity;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starting at 0 means the first back press always lands outside the 3000 ms window, so it
     * shows the hint instead of exiting.
     */
    public long lastBackPressTime = 0;

    /**
     * Static entry that forwards to requestPermissions on the given activity; a null activity
     * throws here.
     */
    public static void requestPermissionsFor(HomeActivity activity) {
        activity.requestPermissions();
    }

    public final void requestPermissions() {
        String[] requiredPermissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };

        // The request is made only when the check fails; if it passes, nothing happens and no task
        // runs.
        if (!ImageUtils.hasPermissions(this, requiredPermissions))
        {
            // Request code 100 and the two tasks are handed to PermissionManager, which decides
            // when each of them runs.
            PermissionManager.request(this, 100, null,
                    new NoopTask(this), new FinishActivityTask(this), requiredPermissions);
        }
    }

    @Override
    public void onBackPressed() {
        // Presses at 10,000 ms and then 12,500 ms differ by 2,500, which is under 3000, so the
        // activity finishes. A press at 14,000 ms after one at 10,000 ms differs by 4,000, so only
        // the hint shows.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime < 3000) { // 3秒内点击第二次
            finish();
        } else {
            // Each press that does not exit restarts the window from its own time.
            lastBackPressTime = currentTime;
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Each icon and its card share a case through fall-through, so both open the same screen;
        // ids without a case do nothing.
        switch (v.getId()) {
            case R.id.iv_user:{
                ActivityAndLevelHelpers.openActivity(this, UserActivity.class);
            }
            break;
            case R.id.iv_pay:{
                ActivityAndLevelHelpers.openActivity(this, PayActivity.class);
            }
            break;
            case R.id.iv_history:{
                ActivityAndLevelHelpers.openActivity(this, HistoryActivity.class);
            }
            break;
            case R.id.iv_amp:
            case R.id.ctl_amp:
            {
                ActivityAndLevelHelpers.openActivity(this, RepairAmpActivity.class);
            }
            break;
            case R.id.iv_aichange:
            case R.id.ctl_aichange:
            {
                ActivityAndLevelHelpers.openActivity(this, RepairStyleActivity.class);
            }
            break;
            case R.id.iv_alive:
            case R.id.ctl_alive:
            {
                ActivityAndLevelHelpers.openActivity(this, RepairMotionActivity.class);
            }
            break;
            case R.id.iv_carton:
            case R.id.ctl_carton:
            {
                ActivityAndLevelHelpers.openActivity(this, RepairCartoonActivity.class);
            }
            break;
            case R.id.iv_repair:
            case R.id.ctl_repair:
            {
                ActivityAndLevelHelpers.openActivity(this, RepairRestoreActivity.class);
            }
            break;
            case R.id.iv_colour:
            case R.id.ctl_colour:
            {
                ActivityAndLevelHelpers.openActivity(this, RepairColourActivity.class);
            }
            break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundleData) {
        super.onCreate(bundleData);
        // The layout must be set before the findViewById calls below, or they find no views and
        // setOnClickListener throws.
        setContentView(R.layout.act_home);

        findViewById(R.id.iv_pay).setOnClickListener(this);
        findViewById(R.id.iv_user).setOnClickListener(this);
        findViewById(R.id.iv_history).setOnClickListener(this);

        findViewById(R.id.iv_repair).setOnClickListener(this);
        findViewById(R.id.ctl_repair).setOnClickListener(this);

        findViewById(R.id.iv_colour).setOnClickListener(this);
        findViewById(R.id.ctl_colour).setOnClickListener(this);

        findViewById(R.id.iv_amp).setOnClickListener(this);
        findViewById(R.id.ctl_amp).setOnClickListener(this);

        findViewById(R.id.iv_aichange).setOnClickListener(this);
        findViewById(R.id.ctl_aichange).setOnClickListener(this);

        findViewById(R.id.iv_alive).setOnClickListener(this);
        findViewById(R.id.ctl_alive).setOnClickListener(this);

        findViewById(R.id.iv_carton).setOnClickListener(this);
        findViewById(R.id.ctl_carton).setOnClickListener(this);

        // While the agreement flag is unset, only the dialog is shown and the permission request
        // here is skipped; the user-info task is queued either way.
        if (!AppPrefs.getInstance().getBoolean("KEY_BOL_ACCEPT_AGREEMENT")) {
            WarningDialog warningDialog = new WarningDialog(this, getString(R.string.warning_privacy_hint), "", getString(R.string.warning_agree), getString(R.string.warning_not_use_now));
            warningDialog.setDialogOptions(false, false, false);
            warningDialog.setPrivacyText(this);
            warningDialog.setMessageCentered(false);
            // The callback is attached before show so the dialog already has it when it first
            // appears.
            warningDialog.callback = new AgreementDialogCallback(this);
            warningDialog.show();
        }
        else {
            requestPermissions();
        }

        // 用异步任务
        TaskExecutor.getInstance().executor.execute(new UserInfoLoadTask(this));
    }

}
