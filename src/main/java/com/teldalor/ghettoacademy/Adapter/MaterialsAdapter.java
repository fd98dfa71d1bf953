/*
 * Lists program materials from Firebase, one text row per ProgramMaterialsObject showing
 * getMaterials. onCreateViewHolder inflates item_materials, and the holder finds materials_name
 * once, so each bind only sets the text. The constructor is protected, so only this package or a
 * subclass can create the adapter.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.ProgramMaterialsObject;
import com.teldalor.ghettoacademy.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

public class MaterialsAdapter extends FirebaseRecyclerAdapter<ProgramMaterialsObject,
        MaterialsAdapter.MaterialsViewHolder> {

    @Override
    protected void onBindViewHolder(MaterialsAdapter.MaterialsViewHolder holder, int position, ProgramMaterialsObject model) {
            // Setting the text on every bind replaces whatever a recycled row showed before.
            holder.materialsNameView.setText(model.getMaterials());
    }


    @Override
    public MaterialsAdapter.MaterialsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_materials, parent, false);
        return new MaterialsAdapter.MaterialsViewHolder(v);
    }

    protected MaterialsAdapter(FirebaseRecyclerOptions<ProgramMaterialsObject> options) {
        super(options);
    }

    class MaterialsViewHolder extends RecyclerView.ViewHolder {
        TextView materialsNameView;

        public MaterialsViewHolder(View itemView) {
            super(itemView);
            materialsNameView = itemView.findViewById(R.id.materials_name);

        }
    }
}
