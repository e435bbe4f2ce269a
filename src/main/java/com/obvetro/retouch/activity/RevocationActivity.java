/*
 * Shows instructions that name this app, and opens the app's system details settings page when
 * btn_go is tapped; the layout is handed to BaseTopbarActivity through getContentLayoutId.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.ai.state.ToastHelper;

import com.obvetro.retouch.R;

public class RevocationActivity extends BaseTopbarActivity{

    @Override
    public final int getContentLayoutId() {
        return R.layout.act_revocation;
    }

    @Override
    public void onClick(View v) {
        // Each click goes to the base class first, then btn_go is handled here.
        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_go : {
                String packageName = this.getPackageName();
                this.getString(R.string.app_name);
                // 打开本应用的系统详情设置页
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", packageName, null));
                    // A negative request code means no result is returned to this activity.
                    startActivityForResult(intent, -1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.showToast(getString(R.string.apiutil_cannot_open_app_detail));
                }
                break;
            }
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        ((TextView) findViewById(R.id.tv_hint2)).setText("2、在应用程序管理中心找到“"+getString(R.string.app_name)+"”");
        findViewById(R.id.btn_go).setOnClickListener(this);
    }
}
