/*
 * Shows each emergency request from Firebase as a row with the person's name, phone, dial-code
 * flag, request time, issue, location and profile picture, and opens EmergencyActivity for the
 * tapped case. The FirebaseRecyclerOptions given to the constructor decide which query feeds the
 * list, and FirebaseRecyclerAdapter hands each EmergencyObject to onBindViewHolder.
 * onCreateViewHolder inflates item_emergencies, and the holder looks up its views once, so each
 * bind only sets values.
 */
package com.teldalor.ghettoacademy.Adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalor.ghettoacademy.EmergencyActivity;
import com.teldalor.ghettoacademy.Objects.EmergencyObject;
import com.teldalor.ghettoacademy.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.firebase.ui.database.FirebaseRecyclerOptions;
import com.rilixtech.CountryCodePicker;

public class EmergencyAdapter extends FirebaseRecyclerAdapter<EmergencyObject, EmergencyAdapter.EmergencyViewHolder>
{
    public EmergencyAdapter(FirebaseRecyclerOptions<EmergencyObject> options) {
        super(options);
    }

    @Override
    protected void onBindViewHolder(EmergencyViewHolder holder, int position, EmergencyObject model) {
        holder.firstNameView.setText(model.getFirstName());
        holder.lastNameView.setText(model.getLastName());
        holder.phoneView.setText(model.getPhone());
        holder.timeView.setText(model.getEmergencyRequestTime());
        holder.issueView.setText(model.getEmergencyIssue());
        holder.locationView.setText(model.getBossLocation());
        // getEmergencyCCP must hold a plain numeric dial code: "44" parses to 44 for the picker,
        // while a null or non-numeric value makes parseInt throw NumberFormatException during
        // binding.
        holder.countryCodePicker.setCountryForPhoneCode(Integer.parseInt(model.getEmergencyCCP()));
        // The literal "default" means no uploaded picture, and the placeholder is shown in place of
        // whatever a recycled row held. Any other value is passed to Glide.
        if(!"default".equals(model.getProfileImage())) {
            // circleCropTransform makes Glide draw the loaded picture as a circle.
            Glide.with(holder.profileImageView.getContext()).load(model.getProfileImage()).apply(RequestOptions.circleCropTransform()).into(holder.profileImageView);
        } else {
            Glide.with(holder.profileImageView.getContext()).clear(holder.profileImageView);
            holder.profileImageView.setImageResource(R.drawable.profile_placeholder);
        }
        // The listener is set again on every bind, so a recycled row opens the case it now shows;
        // the "emergencyKey" extra carries getUserKeyEmergency to EmergencyActivity.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(holder.itemView.getContext(), EmergencyActivity.class);
                intent.putExtra("emergencyKey", model.getUserKeyEmergency());
                holder.itemView.getContext().startActivity(intent);
            }
        });

    }

    @Override
    public EmergencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // applies the layout's params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emergencies, parent, false);
        return new EmergencyViewHolder(v);
    }

    /**
     * Holds one row's view references, found once when the row is created and reused on every
     * later bind.
     */
    public class EmergencyViewHolder extends RecyclerView.ViewHolder {
        TextView firstNameView, lastNameView, phoneView, issueView, timeView, locationView;
        ImageView profileImageView;
        CountryCodePicker countryCodePicker;


        public EmergencyViewHolder(View itemView) {
            super(itemView);
            firstNameView = itemView.findViewById(R.id.nameFirst);
            lastNameView = itemView.findViewById(R.id.nameLast);
            phoneView = itemView.findViewById(R.id.phone);
            profileImageView = itemView.findViewById(R.id.profileImage_emergency);
            timeView = itemView.findViewById(R.id.timeOfEmergency);
            countryCodePicker = itemView.findViewById(R.id.ccp_emergency_request);
            issueView = itemView.findViewById(R.id.emergencyIssue);
            locationView = itemView.findViewById(R.id.emergencyLocation);

        }
    }
}
