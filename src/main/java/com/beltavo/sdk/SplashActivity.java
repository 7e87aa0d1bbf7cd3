/*
 * Launch screen. It runs the DalmeZa launch hook, plays the SDK's animation, and then opens
 * MainActivity and closes itself, whichever way the animation ends. When started with
 * FLAG_ACTIVITY_BROUGHT_TO_FRONT, it closes at once after the launch hook.
 */
package com.beltavo.sdk;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalmeza.callback.YYWAnimCallBack;
import com.dalmeza.main.DalmeZa;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hook runs before the flag check, so it runs even when the splash closes immediately.
        DalmeZa.getInstance().launchActivityOnCreate(this);
        // A task brought back to the front should not show the splash again
        Intent intent = getIntent();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // All three outcomes call GoMainActivity, so the game opens even if the animation fails or
        // is cancelled.
        DalmeZa.getInstance().anim(this, new YYWAnimCallBack() {
            @Override
            public void onAnimSuccess(String msg, Object extra) {
                GoMainActivity();
            }

            @Override
            public void onAnimFailed(String msg, Object extra) {
                GoMainActivity();
            }

            @Override
            public void onAnimCancel(String msg, Object extra) {
                GoMainActivity();
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DalmeZa.getInstance().launchActivityonOnNewIntent(intent);
    }


    public void GoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // Finishing here removes the splash from the back stack, so Back from MainActivity does
        // not return to it.
        finish();
    }

}
