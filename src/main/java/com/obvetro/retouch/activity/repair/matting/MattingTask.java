/*
 * Runnable that startMatting submits to TaskExecutor. It starts one AI image generation from the
 * chosen template bean and the source file path, and routes every progress and result event to
 * MattingTaskCallback.
 */
package com.obvetro.retouch.activity.repair.matting;

import com.obvetro.retouch.model.EliminateBean;

import app.user.AiTaskLauncher;

public final class MattingTask implements Runnable {
    public final MattingActivity activity;
    public final EliminateBean bean;
    public final String path;

    public MattingTask(MattingActivity activity, EliminateBean bean, String path) {
        this.activity = activity;
        this.bean = bean;
        this.path = path;
    }

    @Override
    public final void run() {
        // Only the bean's show info, prompt, model id and the path vary; all other arguments are
        // fixed for this screen.
        AiTaskLauncher.getInstance().startImageGeneration(true,
                activity,
                bean.getShowInfo(),
                bean.getPrompt(),
                path,
                0,
                true,
                0.5D,
                bean.getModelId(),
                "AI换背景", "",
                false,
                false,
                false,
                1,
                54,
                new MattingTaskCallback(this));
    }
}
