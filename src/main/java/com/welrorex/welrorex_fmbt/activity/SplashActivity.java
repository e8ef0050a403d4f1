/*
 * Shows a progress bar briefly and then opens ConnectionActivity. A background thread raises
 * progressStatus from 1 to 100 in steps of one, sleeping 10 ms between steps, and posts each
 * update to the main-thread handler. A separate delayed post on the same handler performs the
 * navigation, and onDestroy removes whatever is still queued.
 */
package com.welrorex.welrorex_fmbt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.welrorex.welrorex_fmbt.R;

public class SplashActivity extends Activity {

    ProgressBar progressBar;
    private Handler handler = new Handler();
    private int progressStatus = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        new Thread(() -> {
            while (progressStatus < 100) {
                progressStatus += 1;
                handler.post(() -> {
                    // The posted code reads progressStatus when it runs, so it may show a later
                    // value than the one that queued it.
                    progressBar.setProgress(progressStatus);
                    progressBar.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                });
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
        // Navigation fires after 1000 ms whether or not the bar has reached 100, unless the splash
        // was left before that.
        handler.postDelayed(() -> {
            startActivity(new Intent(SplashActivity.this, ConnectionActivity.class));
            finish();
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
