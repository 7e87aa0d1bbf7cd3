/*
 * Loads, caches and shows AdMob rewarded ads in the same way as AdmobUtils, but reports outcomes
 * to a WebView page instead of a Java callback. Each result is passed by running
 * javascript:ApiGameCallBack.onRewardVerify(...) in the WebView with a JSON object built by
 * postSucceedToWebView or postFailedToWebView. The static mRewardedAds cache is filled by
 * loadAdmobRewardedAd and cleared per unit id after an ad closes or fails to show, followed by a
 * fresh preload. Unlike AdmobUtils, earned rewards are not counted per day and no AppFlyUtils
 * event is sent. test opens the mediation test suite on the UI thread.
 */
package com.lanviria.ggcq;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.android.ads.mediationtestsuite.MediationTestSuite;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dalmeza.impl.QghwEvenUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AdmobUtils2 {
    static String TAG="admobutils2";
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/5224354917";
    static RewardedAd rewardedAd;
    /**
     * Separate from AdmobUtils.mRewardedAds, so an ad preloaded through one class is not visible
     * to the other. An entry lives from a successful preload until that ad is dismissed or fails
     * to show.
     */
    public static Map<String, RewardedAd> mRewardedAds=new HashMap<>();
    /**
     * 初始admob
     */
    public static void  initialize(Activity mactivity){
        Log.d(TAG, "initialize: ");
        // Initialization is posted to the UI thread, and completion is only logged.
        mactivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //admob 初始化
                MobileAds.initialize(mactivity, new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                        Log.d(TAG, "onInitializationComplete: "+initializationStatus.getAdapterStatusMap().toString());
                    }
                });
            }
        });

    }
    /**
     * 预加载广告
     * @param mactivity
     * @param adid
     */
    public static void loadAdmobRewardedAd(final Activity mactivity, final WebView mwebview, String adid) {
        // If an ad is already cached for this unit id, nothing is loaded and the page gets no
        // message. Callers that need a reload remove the entry first.
        RewardedAd madadid=mRewardedAds.get(adid);
        if(madadid==null){
            RewardedAd.load(mactivity, adid,
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d(TAG, "onAdLoaded: 当前加载失败的ad"+loadAdError.getMessage());
                            // A failed preload reaches the page as a failed reward verification
                            // (code "1"). This includes background reloads started after an ad
                            // closes.
                            postFailedToWebView(mwebview,loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            String adUnitId = rewardedAd.getAdUnitId();
                            Log.d(TAG, "onAdLoaded: 当前加载完成的adid"+adUnitId);
                            // A successful preload is only cached and is not reported to the page.
                            // The key comes from the loaded ad itself.
                            mRewardedAds.put(adUnitId,rewardedAd);
                        }
                    });
        }
    }

    /**
     * 显示加载好的admo广告
     * @param mactivity
     * @param adid 需要显示的广告id
     */
    public static void loadAdmobAndShowAdmobRewardedAd(final Activity mactivity, final WebView mwebview,final String adid){//传入的是  需要显示的广告id
        // Stage "1" marks every show request. Stages "2" and "3" are sent from the callbacks when
        // content appears and when the reward is earned.
        QghwEvenUtils.sendEvent(mactivity,adid,"1");
        //如果预加载 存在 那么直接播放
        RewardedAd ad = mRewardedAds.get(adid);
        Log.d(TAG, "loadAdmobAndShowAdmobRewardedAd adid: "+adid);
        if(ad!=null){
            // The content callback is registered before show() so that every full-screen event
            // reaches it.
            ad.setFullScreenContentCallback(new FullScreenContentCallback(){
                /** Called when ad fails to show. */
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    super.onAdFailedToShowFullScreenContent(adError);
                    Log.d(TAG, "播放完，onAdFailedToShowFullScreenContent: 错误信息："+adError.getMessage());
                    //广告播放失败，重新加载:这里是当前播放广告的id
                    mRewardedAds.remove(adid);
                    //预加载：这里是传入的id
                    Log.d(TAG, "播放完，onUserEarnedReward: 预加载adid："+adid);
                    // Removing first lets loadAdmobRewardedAd pass its cache check and preload the
                    // same unit id again.
                    loadAdmobRewardedAd(mactivity,mwebview,adid);
                    // Toast needs the UI thread. It shows the admob_tip string resource.
                    mactivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mactivity, R.string.admob_tip, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                /** Called when ad presents full screen content. */
                @Override
                public void onAdShowedFullScreenContent() {
                    super.onAdShowedFullScreenContent();
                    QghwEvenUtils.sendEvent(mactivity,adid,"2");
                    Log.d(TAG, "开始播放，onAdShowedFullScreenContent: ");
                }
                /** Called when fullscreen content is dismissed. */
                @Override
                public void onAdDismissedFullScreenContent() {
                    super.onAdDismissedFullScreenContent();
                    Log.d(TAG, "播放完，onAdDismissedFullScreenContent: ");
                    //在广告关闭后重新加载
                    mRewardedAds.remove(adid);
                    Log.d(TAG, "播放完，onUserEarnedReward: 预加载adid："+adid);
                    // A closed ad is removed and replaced by a new preload, so the cache never
                    // offers an ad that has already been shown.
                    loadAdmobRewardedAd(mactivity,mwebview,adid);
                }
            });

            // Success is posted to the page only from this listener, when the SDK grants the
            // reward.
            ad.show(mactivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "播放完，onUserEarnedReward: 回调给前端广告已经观看完毕id："+adid);
                    // The page receives success before event stage "3" is sent. Nothing is counted
                    // locally.
                    postSucceedToWebView(mwebview);
                    QghwEvenUtils.sendEvent(mactivity,adid,"3");
                }
            });
        }else {
            //如果当前广告是空
            Log.d(TAG, "当前加载的为空，开始重新: 预加载adid："+adid);
            //需要显示的广告id
            RewardedAd.load(mactivity, adid, new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            // On a cache miss the loaded ad is shown straight away without being
                            // cached. Its own unit id drives the event and reload calls below.
                            String adUnitId = rewardedAd.getAdUnitId();
                            Log.d(TAG, "onAdLoaded: 当前加载完成的adid"+adUnitId);
                            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                /** Called when ad fails to show. */
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    super.onAdFailedToShowFullScreenContent(adError);
                                    Log.d(TAG, "播放完，onAdFailedToShowFullScreenContent: 错误信息："+adError.getMessage());
                                    //广告播放失败，重新加载:这里是当前播放广告的id
                                    mRewardedAds.remove(adUnitId);
                                    //预加载：这里是传入的id
                                    Log.d(TAG, "播放完，onUserEarnedReward: 预加载adid："+adUnitId);
                                    loadAdmobRewardedAd(mactivity,mwebview,adUnitId);
                                    mactivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(mactivity, R.string.admob_tip, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                                /** Called when ad presents full screen content. */
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    super.onAdShowedFullScreenContent();
                                    QghwEvenUtils.sendEvent(mactivity,adUnitId,"2");
                                    Log.d(TAG, "开始播放，onAdShowedFullScreenContent: ");
                                }
                                /** Called when fullscreen content is dismissed. */
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    super.onAdDismissedFullScreenContent();
                                    Log.d(TAG, "播放完，onAdDismissedFullScreenContent: ");
                                    //在广告关闭后重新加载
                                    mRewardedAds.remove(adUnitId);
                                    Log.d(TAG, "播放完，onUserEarnedReward: 预加载adid："+adUnitId);
                                    // After this ad closes, its unit id is preloaded into the
                                    // cache for the next request.
                                    loadAdmobRewardedAd(mactivity,mwebview,adUnitId);
                                }
                            });
                            rewardedAd.show(mactivity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    Log.d(TAG, "播放完，onUserEarnedReward: 回调给前端广告已经观看完毕id："+adUnitId);
                                    postSucceedToWebView(mwebview);
                                    QghwEvenUtils.sendEvent(mactivity,adUnitId,"3");
                                }
                            });
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // A load failure on this direct-show path is only posted to the page.
                            // No retry or Toast follows.
                            postFailedToWebView(mwebview,loadAdError.getMessage());
                            Log.d(TAG, "当前加载的为空，开始重新: 预加载失败：");
                        }
                    });
        }

    }

    /**
     * Every field is put as a string, and the JSON text is inlined into the script, so the page's
     * onRewardVerify receives an object such as
     * {"rewardVerify":"true","rewardAmount":"1","rewardName":"1","code":"0","msg":"onUserEarnedReward"}.
     */
    private static void postSucceedToWebView(WebView mwebview) {
        JSONObject mjsonObject=new JSONObject();
        try {
            mjsonObject.put("rewardVerify","true");
            mjsonObject.put("rewardAmount","1");
            mjsonObject.put("rewardName","1");
            mjsonObject.put("code","0");
            mjsonObject.put("msg","onUserEarnedReward");
            System.out.println("admob onUserEarnedReward："+mjsonObject.toString());
            mwebview.loadUrl("javascript:ApiGameCallBack.onRewardVerify("+mjsonObject.toString()+")");

        } catch (JSONException e) {
            // If JSONObject.put throws, the stack trace is printed and the page receives no call.
            e.printStackTrace();
        }
    }
    /**
     * Same payload shape as on success, but with rewardVerify "faile", code "1" and the SDK error
     * message in msg. JSONObject.toString writes quotes inside the message as JSON escapes.
     */
    private static void postFailedToWebView(WebView mwebview, String msg) {
        JSONObject mjsonObject=new JSONObject();
        try {
            mjsonObject.put("rewardVerify","faile");
            mjsonObject.put("rewardAmount","1");
            mjsonObject.put("rewardName","1");
            mjsonObject.put("code","1");
            mjsonObject.put("msg",msg);
            System.out.println("admob onUserEarnedReward："+mjsonObject.toString());
            mwebview.loadUrl("javascript:ApiGameCallBack.onRewardVerify("+mjsonObject.toString()+")");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 测试广告
     * @param activity
     */
    public static void test(Activity activity) {
        // MediationTestSuite.launch opens the test suite screen, so it is posted to the activity's
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MediationTestSuite.launch(activity);
            }
        });
    }
}
