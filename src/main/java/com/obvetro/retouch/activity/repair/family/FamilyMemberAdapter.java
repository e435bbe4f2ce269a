/*
 * Shows a grid of up to four member photos loaded by path, with an extra "add" cell at the front
 * while the list has room. The view type, item count and binding all follow one rule: when members
 * holds fewer than maxCount entries, adapter position 0 is the add cell and every later position
 * is shifted by one into members. Each photo cell gets a remove listener carrying its index in
 * members, and the add cell gets a click listener built from this adapter.
 */
package com.obvetro.retouch.activity.repair.family;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.brain.actions.ActionClickListener2;

import com.bumptech.glide.Glide;
import com.obvetro.retouch.R;

import app.family.ui.RemoveImageListener;

import java.util.ArrayList;

public final class FamilyMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Image paths of the chosen members; the shown code only reads this list, so whoever changes
     * it must call a notify method afterwards.
     */
    public final ArrayList<String> members = new ArrayList<>();
    public final int maxCount = 4;
    public OnMemberClickListener memberListener;

    public static final class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(@NonNull View i) {
            super(i);
        }
    }

    public static final class MemberViewHolder extends RecyclerView.ViewHolder {
        public final ImageView photo;

        public final TextView removeButton;

        public MemberViewHolder(@NonNull View inflate) {
            super(inflate);
            photo = inflate.findViewById(R.id.iv_member);
            removeButton = inflate.findViewById(R.id.btn_remove_member);
        }
    }

    public interface OnMemberClickListener {

    }

    public FamilyMemberAdapter(Context context) {
        this.context = context;
    }

    // The "add" entry occupies position 0 while there is still room for more members
    @Override
    public int getItemViewType(int position) {
        // e.g. with 2 members, position 0 gives type 0 (add) and positions 1 and 2 give type 1;
        // with 4 members, every position is type 1.
        return (members.size() >= maxCount || position != 0) ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the add cell until the cap is reached: 2 members give 3 items, 4
        // members give 4.
        return members.size() + (members.size() < maxCount ? 1 : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new AddViewHolder(LayoutInflater.from(context).inflate(R.layout.item_family_member_add, parent, false));
        }
        return new MemberViewHolder(LayoutInflater.from(context).inflate(R.layout.item_family_member, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            AddViewHolder add = (AddViewHolder) holder;
            boolean canAdd = members.size() < maxCount;
            add.itemView.setAlpha(canAdd ? 1f : 0.4f);
            add.itemView.setOnClickListener(new ActionClickListener2(this, 6));
            return;
        }
        MemberViewHolder member = (MemberViewHolder) holder;
        // Undoes the add cell's offset: with 3 members, position 2 maps to members index 1; at the
        // cap, positions map one to one.
        int sourceIndex = members.size() < maxCount ? position - 1 : position;
        String path = this.members.get(sourceIndex);
        Glide.with(context).load(path).into(member.photo);

        // The listener keeps the index computed at bind time, so it points at the right entry only
        // until the list changes and the cell is rebound.
        RemoveImageListener delWrf = new RemoveImageListener(this, sourceIndex);
        member.removeButton.setOnClickListener(delWrf);
    }
}
