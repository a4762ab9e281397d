/*
 * Shows the intro once. Tapping start writes appfirst=false into the private "login" preferences,
 * opens MainActivity and finishes this activity, so Back does not return here.
 */
package com.apps.SmileyPicVideoGIF;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Shown on the first start: its button marks the intro as seen and opens the main window.
 */
public class IntroActivity extends AppCompatActivity {

    Button button_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);

        button_start = (Button) findViewById(R.id.btn_intro_start);
        button_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // apply() writes to disk asynchronously, but the in-memory value is already false
                // for any reader in this process.
                getSharedPreferences("login", MODE_PRIVATE).edit().putBoolean("appfirst", false).apply();
                startActivity(new Intent(IntroActivity.this, MainActivity.class));
                finish();
            }
        });
    }
}
