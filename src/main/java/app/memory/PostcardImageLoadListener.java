/*
 * Listens to a Glide image load for the postcard. On success it posts a DeferredActionTask with
 * code 2 to the photo view, so that task runs later on the UI thread. Failure does nothing.
 */
package app.memory;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.obvetro.retouch.activity.repair.memory.PostcardActivity;

import app.brain.callbacks2.DeferredActionTask;

public final class PostcardImageLoadListener implements RequestListener {

    // 外部类对象，表示activity的指针
    public final PostcardActivity activity;

    @Override // 加载失败时的回调
    public final boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        return false;
    }

    @Override // 当图片已准好，等待显示时的回调
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        Drawable drawable = (Drawable) resource;
        // 把一个Runnable投递到消息队列 等待主线程空闲时 再执行它
        this.activity.photo.post( new DeferredActionTask(this, 2));
        // Returning false from both callbacks lets Glide carry on with its default handling, such
        // as putting the image into the target.
        return false;
    }

    public PostcardImageLoadListener(PostcardActivity activity) {
        this.activity = activity;
    }
}
