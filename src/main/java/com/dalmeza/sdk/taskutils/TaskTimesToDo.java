/*
 * Runs a Runnable on a new background thread and, after a delay in milliseconds, calls a callback
 * through a Handler on the main looper. The delayed message code is 300012 plus a random 1 to 100
 * chosen per instance. After the callback runs, the handler, callback and thread fields are set to
 * null.
 */
package com.dalmeza.sdk.taskutils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Random;

/**
 * 该类用于实现一个任务和一定时间后回调 调用一定时间后自动回调onToDoCallback() 函数
 */
@Deprecated
public class TaskTimesToDo {

	private TaskTimesToDoCallback mTaskTimesToDoCallback;
	private Thread mThread;
	private int TASKTIMETODO_CODE=300012;
	public Handler TaskTimesToDohandler=new Handler(Looper.getMainLooper(), new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==TASKTIMETODO_CODE){
				Log.d("TaskTimesToDo", TASKTIMETODO_CODE+":码执行任务完成");
				// The callback fires on the delay alone, whether or not the task thread has
				// finished.
				mTaskTimesToDoCallback.onToDoCallback();
				TaskTimesToDohandler=null;
				mTaskTimesToDoCallback=null;
				mThread=null;
				System.gc();
			}
			return true;
		}
	});
	/**
	 * 开始执行任务
	 * @param task 要执行的任务
	 * @param toDoTimes 在指定时间后调用回调
	 * @param callback 执行的时间到后的回调
	 */
	
	public void StartTask(Runnable task,int toDoTimes,TaskTimesToDoCallback callback){
		mTaskTimesToDoCallback=callback;
		Log.d("TaskTimesToDo", TASKTIMETODO_CODE+":码开始执行任务");
		mThread=new Thread(task);
		mThread.start();
		Message msg =new Message();
		msg.what=TASKTIMETODO_CODE;
		TaskTimesToDohandler.sendMessageDelayed(msg, toDoTimes);
	}
	public TaskTimesToDo() {
		int num=new Random().nextInt(100)+1;
		TASKTIMETODO_CODE+=num;
	}
	/**
	 * 执行的时间到后在主线程调用这个接口的onToDoCallback()函数
	 */
	public interface TaskTimesToDoCallback{
			void onToDoCallback();
	}
}
