package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obvetro.retouch.R;

/**
 * Tip shown before a photo is added to a wedding template: the import button hands the pick to
 * the listener (selectBig), the close button cancels. Both close the tip.
 */
public final class TipDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    public final DialogPickListener listener;
    public final Button importButton;

    public TipDialog(Context context, DialogPickListener listener) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.dialog_tip);
        importButton = findViewById(R.id.btn_import);
        importButton.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.btn_import) {
            listener.selectBig();
        } else {
            listener.cancel();
        }
    }

    /**
     * The choices a tip can report.
     */
    public interface DialogPickListener {
        void cancel();

        void selectCamera();

        void selectAlbum();

        void selectBig();

        void selectMidd();

        void selectSmail();

        void delete(int position);
    }
}
