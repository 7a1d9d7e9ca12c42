/*
 * Shows the activity_analy_auth layout only; it reads no extras and sets no listeners.
 */
package com.jalrivik.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class AnalyAuthActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analy_auth);
    }

}
