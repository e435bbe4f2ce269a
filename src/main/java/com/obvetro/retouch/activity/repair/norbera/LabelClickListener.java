package com.obvetro.retouch.activity.repair.norbera;

import android.view.View;

/**
 * Appends the clicked label to the activity's description input.
 */
public final class LabelClickListener implements View.OnClickListener {

    public final LabelAdapter adapter;
    public final int position;

    public LabelClickListener(LabelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        String value = adapter.labels.get(position);
        LabelAdapter.LabelInputListener labelInputListener = adapter.listener;
        // The adapter's listener must be a NorbeRaActivity; any other type throws
        // ClassCastException here.
        NorbeRaActivity norbeRaActivity = (NorbeRaActivity) labelInputListener;
        String logString = norbeRaActivity.describeInput.getText().toString();
        // 获取最后一个字符
        boolean isEndWithPunctuation = true;
        // Empty text gets no comma. \p{Punct} matches only ASCII punctuation, so "，" is listed
        // too: "sunny，" + "smile" gives "sunny，smile", while "sunny" + "smile" gives "sunny,smile".
        if (logString != null && !logString.isEmpty()) {
            char lastCharacter = logString.charAt(logString.length() - 1);
            // 检查最后一个字符是否为标点符号
            isEndWithPunctuation = String.valueOf(lastCharacter).matches("[\\p{Punct}，]");
        }
        // 如果最后一个字符不是标点符号 插入逗号分割
        if (isEndWithPunctuation) norbeRaActivity.describeInput.setText(norbeRaActivity.describeInput.getText().toString() + value);
        else norbeRaActivity.describeInput.setText(norbeRaActivity.describeInput.getText().toString() + "," + value);
    }
    
}
