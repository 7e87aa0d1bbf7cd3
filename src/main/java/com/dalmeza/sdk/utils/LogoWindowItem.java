/*
 * Shows a draggable floating logo over the activity, with a hidden four-item account menu, added
 * through WindowManager as an application panel anchored bottom-left. The views, layout params and
 * window manager are static and shared with the singleton from getInstants. start posts message
 * 521, whose handler waits for window focus before adding the view. Stop removes the view and
 * clears the singleton and hasview. Touch handling drags the panel, toggles the menu on a short
 * tap, calls DgameSdk.stop on a long press, and docks the logo at the left edge.
 */
package com.dalmeza.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalmeza.sdk.login.Help_dissmiss_dialog;
import com.dalmeza.sdk.main.DgameSdk;
import com.dalmeza.sdk.xml.DisplayUtils;
import com.dalmeza.sdk.xml.GetAssetsutils;
import com.dalmeza.utils.DeviceUtil;
import com.dalmeza.utils.Yayalog;

import java.lang.reflect.Field;

public class LogoWindowItem {
	/**
	 * Static and replaced by each new instance, so the handler, listeners and machSize all read
	 * the latest activity.
	 */
	static Activity mactivity;
	public  boolean isadd = false;
	private ShakeListener shakeListener;
	private static WindowManager wm;
	private static ImageView myviewicon;
	private static LinearLayout myview;
	private static LinearLayout myviewiconmanager;
	private static WindowManager.LayoutParams params;
	/**
	 * As a no-argument Handler, it is bound to the looper of the thread that first loads this
	 * class. Message 1 first restores the opaque icon when the logo is docked at x = 0, then runs
	 * the same add check as 521.
	 */
	private static Handler mhandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
			case 1:
				if (myviewicon != null && params.x == 0) {
					myviewicon.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya1_acountmanagericon.png", mactivity));
				}
				// 继续执行 521 的添加检查
			case 521:
				Yayalog.loger("我在接到了消息："+"hasWindowFocus"+mactivity.hasWindowFocus()+"hasview:"+hasview);
				// Adding waits until the activity window has focus, polling every 500 ms until
				// then or until the activity is destroyed. hasview prevents adding the same view to
				// the window manager twice.
				if (mactivity.hasWindowFocus() && !hasview) {
					addView();
					Yayalog.loger("mactivity.hasWindowFocus()+添加了view");
				} else {
					Yayalog.loger("我在发消息");
					if(!hasview&&!mactivity.isDestroyed())mhandler.sendEmptyMessageDelayed(521, 500);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * hasview is set only after addView returns; Stop clears it after removing the view.
	 */
	private static void addView() {
		wm.addView(myview, params);
		hasview=true;
	}

	private static LogoWindowItem mLogowindow;
	public static boolean hasview=false;
	private int screenHeigh;
	/**
	 * Returns the existing instance even when a different activity is passed. A new one is created
	 * only after Stop has cleared mLogowindow while the view was added.
	 */
	public  static LogoWindowItem getInstants(Activity mactivity) {
		if (mLogowindow == null) {
			Yayalog.loger("重新new了mlogowindow");
			mLogowindow = new LogoWindowItem(mactivity);
		} else {
			Yayalog.loger("mlo不为空");
		}
		return mLogowindow;
	}

	private ImageView mfirstItemImageView;

	private ImageView mSecondItemImageView;

	private ImageView mThirdItemImageView;

	private ImageView mFourItemImageView;
	

	private LogoWindowItem(Activity co) {
		mactivity = co;
		createView();
	}

	Context con;
	

	private void createView() {
		Yayalog.loger("兔子oncreate");
		DisplayMetrics  dm = new DisplayMetrics();  
        mactivity.getWindowManager().getDefaultDisplay().getMetrics(dm); 
        // Display height in pixels, used to turn a raw touch y counted from the top into params.y
        // counted up from the bottom edge.
        screenHeigh = dm.heightPixels;
		wm = (WindowManager) mactivity.getSystemService(Context.WINDOW_SERVICE);
		// Because myview is static, the views are built once per process. Later instances reuse
		// them together with their listeners, which stay bound to the instance that built them,
		// including its screenHeigh and ishelpshow.
		if (myview == null) {
			myview = new LinearLayout(mactivity);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, machSize(100));
			layoutParams.setMargins(0, 0, 0, 0);
			myview.setLayoutParams(layoutParams);
			//设置对齐方向 左对齐
			myview.setGravity(Gravity.LEFT);

			myviewicon = new ImageView(mactivity);
			LinearLayout.LayoutParams icon_layoutparams = new LinearLayout.LayoutParams(machSize(120), machSize(120));
			myviewicon.setLayoutParams(icon_layoutparams);
			myviewicon.setScaleType(ImageView.ScaleType.FIT_START);

			myviewicon.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya1_acountmanagericon.png",mactivity));

			myviewiconmanager = new LinearLayout(mactivity);

			LinearLayout.LayoutParams managerparams = new LinearLayout.LayoutParams(machSize(450),
					machSize(120));
			myviewiconmanager.setLayoutParams(managerparams);
			myviewiconmanager.setBackground(GetAssetsutils.getDrawableFromAssetsFile("yaya_logowindowbg.png",mactivity));
			myviewiconmanager.setGravity(Gravity.CENTER);

			mfirstItemImageView = new ImageView(mactivity);
			mfirstItemImageView.setLayoutParams(new LinearLayout.LayoutParams(machSize(100), machSize(100)));
			mfirstItemImageView.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya_iconacount.png",mactivity));

			mSecondItemImageView = new ImageView(mactivity);
			mSecondItemImageView.setLayoutParams(new LinearLayout.LayoutParams(machSize(100), machSize(100)));
			mSecondItemImageView.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya_icongamegift.png",mactivity));

			mThirdItemImageView = new ImageView(mactivity);
			mThirdItemImageView.setLayoutParams(new LinearLayout.LayoutParams(machSize(100), machSize(100)));
			mThirdItemImageView.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya_iconfans.png",mactivity));

			mFourItemImageView = new ImageView(mactivity);
			mFourItemImageView.setLayoutParams(new LinearLayout.LayoutParams(machSize(100), machSize(100)));
			mFourItemImageView.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya_iconsevices.png",mactivity));

			myviewiconmanager.addView(mfirstItemImageView);
			myviewiconmanager.addView(mSecondItemImageView);
			myviewiconmanager.addView(mThirdItemImageView);
			myviewiconmanager.addView(mFourItemImageView);

			myview.addView(myviewicon);
			myview.addView(myviewiconmanager);

			// The menu starts hidden; hideorshowAcountmanageritem toggles it.
			myviewiconmanager.setVisibility(View.GONE);
			mfirstItemImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onClickItem(1);
				}
			});
			mSecondItemImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mactivity, "2", Toast.LENGTH_SHORT).show();
					onClickItem(2);
				}
			});
			mThirdItemImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mactivity, "3", Toast.LENGTH_SHORT).show();
					onClickItem(3);
				}
			});
			mFourItemImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Toast.makeText(mactivity, "4", Toast.LENGTH_SHORT).show();
					onClickItem(4);
				}
			});

			myview.setOnTouchListener(new View.OnTouchListener() {
				private float mTouchX;
				private float mTouchY;
				private float mdownTempX;
				private float mdownTempY;
				private float mTempX;
				private float mTempY;
				private long ontouchtime;
				float x;
				float y;

				public boolean onTouch(View v, MotionEvent event) {
					// Raw coordinates are screen-based and kept for the position updates; getX and
					// getY on ACTION_DOWN give the finger's offset within the view.
					x = event.getRawX();
					y = event.getRawY();
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						mTouchX = event.getX();
						mTouchY = event.getY();
						mdownTempX = event.getRawX();
						mdownTempY = event.getRawY();
						ontouchtime=System.currentTimeMillis();
						myviewicon.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya1_acountmanagericon.png",mactivity));
						break;

					case MotionEvent.ACTION_MOVE:
						updateViewPosition();
						int distance_x = ((int) event.getRawX() - (int) mdownTempX);
						int distance_y = ((int) event.getRawY() - (int) mdownTempY);
						// The help dialog appears once per gesture, when the finger has moved more
						// than 40 px on both axes; ACTION_UP resets ishelpshow.
						if (Math.abs(distance_x) > 40 && Math.abs(distance_y) > 40&&!ishelpshow) {
							Help_dissmiss_dialog mhelpdialog = new Help_dissmiss_dialog(mactivity);
							mhelpdialog.dialogShow();
							ishelpshow=true;
						}
						break;
					case MotionEvent.ACTION_UP:
						int x = ((int) event.getRawX() - (int) mdownTempX);
						int y = ((int) event.getRawY() - (int) mdownTempY);
						// Movement within 40 px on both axes counts as a tap rather than a drag.
						if (Math.abs(x) <= 40 && Math.abs(y) <= 40) {
							// 长按超过1.5秒关闭悬浮窗，短按点在图标上切换菜单
							if(System.currentTimeMillis()-ontouchtime>1500){
								DgameSdk.stop(mactivity);
							}else{
								int tempx=(int)event.getX();
								// Only taps with view x below machSize(108) toggle the menu, and
								// the logo itself is machSize(120) wide.
								if(tempx<machSize(108)){
									hideorshowAcountmanageritem();
								}
							}
						} else if (event.getRawX() < machSize(150)) {
							updateViewPosition1();
						}
						ishelpshow=false;
						break;
					}
					return true;
				}

				private void updateViewPosition() {

					params.x = (int) (x - mTouchX);
					// Example: screenHeigh 1920, raw y 1500 and touch offset 40 give params.y =
					// 1920 - 1500 - 40 = 380 px above the bottom.
					params.y = (int) (screenHeigh- y - mTouchY);
					wm.updateViewLayout(myview, params);
				}

				private void updateViewPosition1() {
					// Docking pins the panel to the left edge, keeps the finger's height, swaps in
					// the translucent icon and hides the menu.
					params.x = 0;
					params.y = (int) (screenHeigh - y - mTouchY);
					Yayalog.loger("我要更新ui去隐藏了");
					wm.updateViewLayout(myview, params);
					
					myviewicon.setImageBitmap(GetAssetsutils.getImageFromAssetsFile("yaya1_acountmanagericontouming.png",mactivity));
					myviewiconmanager.setVisibility(View.GONE);
				}
			});
		}

		params = new WindowManager.LayoutParams();
		params.format = PixelFormat.RGBA_8888;
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
		// Not focusable and not touch modal, so key input stays with the activity and touches
		// outside the panel reach the windows behind it.
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		params.gravity = Gravity.LEFT | Gravity.BOTTOM;
		params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
		params.alpha = 1;
		params.x = 0;
		// Starting height above the bottom edge: machSize(360) in landscape, machSize(400) in
		// portrait.
		if(DeviceUtil.isLandscape(mactivity)){
			params.y = machSize(360);
		}else{
			params.y = machSize(400);
		}
		// The shake listener runs only while the logo is stopped, because start stops it and Stop
		// starts it; onShake only logs.
		shakeListener = new ShakeListener(mactivity);
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			public void onShake() {
				Yayalog.loger("再要");
			}
		});

	}
	private boolean ishelpshow=false;

	/**
	 * Items 1 to 4 pass their number to DgameSdk.accountManager; items 2 to 4 also show that
	 * number in a toast.
	 */
	private void onClickItem(int i) {
		DgameSdk.accountManager(mactivity,i);
	}

	public void start() {
		Yayalog.loger("开始监听暂停");
		shakeListener.stop();
		// Message 521 starts, 1.5 s from now, the focus polling that adds the view.
		mhandler.sendEmptyMessageDelayed(521, 1500);
	}

	public void Stop() {
		shakeListener.start();
		Yayalog.loger("暂停监听开始");
		// A view not yet added stays away: its pending add is dropped, and start sends it again.
		mhandler.removeMessages(521);
		// The singleton is dropped only when an added view is removed, so only then does the next
		// getInstants build a new instance.
		if(hasview){
			Yayalog.loger("暂停监听开始mLogowindow = null");
			wm.removeView(myview);
			mLogowindow = null;	
			hasview=false;
		}
		
	}

	/**
	 * Every pixel size in this class goes through DisplayUtils.dealWihtSize with the current
	 * activity.
	 */
	private int machSize(int size){
		return DisplayUtils.dealWihtSize(size, mactivity);
	}
	public int getViewX(View view) {
		int[] locations = new int[2];
		// 获取在整个屏幕内的绝对坐标
		view.getLocationOnScreen(locations);
		return locations[0];
	}
	
	private int getStatusBarHeight(Activity macActivity) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0;
		int statusBarHeight = 0;
		// Reads the internal status_bar_height dimension by reflection; on any exception, such as
		// an absent class or field, it returns 75.
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = macActivity.getResources().getDimensionPixelSize(x);
			Yayalog.loger("状态栏高度" + statusBarHeight);
		} catch (Exception e1) {
			Yayalog.loger("获取状态栏高度失败");
			statusBarHeight = 75;
		}
		return statusBarHeight;
	}

	/**
	 * Flips the menu between GONE and VISIBLE; createView must have run first, since the static
	 * container is set only there.
	 */
	public static void hideorshowAcountmanageritem() {
		if (myviewiconmanager.getVisibility() == View.GONE) {
			myviewiconmanager.setVisibility(View.VISIBLE);
		} else {
			myviewiconmanager.setVisibility(View.GONE);
		}
	}
}
