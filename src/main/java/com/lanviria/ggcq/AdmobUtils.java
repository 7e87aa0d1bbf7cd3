/*
 * Loads, caches and shows AdMob rewarded ads for an Activity and reports results to a
 * YYWAdApiCallback. initialize starts the Mobile Ads SDK on the UI thread, and loadAdmobRewardedAd
 * preloads an ad into the static mRewardedAds cache keyed by ad unit id.
 * loadAdmobAndShowAdmobRewardedAd shows a cached ad, or on a cache miss loads one and shows it as
 * soon as it arrives. After an ad closes or fails to show, its cache entry is removed and the same
 * unit id is preloaded again, so the next request can start from the cache. Each earned reward
 * updates a per-day counter kept through Sputils and sends AppFlyUtils and QghwEvenUtils events
 * before the callback is told.
 */
package com.lanviria.ggcq;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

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
import com.dalmeza.callback.YYWAdApiCallback;
import com.dalmeza.impl.AppFlyUtils;
import com.dalmeza.impl.QghwEvenUtils;
import com.dalmeza.utils.Sputils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class AdmobUtils {
    static String TAG="admobutils";

    static RewardedAd rewardedAd;
    /**
     * Cache of ready ads shared by both methods, keyed by the unit id that
     * RewardedAd.getAdUnitId() returns. An entry exists from a successful preload until that ad is
     * dismissed or fails to show. While an entry exists, loadAdmobRewardedAd makes no request.
     */
    public static Map<String, RewardedAd> mRewardedAds=new HashMap<>();
    /**
     * 初始admob
     */
    public static void  initialize(Activity mactivity){
        Log.d(TAG, "initialize: ");
        // MobileAds.initialize is posted to the UI thread, so this may be called from any thread.
        // The listener only logs the per-adapter status map, so no code here waits for
        // initialization to finish.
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
    public static void loadAdmobRewardedAd(final Activity mactivity, String adid, YYWAdApiCallback mYYWAdApiCallback ) {
        // A cached ad for this unit id means one is already ready, so no request is made and the
        // callback is not invoked. Callers that need a fresh load must remove the entry first, as
        // the show callbacks below do.
        RewardedAd madadid=mRewardedAds.get(adid);
        if(madadid==null){
            // The load is asynchronous: this method returns at once and the result arrives in one
            // of the two overrides below.
            RewardedAd.load(mactivity, adid,
                    new AdRequest.Builder().build(), new RewardedAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            Log.d(TAG, "onAdLoaded: 当前加载失败的ad"+loadAdError.getMessage());
                            // Failures go to AdLoadFail with the SDK message, also when this is a
                            // background reload started after an ad closes. Nothing is retried
                            // here.
                            mYYWAdApiCallback.AdLoadFail(loadAdError.getMessage());
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            super.onAdLoaded(rewardedAd);
                            String adUnitId = rewardedAd.getAdUnitId();
                            Log.d(TAG, "onAdLoaded: 当前加载完成的adid"+adUnitId);
                            // Success is only cached, not reported to the callback. The key is the
                            // loaded ad's own unit id, which the show method later looks up with
                            // the id it is given.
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
    public static void loadAdmobAndShowAdmobRewardedAd(final Activity mactivity, final String adid, YYWAdApiCallback mYYWAdApiCallback){//传入的是  需要显示的广告id
        // Event stage "1" is sent for every show request, before it is known whether an ad is
        // cached. Stage "2" follows when content appears and stage "3" when the reward is earned.
        QghwEvenUtils.sendEvent(mactivity,adid,"1");
        //如果预加载 存在 那么直接播放
        RewardedAd ad = mRewardedAds.get(adid);
        Log.d(TAG, "loadAdmobAndShowAdmobRewardedAd adid: "+adid);
        if(ad!=null){
            // The content callback is set before show() so that the showed, dismissed and failed
            // events reach it.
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
                    // The entry is removed before the reload because loadAdmobRewardedAd skips
                    // loading while an entry exists. The same unit id is then preloaded for the
                    // next request.
                    loadAdmobRewardedAd(mactivity,adid, mYYWAdApiCallback);
                    // Toast is shown on the UI thread with the admob_tip string resource.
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
                    Log.d(TAG, "播放完关闭，onAdDismissedFullScreenContent: ");
                    //在广告关闭后重新加载
                    mRewardedAds.remove(adid);
                    Log.d(TAG, "播放完，onUserEarnedReward: 预加载adid："+adid);
                    // Same remove-then-preload order as the show-failure path, so a closed ad is
                    // not taken from the cache again.
                    loadAdmobRewardedAd(mactivity,adid, mYYWAdApiCallback);
                }
            });

            // AdLoadSuccess is sent only from this reward listener, so a dismissal that comes
            // without an earned reward reports nothing to the caller.
            ad.show(mactivity, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(RewardItem rewardItem) {
                    Log.d(TAG, "播放完，onUserEarnedReward: 回调给前端广告已经观看完毕id："+adid);
                    // Today's date as yyyy-MM-dd is compared with the date stored under
                    // is_today_ad to keep a per-day reward count. Example: the stored date is
                    // today and localsaveadcount is 2, so it becomes 3. If no date is stored or it
                    // is a different day, the date is replaced and the count restarts at 1.
                    String newtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                    if(newtime.equals(Sputils.getSPstring("is_today_ad","",mactivity))){
                        //是同一天
                        Sputils.putSPint("localsaveadcount",Sputils.getSPint("localsaveadcount",0,mactivity)+1,mactivity);
                    }else{//不是同一天
                        Sputils.putSPstring("is_today_ad",newtime,mactivity);
                        Sputils.putSPint("localsaveadcount",1,mactivity);
                    }
                    AppFlyUtils.adPlayEvent(mactivity);
                    // The caller learns of success only after the count and the AppFlyUtils event
                    // are recorded. Event stage "3" is sent last.
                    mYYWAdApiCallback.AdLoadSuccess("广告播放完成");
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
                            // On a cache miss the freshly loaded ad is shown at once and never
                            // stored in mRewardedAds. The callbacks below use its own unit id
                            // rather than adid.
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
                                    loadAdmobRewardedAd(mactivity,adUnitId, mYYWAdApiCallback);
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
                                    // cache, so the next request for it can take the cached branch
                                    // above.
                                    loadAdmobRewardedAd(mactivity,adUnitId, mYYWAdApiCallback);
                                }
                            });
                            rewardedAd.show(mactivity, new OnUserEarnedRewardListener() {
                                @Override
                                public void onUserEarnedReward(RewardItem rewardItem) {
                                    // Same per-day counting as the cached branch. Here
                                    // AdLoadSuccess is sent after event stage "3" rather than
                                    // before it.
                                    String newtime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    if(newtime.equals(Sputils.getSPstring("is_today_ad","",mactivity))){
                                        //是同一天
                                        Sputils.putSPint("localsaveadcount",Sputils.getSPint("localsaveadcount",0,mactivity)+1,mactivity);
                                    }else{//不是同一天
                                        Sputils.putSPstring("is_today_ad",newtime,mactivity);
                                        Sputils.putSPint("localsaveadcount",1,mactivity);
                                    }
                                    AppFlyUtils.adPlayEvent(mactivity);
                                    Log.d(TAG, "播放完，onUserEarnedReward: 回调给前端广告已经观看完毕id："+adUnitId);
                                    QghwEvenUtils.sendEvent(mactivity,adUnitId,"3");
                                    mYYWAdApiCallback.AdLoadSuccess("广告播放完成");
                                }
                            });
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                            // A load failure on this direct-show path is only reported. No preload
                            // is attempted and no Toast is shown.
                            mYYWAdApiCallback.AdLoadFail(loadAdError.getMessage());
                            Log.d(TAG, "当前加载的为空，开始重新: 预加载失败：");
                        }
                    });
        }

    }


}
