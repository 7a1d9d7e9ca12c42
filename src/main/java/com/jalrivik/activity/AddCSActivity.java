/*
 * Shows the activity_add_cs layout without binding any views or loading data.
 */
package com.jalrivik.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AddCSActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cs);
    }
}
