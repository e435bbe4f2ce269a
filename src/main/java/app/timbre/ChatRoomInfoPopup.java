/*
 * Shows a full-window popup where the user picks a gender and enters age, career, hobby and free
 * text before starting a chat. Tapping the start button builds an intro string from the non-empty
 * fields, parses the age and hands age, gender and intro to the owning ChatRoomActivity. Tags are
 * shown in a flow layout, and tapping one appends it to the hobby field through TagSelectListener.
 * Dismissing restores the window alpha and closes the activity if it still has no user.
 */
package app.timbre;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvetro.retouch.R;
import com.obvetro.retouch.activity.repair.chat.ChatRoomActivity;
import com.obvetro.retouch.activity.repair.chat.flow.FlowLayout;

import app.ai.state.ToastHelper;
import app.chat.grid.ArrayGridAdapter;

public final class ChatRoomInfoPopup extends PopupWindow implements View.OnClickListener {
    public final Activity activity;
    public final View contentView;
    public final ConstraintLayout maleButton;
    public final ConstraintLayout femaleButton;
    public final EditText ageInput;
    public final EditText hobbyInput;
    public final EditText careerInput;
    public final EditText otherInput;
    /**
     * Tag labels shared with TagSelectListener, which indexes into this array with the position of
     * the tapped tag.
     */
    public final String[] tags;
    /**
     * The owner is cast to ChatRoomActivity in onClick and dismiss, so it must be that activity.
     */
    public final Owner owner;

    public interface Owner {
    }

    /**
     * Keeps exactly one of the two gender buttons selected; onClick later reads only
     * maleButton.isSelected() to decide the gender.
     */
    public void selectGender(boolean isMale) {
        ConstraintLayout male = maleButton;
        ConstraintLayout female = femaleButton;
        if (isMale) {
            male.setSelected(true);
            female.setSelected(false);
        } else {
            male.setSelected(false);
            female.setSelected(true);
        }
    }

    /**
     * Dispatches on the view id: the female and male containers switch the selection, and the
     * start button builds the intro and hands it on. Any other id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id != R.id.cl_female) {
            if (id != R.id.cl_male) {
                if (id == R.id.tv_start) {
                    // Picks one of two fixed gender strings by the male button's state. Because
                    // the constructor selects male, the male string is the default.
                    String gender = maleButton.isSelected() ? "\u7537" : "\u5973";
                    StringBuilder intro = new StringBuilder();
                    String career = careerInput.getText().toString().trim();
                    String hobby = hobbyInput.getText().toString().trim();
                    String other = otherInput.getText().toString().trim();
                    String ageStr = ageInput.getText().toString().trim();
                    // Only the career segment has no leading separator, so an empty career leaves
                    // the intro starting with ";". For example, career empty, hobby "music" and
                    // other empty gives ";" plus the hobby label plus "music".
                    if (!career.isEmpty()) {
                        intro.append("\u804c\u4e1a\uff1a".concat(career));
                    }
                    if (!hobby.isEmpty()) {
                        intro.append(";\u7231\u597d\uff1a".concat(hobby));
                    }
                    if (!other.isEmpty()) {
                        intro.append(";".concat(other));
                    }
                    // An empty age falls back to 30. Non-numeric or overlong text is rejected
                    // and the start action does nothing.
                    int age;
                    try {
                        age = Integer.parseInt(ageStr.isEmpty() ? "30" : ageStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                    String title = intro.toString();
                    ChatRoomActivity parent = (ChatRoomActivity) owner;
                    // The popup stays open here; the owner decides what happens next with the age,
                    // gender and intro.
                    parent.showDeleteConfirm(age, gender, title);
                }
            } else {
                selectGender(true);
            }
        } else {
            selectGender(false);
        }
    }

    public ChatRoomInfoPopup(Activity activity, Owner owner, String[] tags) {
        this.owner = owner;
        this.tags = tags;
        this.activity = activity;

        // Inflated without a parent, so the layout's own root layout params are not applied; the
        // size comes from the setHeight and setWidth calls below.
        View view = View.inflate(activity, R.layout.pop_chat_room_info, null);
        this.contentView = view;
        setContentView(view);
        // The popup fills the window in both directions.
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with INPUT_METHOD_NEEDED, so the EditTexts can raise the soft keyboard.
        // ADJUST_RESIZE lets the content resize above it, and disabled clipping lets the popup
        // extend past the screen bounds.
        setFocusable(true);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setClippingEnabled(false);

        this.maleButton = (ConstraintLayout) view.findViewById(R.id.cl_male);
        this.femaleButton = (ConstraintLayout) view.findViewById(R.id.cl_female);
        this.ageInput = (EditText) view.findViewById(R.id.et_age);
        TextView startButton = (TextView) view.findViewById(R.id.tv_start);
        this.careerInput = (EditText) view.findViewById(R.id.et_career);
        this.hobbyInput = (EditText) view.findViewById(R.id.et_hobby);
        this.otherInput = (EditText) view.findViewById(R.id.et_other);
        FlowLayout tagLayout = (FlowLayout) view.findViewById(R.id.flowLayout);
        // Starts with male selected, so a gender is always defined before the user taps either
        // button.
        selectGender(true);
        maleButton.setOnClickListener(this);
        femaleButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        tagLayout.setAdapter(new ArrayGridAdapter(tags));
        tagLayout.refresh();
        // Each tag tap appends that tag's text to the hobby field.
        tagLayout.setOnItemClickListener(new TagSelectListener(this));
    }

    /**
     * Resets the activity window to fully opaque before closing.
     */
    @Override
    public void dismiss() {
        Activity act = activity;
        WindowManager.LayoutParams lp = act.getWindow().getAttributes();
        lp.alpha = 1.0F;
        act.getWindow().setAttributes(lp);
        ChatRoomActivity parent = (ChatRoomActivity) owner;
        // If no user exists yet when the popup closes, a toast is shown and the whole chat room
        // activity finishes.
        if (parent.myUser == null) {
            ToastHelper.showToast(parent.getResources().getString(R.string.chat_room_popup_finish));
            parent.finish();
        }
        super.dismiss();
    }
}
