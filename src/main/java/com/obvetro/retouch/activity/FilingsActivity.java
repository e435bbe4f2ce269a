/*
 * Static screen that opens a fixed public web address in an external viewer when tv_hint9 is
 * tapped, and closes when the close icon is tapped.
 */
package com.obvetro.retouch.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obvetro.retouch.R;

public class FilingsActivity extends BaseActivity {

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_filings);

        TextView hint9 = findViewById(R.id.tv_hint9);
        hint9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://beian.miit.gov.cn/"));
                // The intent is started only if some installed app can handle it, so a device
                // without one ignores the tap instead of throwing.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.iv_base_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing goes through onBackPressed, so it behaves like the system back key.
                onBackPressed();
            }
        });
    }
}
