package com.obvetro.retouch.activity.repair.draw;

import android.content.Intent;
import android.view.View;

/**
 * Draw item click listener implementation.
 */

public final class PrilaTecItemClickListener implements View.OnClickListener {

    public final PrilaTecItemAdapter adapter;
    public final NewPrilaTecModelItem item;

    @Override
    public void onClick(final View v) {
        // The callback must be a PrilaTecActivity or this cast throws ClassCastException.
        PrilaTecActivity activity = (PrilaTecActivity) adapter.groupListener;
        NewPrilaTecModelItem prilaTecPic = item;
        // These two types open PrilaTecDesActivity and all others open NewPrilaTecDesActivity,
        // both with the item under "BEAN".
        if ("拥抱".equals(prilaTecPic.getType()) || "穿越融合".equals(prilaTecPic.getType())) {
            Intent intent = new Intent(activity, PrilaTecDesActivity.class);
            intent.putExtra("BEAN", prilaTecPic);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity, NewPrilaTecDesActivity.class);
            intent.putExtra("BEAN", prilaTecPic);
            activity.startActivity(intent);

        }
    }

    public PrilaTecItemClickListener(final PrilaTecItemAdapter adapter, final NewPrilaTecModelItem item) {
        this.adapter = adapter;
        this.item = item;
    }
}
