/*
 * Turns each ProgramReviewObject from a Firebase query into a row of the item_program_review
 * layout. Each row shows the chapter name and details and has two buttons that open the item's
 * YouTube and Facebook links. While it is listening, the FirebaseRecyclerAdapter base class keeps
 * the items in step with the query and calls onCreateViewHolder to inflate a row, then
 * onBindViewHolder to fill it for a position. ReviewViewHolder looks up the four views once per
 * inflated row, so binding only sets text and listeners.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.Objects.ProgramReviewObject;
import com.teldalor.ghettoacademy.R;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;

public class ReviewAdapter extends FirebaseRecyclerAdapter<ProgramReviewObject, ReviewAdapter.ReviewViewHolder> {


    public ReviewAdapter(FirebaseRecyclerOptions<ProgramReviewObject> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(ReviewViewHolder holder, int position, final ProgramReviewObject item) {

        // A null chapter name or null details shows as empty text, since TextView treats null as
        // an empty string.
        holder.chapterDetailsView.setText(item.getChapterDetails());
        holder.chapterNameView.setText(item.getChapterName());

        // Listeners are set again on every bind and each one captures this bind's item, so a
        // recycled row opens the links of the item it now shows.
        holder.youtubeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String youtubeLink = item.getYoutubeLink();
                // A missing link makes the click do nothing. Uri.parse does not check the text,
                // and startActivity throws ActivityNotFoundException if no app handles the URI.
                if (youtubeLink != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeLink));
                    holder.itemView.getContext().startActivity(i);
                }

            }
        });

        holder.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String facebookLink = item.getFacebookLink();
                if (facebookLink != null) {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookLink));
                    holder.itemView.getContext().startActivity(i);
                }

            }
        });
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_review, parent, false);
        return new ReviewViewHolder(view);
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder {
        TextView chapterNameView;
        TextView chapterDetailsView;
        ImageButton youtubeButton;
        ImageButton facebookButton;


        public ReviewViewHolder(View view) {
            super(view);

            chapterNameView = view.findViewById(R.id.chapterName);
            chapterDetailsView = view.findViewById(R.id.chapterDetails);
            youtubeButton = view.findViewById(R.id.youtubeButton);
            facebookButton = view.findViewById(R.id.facebookButton);
        }
    }
}
