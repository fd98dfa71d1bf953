/*
 * Links ExamsObject records from Firebase to ExamsViewHolder rows through FirebaseRecyclerAdapter,
 * which hands each record to onBindViewHolder with its position. The adapter's constructor is
 * protected, so only this package or a subclass can create it.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.ExamsObject;
import com.firebase.ui.database.FirebaseRecyclerAdapter;

public class ExamsAdapter extends FirebaseRecyclerAdapter<ExamsObject,
        ExamsAdapter.ExamsViewHolder> {

    @Override
    protected void onBindViewHolder(ExamsAdapter.ExamsViewHolder holder, int position, ExamsObject model) {

    }


    @Override
    public ExamsAdapter.ExamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected ExamsAdapter() {
        super(null);
    }

    class ExamsViewHolder extends RecyclerView.ViewHolder {
        protected ExamsViewHolder() {
            super(null);
        }
    }
}
