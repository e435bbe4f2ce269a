/*
 * Passes the tapped home function's typeId to the adapter's FunctionClickCallback.
 */
package app.adapter;

import android.view.View;

import com.obvetro.retouch.model.NewHomeFunction;

public final class NewHomeFunctionClickListener implements View.OnClickListener {
    public final HomeFunctionAdapter adapter;
    public final NewHomeFunction.Bean bean;

    public NewHomeFunctionClickListener(HomeFunctionAdapter adapter, NewHomeFunction.Bean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public final void onClick(View view) {
        // The callback must be non-null, since it is dereferenced on every tap.
        this.adapter.callback.onTypeSelected(this.bean.getTypeId());
    }
}
