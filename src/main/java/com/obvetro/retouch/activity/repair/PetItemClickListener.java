/*
 * Records the clicked row's position as RepairPetActivity.selectedIndex. It then calls
 * notifyDataSetChanged on PetModelAdapter so every visible row is bound again.
 */
package com.obvetro.retouch.activity.repair;

import android.view.View;

public class PetItemClickListener implements View.OnClickListener {
    public final RepairPetActivity.PetModelAdapter adapter;
    public final int position;

    public PetItemClickListener(RepairPetActivity.PetModelAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.selectedIndex = this.position;
        adapter.notifyDataSetChanged();
    }
}
