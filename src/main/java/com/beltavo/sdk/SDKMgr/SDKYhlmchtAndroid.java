/*
 * Adapts game-side calls, each taking a JSONObject of parameters, to the DalmeZa singleton. The
 * lifecycle overrides forward each Activity callback of the same name to DalmeZa. Each action
 * reads its parameters with opt getters, calls the SDK with the inherited activity field, and
 * sends results back through anonymous callbacks. The only LogoutResult sender shown is the
 * onLogout of the callback that Login registers, so Login must run before logouts can be reported.
 */
package com.beltavo.sdk.SDKMgr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalmeza.callback.YYWApiCallback;
import com.dalmeza.callback.YYWExitCallback;
import com.dalmeza.callback.YYWPayCallBack;
import com.dalmeza.callback.YYWUserCallBack;
import com.dalmeza.domain.YYWOrder;
import com.dalmeza.domain.YYWUser;
import com.dalmeza.main.DalmeZa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the DalmeZa SDK to Lua. Each action returns null at once. Its outcome reaches Lua later
 * through CallLua as JSON: code 0 for success, 1 for failure or cancel, plus msg where the SDK
 * gives one.
 */
public class SDKYhlmchtAndroid extends SDKBase {

    /**
     * Holds no state of its own; all setup happens in InitSDK.
     */
    public SDKYhlmchtAndroid() {

    }

    //sdk初始化流程
    @Override
    public void InitSDK(String SdkCfg, JSONObject jsonexcepter, Activity act) throws Exception {
        // The base setup runs first, and initSdk then receives the inherited activity field rather
        // than the act parameter.
        super.InitSDK(SdkCfg, jsonexcepter, act);
        DalmeZa.getInstance().initSdk(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // savedInstanceState is not passed on; the SDK only receives the activity.
        DalmeZa.getInstance().onCreate(activity);
    }

    @Override
    public void onStop() {
        DalmeZa.getInstance().onStop(activity);
    }

    @Override
    public void onPause() {
        DalmeZa.getInstance().onPause(activity);
    }

    @Override
    public void onResume() {
        DalmeZa.getInstance().onResume(activity);
    }

    @Override
    public void onRestart() {
        DalmeZa.getInstance().onRestart(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only the intent is forwarded here, without the activity.
        DalmeZa.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy() {
        DalmeZa.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DalmeZa.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results are forwarded without the activity, in the same order as received.
        DalmeZa.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //登录
    public JSONObject Login(JSONObject jsonexcepter) throws JSONException {
        // The callback stays with the SDK after this call, so it can report login outcomes and
        // later logouts at any time.
        DalmeZa.getInstance().login(activity, new YYWUserCallBack() {
            @Override
            public void onLogout(Object o) {
                // A logout reported through the login callback goes to LogoutResult, not
                // LoginResult, and always with code 0.
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("LogoutResult", Rst2Lua);
            }

            @Override
            public void onCancel() {
                // Cancel sends code 1 with no msg, while onLoginFailed sends code 1 with msg, so
                // the presence of msg is the only difference Lua sees.
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("LoginResult", Rst2Lua);
            }

            @Override
            public void onLoginSuccess(YYWUser yywUser, Object o) {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    // If any put throws, the keys after it are skipped, but CallLua below still
                    // sends the partly filled object.
                    Rst2Lua.put("code", 0);
                    //平台用户id
                    Rst2Lua.put("uid", yywUser.uid);
                    //平台用户名称
                    Rst2Lua.put("userName", yywUser.userName);
                    //平台需要校验的token
                    Rst2Lua.put("token", yywUser.token);
                    //yyw服务器token
                    Rst2Lua.put("yywtoken", yywUser.yywtoken);
                    //yyw服务器用户ID
                    Rst2Lua.put("yywuid", yywUser.yywuid);
                    //yyw服务器用户名
                    Rst2Lua.put("yywusername", yywUser.yywusername);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("LoginResult", Rst2Lua);
            }

            @Override
            public void onLoginFailed(String s, Object o) {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 1);
                    Rst2Lua.put("msg", s);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("LoginResult", Rst2Lua);
            }
        });
        // The immediate result is always null; Lua must wait for LoginResult.
        return null;
    }

    //注销
    public JSONObject Logout(JSONObject jsonexcepter) throws JSONException {
        //调用退出接口
        DalmeZa.getInstance().logout(activity);
        return null;
    }

    public JSONObject Exit(JSONObject jsonexcepter) throws JSONException {
        // Only onExit is handled, so ExitResult only ever carries code 0.
        DalmeZa.getInstance().exit(activity, new YYWExitCallback() {
            @Override
            public void onExit() {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("ExitResult", Rst2Lua);
            }
        });
        return null;
    }

    //支付
    public JSONObject Pay(JSONObject jsonexcepter) throws JSONException {
        // Missing keys give empty strings and a price of 0, so a call without price still reaches
        // the SDK with price 0.
        String orderId = jsonexcepter.optString("orderId");
        String goodId = jsonexcepter.optString("goodId");
        String goodName = jsonexcepter.optString("goodName");
        long price = jsonexcepter.optLong("price");
        String extInfo = jsonexcepter.optString("extInfo");
        // goodId is not a constructor argument and is set separately before the order goes to pay.
        YYWOrder order = new YYWOrder(orderId, goodName, price, extInfo);
        order.setGoods_id(goodId);
        // The order object passed in is the one the SDK later hands back to onPaySuccess; only
        // code 0 is reported from it.
        DalmeZa.getInstance().pay(activity, order, new YYWPayCallBack() {
            @Override
            public void onPaySuccess(YYWUser user, YYWOrder order, Object object) {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("PayResult", Rst2Lua);
            }

            @Override
            public void onPayFailed(String msg, Object object) {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 1);
                    Rst2Lua.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("PayResult", Rst2Lua);
            }

            @Override
            public void onPayCancel(String msg, Object object) {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 1);
                    Rst2Lua.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("PayResult", Rst2Lua);
            }
        });
        return null;
    }

    //上传角色信息
    public JSONObject SubmitExtraData(JSONObject jsonexcepter) throws JSONException {
        // Every field, including roleLevel, is read as a string; a missing key becomes an empty
        // string.
        String roleId = jsonexcepter.optString("roleId");
        String roleName = jsonexcepter.optString("roleName");
        String roleLevel = jsonexcepter.optString("roleLevel");
        String zoneId = jsonexcepter.optString("zoneId");
        String zoneName = jsonexcepter.optString("zoneName");
        String roleCTime = jsonexcepter.optString("roleCTime");
        String ext = jsonexcepter.optString("ext");
        // No callback is registered, so no result ever reaches Lua for this call.
        DalmeZa.getInstance().setData(activity, roleId, roleName, roleLevel, zoneId, zoneName, roleCTime, ext);
        return null;
    }

    //实名认证
    public JSONObject RealName(JSONObject jsonexcepter) throws JSONException {
        // Success sends code 0 with the SDK's msg; cancel sends code 1 with no msg.
        DalmeZa.getInstance().doGetVerifiedInfo(activity, new YYWApiCallback() {
            @Override
            public void onVerifySuccess(String msg) {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 0);
                    Rst2Lua.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("RealNameResult", Rst2Lua);
            }

            @Override
            public void onVerifyCancel() {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("RealNameResult", Rst2Lua);
            }
        });
        return null;
    }

    //获得oaid
    public JSONObject GetOaid(JSONObject jsonexcepter) throws JSONException {
        // This reuses the YYWApiCallback type, so the value arrives in onVerifySuccess and is
        // forwarded unchanged as msg in GetOaidResult.
        DalmeZa.getInstance().getOaid(activity, new YYWApiCallback() {
            @Override
            public void onVerifySuccess(String msg) {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 0);
                    Rst2Lua.put("msg", msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("GetOaidResult", Rst2Lua);
            }

            @Override
            public void onVerifyCancel() {
                JSONObject Rst2Lua = new JSONObject();
                try {
                    Rst2Lua.put("code", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CallLua("GetOaidResult", Rst2Lua);
            }
        });
        return null;
    }

}
