/*
 * Shows each StudentObject from a Firebase query as a row of the item_students layout, with the
 * student's first name and a circle-cropped profile picture. The base adapter supplies the item
 * for each position. onCreateViewHolder inflates a row, StudentViewHolder caches its two views,
 * and onBindViewHolder fills them.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.StudentObject;
import com.teldalor.ghettoacademy.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

public class StudentAdapterFirebase extends FirebaseRecyclerAdapter<StudentObject, StudentAdapterFirebase.StudentViewHolder> {

    public StudentAdapterFirebase(FirebaseRecyclerOptions<StudentObject> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(StudentViewHolder viewHolder, int position, StudentObject object) {
        // A recycled row has the previous student's name and picture, so each branch sets both.
        if (object.getFirstName() != null) {
            viewHolder.nameText.setText(object.getFirstName());
        } else {
            viewHolder.nameText.setText(null);
        }
        if (object.getProfileImage() != null) {
            // Glide loads the image from whatever profileImage holds, crops it to a circle and
            // makes the request with the image view's context.
            Glide.with(viewHolder.profileImageView.getContext()).load(object.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(viewHolder.profileImageView);
        } else {
            // Clearing cancels any load still running for the row's previous student, so that load
            // cannot replace the placeholder set on the next line.
            Glide.with(viewHolder.profileImageView.getContext()).clear(viewHolder.profileImageView);
            viewHolder.profileImageView.setImageResource(R.drawable.profile_placeholder);
        }
    }

    @Override
    public StudentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_students, parent, false);
        return new StudentViewHolder(view);
    }


    class StudentViewHolder extends RecyclerView.ViewHolder {
        ImageView profileImageView;
        TextView nameText;

        public StudentViewHolder(View view) {
            super(view);

            nameText = view.findViewById(R.id.student_name);
            profileImageView = view.findViewById(R.id.studentProfile);
        }
    }
}
