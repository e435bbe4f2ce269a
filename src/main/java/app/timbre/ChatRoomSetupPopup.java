/*
 * Shows a full-window settings popup for a chat room. It has switches for screen mode and
 * auto-play, fields for the video record's title, snapshot and age and for the AI name, buttons to
 * pick a head or background image, and a clear-history action. The switches write their changes
 * right away through GenderCheckListener and AutoPlayCheckListener. The text edits are saved only
 * in dismiss, by comparing them with originalInfo and originalAiInfo. Every action goes to the
 * host, cast to ChatRoomActivity.
 */
package app.timbre;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;
import com.makeramen.roundedimageview.RoundedImageView;

import app.chat.BlessingVideoInfo;
import app.chat.VideoRecord;
import app.data.RetouchDao;

public final class ChatRoomSetupPopup extends PopupWindow implements View.OnClickListener {
    public final Host host;
    public final Activity activity;
    public final View contentView;
    public final View rightView;
    public final EditText ageInput;
    public final EditText snapshotInput;
    public final EditText aiNameInput;
    public final EditText tagInput;
    public final TextView lengthText;
    public final RoundedImageView headImage;
    public final RoundedImageView bgImage;
    public final TextView genderText;
    /**
     * Null unless assigned from outside; while null, dismiss skips the title, snapshot and age
     * save entirely.
     */
    public VideoRecord originalInfo;
    /**
     * Null unless assigned from outside; while null, dismiss skips the AI name save.
     */
    public BlessingVideoInfo originalAiInfo;

    public interface Host {
    }

    /**
     * The head and background buttons share the same album menu. The only difference is
     * imageTarget, which records which button opened it: 0 for head and 1 for background.
     */
    @Override
    public void onClick(View v) {
        Host host = this.host;
        switch (v.getId()) {
            default:
                break;
            // Closing through this view runs the overridden dismiss, so pending edits are saved
            // here too.
            case R.id.right_view:
                if (isShowing()) {
                    dismiss();
                }
                break;
            case R.id.tv_clear:
                ((ChatRoomActivity) host).clearChatHistory();
                break;
            case R.id.cl_head_add:
                ChatRoomActivity chatRoomActivity = (ChatRoomActivity) host;
                chatRoomActivity.imageTarget = 0;
                chatRoomActivity.albumMenu.show(chatRoomActivity.rootView);
                break;
            case R.id.cl_bg_add:
                ChatRoomActivity chatRoomActivity1 = (ChatRoomActivity) host;
                chatRoomActivity1.imageTarget = 1;
                chatRoomActivity1.albumMenu.show(chatRoomActivity1.rootView);
                break;
        }
    }

    /**
     * A screenMode or autoPlayMode of exactly 1 shows the matching switch as on; any other value
     * shows it as off.
     */
    public ChatRoomSetupPopup(Activity activity, Host host, int screenMode, int autoPlayMode) {
        this.activity = activity;
        this.host = host;

        View view = View.inflate(activity, R.layout.pop_chat_room_set_up, null);
        this.contentView = view;
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);

        this.ageInput = (EditText) view.findViewById(R.id.et_age);
        this.rightView = view.findViewById(R.id.right_view);
        // Despite its variable name, this switch is bound to switch_screen and gets the
        // GenderCheckListener, which writes the CHAT_SCREEN preference.
        Switch genderSwitch = (Switch) view.findViewById(R.id.switch_screen);
        Switch autoPlaySwitch = (Switch) view.findViewById(R.id.switch_active);
        this.tagInput = (EditText) view.findViewById(R.id.et_tag);
        this.snapshotInput = (EditText) view.findViewById(R.id.et_snapshot);
        this.genderText = (TextView) view.findViewById(R.id.tv_gender);
        this.aiNameInput = (EditText) view.findViewById(R.id.et_ai_name);
        this.headImage = (RoundedImageView) view.findViewById(R.id.touchImageView_head);
        this.bgImage = (RoundedImageView) view.findViewById(R.id.touchImageView_bg);
        ImageView headAdd = (ImageView) view.findViewById(R.id.touchImageView_add);
        ImageView bgAdd = (ImageView) view.findViewById(R.id.touchImageView_bg_add);
        ConstraintLayout headAddBtn = (ConstraintLayout) view.findViewById(R.id.cl_head_add);
        ConstraintLayout rootLayout = (ConstraintLayout) view.findViewById(R.id.rootView);
        TextView clearButton = (TextView) view.findViewById(R.id.tv_clear);
        ConstraintLayout bgAddBtn = (ConstraintLayout) view.findViewById(R.id.cl_bg_add);
        TextView len = (TextView) view.findViewById(R.id.tv_length);
        this.lengthText = len;
        rightView.setOnClickListener(this);
        headAddBtn.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        bgAddBtn.setOnClickListener(this);
        // The initial states are set before the listeners are attached. This way setting them does
        // not fire the listeners and rewrite the preferences or activity fields.
        genderSwitch.setChecked(screenMode == 1);
        autoPlaySwitch.setChecked(autoPlayMode == 1);
        genderSwitch.setOnCheckedChangeListener(new GenderCheckListener(host));
        autoPlaySwitch.setOnCheckedChangeListener(new AutoPlayCheckListener(host));
        snapshotInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // The counter shows the raw length, spaces included, unless the text is only
            // whitespace. For example, "  ab " shows "5/100", while "   " shows "0/100". Nothing
            // here enforces the 100.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString();
                if (!text.trim().isEmpty()) {
                    lengthText.setText(text.length() + "/100");
                } else {
                    lengthText.setText("0/100");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Saves edits before closing. The record is updated only if the title, snapshot or age differs
     * from originalInfo, and the AI name only if it differs from originalAiInfo. Then the window
     * alpha is restored.
     */
    @Override
    public void dismiss() {
        VideoRecord record = this.originalInfo;
        Host host = this.host;
        if (record != null) {
            String title = tagInput.getText().toString();
            String snap = snapshotInput.getText().toString();
            String ageStr = ageInput.getText().toString();
            int age;
            try {
                // An empty age counts as 30, and unparsable text keeps the original length, so bad
                // input never forces an update by itself. For example, an empty field with an
                // original length of 25 gives 30, which differs and triggers a save.
                age = Integer.parseInt(ageStr.isEmpty() ? "30" : ageStr);
            } catch (NumberFormatException e) {
                age = this.originalInfo.length;
            }
            if (!this.originalInfo.title.equals(title) || !this.originalInfo.preview.equals(snap) || this.originalInfo.length != age) {
                VideoRecord orig = this.originalInfo;
                String aiName = orig.path;
                ChatRoomActivity activity = (ChatRoomActivity) host;
                // Reuses the original record's path and the current AI role's sort order; only the
                // title, age and snapshot come from the form.
                activity.createOrUpdateUser(activity.aiRole.sortOrder, age, title, aiName, snap, false);
            }
        }

        BlessingVideoInfo aiInfo = this.originalAiInfo;
        if (aiInfo != null) {
            String name = aiNameInput.getText().toString();
            // The name is compared against originalAiInfo, but avatar and background are taken
            // from the activity's current aiRole.
            if (!aiInfo.name.equals(name)) {
                ChatRoomActivity activity = (ChatRoomActivity) host;
                RetouchDao dao = RetouchDao.getInstance();
                BlessingVideoInfo current = activity.aiRole;
                dao.saveChatAi(0, name, current.cover, current.path);
                activity.aiRole.name = name;
                activity.titleText.setText(name);
            }
        }

        Activity act = activity;
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = 1.0F;
        act.getWindow().setAttributes(lp);
        // The base dismiss runs last, after all saves and the alpha reset.
        super.dismiss();
    }
}
