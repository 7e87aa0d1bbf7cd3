package com.beltavo.sdk.SDKMgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import standin.LuaBridge;

/**
 * Base of the game's SDK bridges: keeps the game activity, receives its lifecycle and sends
 * results to Lua.
 */
public class SDKBase {
    protected Activity activity;

    public void InitSDK(String SdkCfg, JSONObject jsonexcepter, Activity act) throws Exception {
        activity = act;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStop() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Hands a result to the Lua function name, as JSON text. */
    public void CallLua(String name, JSONObject json) {
        LuaBridge.callLuaGlobalFunction(name, json.toString());
    }
}
