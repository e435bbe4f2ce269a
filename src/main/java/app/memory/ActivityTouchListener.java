/*
 * Routes touch events for two memory screens through one listener class, picked by the type number
 * given at construction. Type 0 feeds the postcard preview's gesture detector. Any other value
 * closes the memory editor's color picker when it is showing.
 */
package app.memory;

import android.view.MotionEvent;
import android.view.View;

import com.obvetro.retouch.activity.repair.memory.PostcardActivity;
import com.obvetro.retouch.activity.repair.memory.TimeMemoryActivity;
import com.obvetro.retouch.mvp.BaseMvpActivity;

public final class ActivityTouchListener implements View.OnTouchListener {

    // 外部类对象，表示activity的指针
    public final BaseMvpActivity activity;
    // 选择回调类型
    public final int type;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final int index = this.type;
        // 取出外部类对象
        BaseMvpActivity activity_obj = this.activity;
        switch (index) {
            // Type 0 needs a PostcardActivity, or the cast throws ClassCastException. The
            // detector's result decides whether the view consumes the touch.
            case 0: // 明信片预览界面中，触屏事件的监听器
                // 把触摸事件交给手势检测器处理
                return ((PostcardActivity) activity_obj).gestureDetector.onTouchEvent(event);
            // Every type other than 0 lands here, so the activity must then be a
            // TimeMemoryActivity.
            default: // 记忆编辑界面中的触屏回调
                TimeMemoryActivity time_memory_obj = (TimeMemoryActivity) activity_obj;
                // 如果颜色选择器卡片可见
                if (time_memory_obj.colorPickerCard.getVisibility() == View.VISIBLE) {
                    time_memory_obj.colorPickerCard.setVisibility(View.GONE);
                }
                // Returning false leaves the touch unconsumed, so a tap that hides the picker is
                // still handled normally by the view.
                return false;
        }
    }

    public ActivityTouchListener(BaseMvpActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
}
