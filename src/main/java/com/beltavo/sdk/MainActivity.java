/*
 * Creates the SDK bridge in onCreate and passes every other lifecycle callback, activity result
 * and permission result on to it, always after the superclass call.
 */
package com.beltavo.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltavo.sdk.SDKMgr.SDKYhlmchtAndroid;

import org.json.JSONObject;

/**
 * The game screen: creates the SDK bridge, where Lua reaches it, and hands it the lifecycle.
 */
public class MainActivity extends Activity {
    /** The bridge that Lua calls. */
    public static SDKYhlmchtAndroid sdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static field is replaced on every onCreate, so a recreated activity gets a fresh
        // bridge.
        sdk = new SDKYhlmchtAndroid();
        try {
            // The bridge gets an empty config string and an empty JSON object. A failure is only
            // printed, and the calls below still go to the bridge.
            sdk.InitSDK("", new JSONObject(), this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when InitSDK threw, so the bridge's onCreate cannot rely on initialisation
        // having succeeded.
        sdk.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
