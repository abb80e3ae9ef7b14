/*
 * Splash screen that decides where the app starts. onCreate reads the saved token from the
 * dseeLabSP preferences. A non-empty token marks the application as logged in and is copied to
 * DseeApplication.mToken. A background thread later opens HomeActivity or LoginActivity, depending
 * on that flag.
 */
package com.priletro.lab.home.ui.activity.impl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.priletro.lab.R;
import com.priletro.lab.global.app.DseeApplication;
import com.priletro.lab.global.util.SPUtils;
import com.priletro.lab.user.ui.activity.impl.LoginActivity;

public class LaunchActivity extends AppCompatActivity {
    private DseeApplication application;
    /**
     * The delay thread is kept in a field so that onDestroy can interrupt it.
     */
    private Thread mLaunchThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        application = (DseeApplication)getApplication();
        String token = SPUtils.getInstance("dseeLabSP").getString("token");
        // A null or empty token leaves application.isLogin untouched and does not set mToken.
        if(!TextUtils.isEmpty(token)) {
            application.isLogin = true;
            DseeApplication.mToken = token;
        }

        // Waits 1500 ms off the main thread, then opens Home or Login. finish removes the launch
        // screen from the back stack. onDestroy interrupts the wait, so a closed launch screen
        // opens nothing.
        mLaunchThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1500);
                    if (application.isLogin) {
                        startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    } else {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    }
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        mLaunchThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the thread has already finished, this interrupt has no effect.
        mLaunchThread.interrupt();
    }
}
