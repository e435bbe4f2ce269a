/*
 * Shows an intro page for the AI drawing feature. Either top-bar control goes back. The start
 * button opens InspirationActivity, but only once write access to external storage has been
 * granted.
 */
package com.obvetro.retouch.activity.repair;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.BaseActivity;
import com.obvetro.retouch.activity.repair.inspiration.InspirationActivity;

import app.user.PermissionUtils;

public class Txt2PicPreviewActivity extends BaseActivity  implements View.OnClickListener  {
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWhiteStatusBar();
        setContentView(R.layout.act_txt2pic_preview);
        ((TextView) findViewById(R.id.tv_title)).setText("AI绘画");

        findViewById(R.id.ctl_top_left).setOnClickListener(this);
        findViewById(R.id.ctl_top_right).setOnClickListener(this);
        findViewById(R.id.tv_start).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // The back and start checks are separate ifs, which works because each view id matches at
        // most one of them.
        if (view.getId() == R.id.ctl_top_left || view.getId() == R.id.ctl_top_right) {
            onBackPressed();
        }
        if (view.getId() == R.id.tv_start) {
            String promissionMess = "AI绘画功能需要读取您的文件存储权限";

            // Without the permission the request is made and the method returns, so
            // InspirationActivity opens only on a tap made after the permission is held.
            if (!PermissionUtils.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                PermissionUtils.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, promissionMess);
                return;
            }
            Intent intent = new Intent(this, InspirationActivity.class);
            startActivity(intent);
        }
    }
}
