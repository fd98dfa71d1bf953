/*
 * Links AttendanceObject records from Firebase to AttendanceViewHolder rows through
 * FirebaseRecyclerAdapter, which hands each record to onBindViewHolder with its position. The
 * adapter's constructor is protected, so only this package or a subclass can create it.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.AttendanceObject;
import com.firebase.ui.database.FirebaseRecyclerAdapter;

public class AttendanceAdapter extends FirebaseRecyclerAdapter<AttendanceObject,
        AttendanceAdapter.AttendanceViewHolder> {

    @Override
    protected void onBindViewHolder(AttendanceAdapter.AttendanceViewHolder holder, int position, AttendanceObject model) {

    }

    @Override
    public AttendanceAdapter.AttendanceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    protected AttendanceAdapter() {
        super(null);
    }

    class AttendanceViewHolder extends RecyclerView.ViewHolder {
        protected AttendanceViewHolder() {
            super(null);
        }
    }
}
