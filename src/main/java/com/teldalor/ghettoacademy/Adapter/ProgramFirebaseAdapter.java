/*
 * Lists programs from Firebase, one row per ProgramObject showing its getProgram text. The options
 * given to the constructor set the query, onCreateViewHolder inflates item_programs, and the
 * holder looks up programName once, so onBindViewHolder only sets the text on each new or recycled
 * row.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.ProgramObject;
import com.teldalor.ghettoacademy.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

public class ProgramFirebaseAdapter extends FirebaseRecyclerAdapter<ProgramObject, ProgramFirebaseAdapter.ProgramViewHolder> {

    public ProgramFirebaseAdapter(FirebaseRecyclerOptions<ProgramObject> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(ProgramFirebaseAdapter.ProgramViewHolder holder, int position, ProgramObject program) {
        holder.programNameView.setText(program.getProgram());
    }


    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params and leaves
        // attaching to RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_programs, parent, false);
        return new ProgramViewHolder(v);
    }

    class ProgramViewHolder extends RecyclerView.ViewHolder {
        TextView programNameView;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            programNameView = itemView.findViewById(R.id.programName);

        }
    }
}
