/*
 * Shows the privacy policy layout under a toolbar titled with the privacy policy string, whose up
 * arrow acts as Back.
 */
package com.quaveza.freesound.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.quaveza.freesound.R;

/**
 * Privacy policy screen: a toolbar over the policy text.
 */
public class TOSActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tos);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The support action bar is checked for null before its title and up arrow are set, so a
        // missing bar skips both instead of throwing.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.privacy_policy);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Tapping the navigation icon calls onBackPressed, so up behaves exactly like Back and
        // closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }
}
