package com.obronia.nicepicture.housewallpapers;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Delay screen started for a result by AdHelper.showAd and showAdOnLoad. It shows the "federally"
 * text and, "craft" ms later, answers RESULT_OK, so that the caller's onActivityResult shows the
 * pending ad. Back answers a cancel, which drops it.
 */
public class utensils extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TextView message = new TextView(this);
        message.setText(getIntent().getStringExtra("federally"));
        setContentView(message);

        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setResult(RESULT_OK);
                finish();
            }
        }, getIntent().getLongExtra("craft", 0));
    }
}
