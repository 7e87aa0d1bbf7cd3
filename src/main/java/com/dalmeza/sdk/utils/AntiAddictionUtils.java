/*
 * Reports playtime to the server by POSTing keep-alive requests to ViewConstants.online_v2 for the
 * signed-in account in YYWMain.mUser. Unless the game config sets CLOSE_ANTIADDICTION to yes,
 * StartUpMessage stores the activity and starts one timer loop. That loop sends a report and
 * reposts itself every upmsgtime ms while ISSTART holds. A successful reply can return a liveid,
 * which upmsg keeps in static state and sends with the next report. StopAntiAddiction ends the
 * loop and sends a final report, and upmsgone sends a single report with a liveid the caller
 * gives.
 */
package com.dalmeza.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.dalmeza.main.YYWMain;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.ViewConstants;
import com.dalmeza.utils.Yayalog;

import org.json.JSONObject;

/**
 * 防沉迷 工具类
 */
public class AntiAddictionUtils {
	public static final int START_UP_MESSAGE = 110120119;
	/**
	 * Set only by StartUpMessage; while it is null, upmsg and upmsgone send nothing.
	 */
	public static Activity mActivity;
	/**
	 * Empty until a reply without err_code 201 supplies a liveid; from then on every upmsg sends
	 * it back.
	 */
	public static String mliveid="";
	public static boolean ISSTART=false;
	public static String closead="";
	/**  
	 * 上报时间间隔 到 服务端  默认时间是 1分钟 =60000  改为其他值  10s 就是 10000  
	 */
	public static int upmsgtime=60000;
	/***
	 * 开启上报用户时间
	 * @param mactivyt
	 */
	public static void StartUpMessage(Activity mactivyt){
		closead=DeviceUtil.getGameInfoNeed(mactivyt, "CLOSE_ANTIADDICTION");
		if(closead.equals("yes")){
			Yayalog.loger("关闭了上报游戏时长信息 closead");
		}else{
			Yayalog.loger("正在上报游戏时长信息 StartUpMessage");
			mActivity=mactivyt;
			// Repeated calls refresh mActivity, but while ISSTART is set they post no second timer
			// message.
			if(!ISSTART){
				ISSTART=true;
				timerHandler.sendEmptyMessageDelayed(START_UP_MESSAGE, 1000);
			}
		}
	}
	/**
	 * 停止定时上报用户信息，并最后上报一次
	 */
    public static void StopAntiAddiction(){
    	if(closead.equals("yes")){
    		Yayalog.loger("关闭了上报游戏时长信息 closead");
    	}else{
    		// ISSTART is cleared and the pending timer message dropped, so a later StartUpMessage
    		// runs one timer loop; one last report is sent right away.
    		ISSTART=false;
    		timerHandler.removeMessages(START_UP_MESSAGE);
    		upmsg();
    	}
	}
	public static void upmsg(){
		Yayalog.loger("正在上报游戏时长信息 upmsg");
		if (YYWMain.mUser != null) {
			// In ISKGAME mode a non-empty uid and token are copied into the yyw fields, so the
			// report below uses them.
			if (ViewConstants.ISKGAME) {
				if(!TextUtils.isEmpty(YYWMain.mUser.uid)){
					YYWMain.mUser.yywuid=YYWMain.mUser.uid;
					YYWMain.mUser.yywtoken=YYWMain.mUser.token;
				}
			}
			if(TextUtils.isEmpty(YYWMain.mUser.yywuid)){
				Log.d("yayalog", "YYWMain.mUser.yywuid 为 null");
				Yayalog.loger("YYWMain.mUser.yywuid 为 null");
			}else{
				Log.d("yayalog", "正在上报游戏时长信息");
				if (mActivity != null) {
					if (DeviceUtil.isDebug(mActivity)) {
						Yayalog.canlog=true;
					}
					HttpUtils httpUtils = new HttpUtils();
					RequestParams requestParams = new RequestParams();
					requestParams.addBodyParameter("app_id", DeviceUtil.getAppid(mActivity));
					requestParams.addBodyParameter("uid", YYWMain.mUser.yywuid);
					requestParams.addBodyParameter("token", YYWMain.mUser.yywtoken);
					requestParams.addBodyParameter("keeplive", "1");
					if (!TextUtils.isEmpty(mliveid)) {
						requestParams.addBodyParameter("liveid", mliveid);
						Yayalog.loger("liveid", mliveid);
					}
					Yayalog.loger("url", ViewConstants.online_v2);
					Yayalog.loger("app_id", DeviceUtil.getAppid(mActivity));
					Yayalog.loger("uid", YYWMain.mUser.yywuid);
					/***
					 * 上报一次信息，定时调用时每 upmsgtime 上报一次
					 */
					httpUtils.send(HttpRequest.HttpMethod.POST, ViewConstants.online_v2, requestParams, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> result) {
							Log.d("yayalog", "上报信息成功" + result.result);
							try {
								JSONObject json = new JSONObject(result.result);
								// On err_code 201 mliveid stays as it was, and any other code
								// stores the returned liveid. A non-JSON body or a missing key
								// throws and is swallowed, which also leaves mliveid unchanged.
								if (json.getInt("err_code") == 201) {
									json.getString("err_msg");
								} else {
									mliveid = json.getString("liveid");
								}
							} catch (Exception e) {
							}
						}
						@Override
						public void onFailure(HttpException arg0, String result) {
							Log.d("yayalog", "上报信息出错");
						}
					});
				}
			}
		}
	}
	/**
	 * 只上报一次信息
	 */
	public static void upmsgone(final Activity mactivity,String kmliveid){
		Yayalog.loger("schedule task");
		// Sends only after StartUpMessage has set mActivity, and only with a signed-in account. The
		// reply does not change mliveid.
		if (mActivity != null && YYWMain.mUser != null) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams requestParams = new RequestParams();
			// Unlike upmsg, app_id is read from the passed activity and liveid from kmliveid
			// instead of mliveid, and yywuid is not checked for emptiness.
			requestParams.addBodyParameter("app_id", DeviceUtil.getAppid(mactivity));
			requestParams.addBodyParameter("uid", YYWMain.mUser.yywuid);
			requestParams.addBodyParameter("token", YYWMain.mUser.yywtoken);
			requestParams.addBodyParameter("keeplive", "1");
			if (!TextUtils.isEmpty(kmliveid)) {
				requestParams.addBodyParameter("liveid", kmliveid);
				Yayalog.loger("liveid", kmliveid);
			}
			Yayalog.loger("url", ViewConstants.online_v2);
			Yayalog.loger("app_id", DeviceUtil.getAppid(mactivity));
			Yayalog.loger("uid", YYWMain.mUser.yywuid);
			httpUtils.send(HttpRequest.HttpMethod.POST, ViewConstants.online_v2, requestParams, new RequestCallBack<String>() {	
				@Override
				public void onSuccess(ResponseInfo<String> result) {
					Yayalog.loger("停止定时上报信息："+result.result);
				}		
				@Override
				public void onFailure(HttpException arg0, String result) {
					Yayalog.loger("联合渠道定时上报信息出错：");
				}
			});
		}
	}
	/***
	 * 信息上报倒计时 来上报信息 upmsgtime即为定时信息上报时间  默认为60s  
	 */
	private static Handler timerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case START_UP_MESSAGE:
					Yayalog.loger("正在上报信息");
					// A tick that arrives after ISSTART was cleared sends and posts nothing, which
					// ends the loop. With upmsgtime at 60000, reports go out about 1 s, 61 s and
					// 121 s after StartUpMessage.
					if(ISSTART){
						upmsg();
						timerHandler.sendEmptyMessageDelayed(START_UP_MESSAGE, upmsgtime);
					}
					break;
				default:
					break;
			}
		}
	};
}
