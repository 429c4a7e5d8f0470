/*
 * Shows the help screen by setting the activity_help layout, with no other behaviour.
 */
package com.solberex.androidapp.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.solberex.androidapp.R;

public class help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }
}
