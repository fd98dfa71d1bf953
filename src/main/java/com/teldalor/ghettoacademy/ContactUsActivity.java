/*
 * Inflates the static contact layout and does nothing else.
 */
package com.teldalor.ghettoacademy;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The academy's contact screen.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
    }
}
