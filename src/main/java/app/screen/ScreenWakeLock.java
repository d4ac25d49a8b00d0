/*
 * Keeps the screen on while any registered surface exists. One shared instance counts
 * surfaceCreated and surfaceDestroyed calls and holds a single wake lock from the first creation
 * to the last destruction.
 */
package app.screen;

import android.content.Context;
import android.os.PowerManager;
import android.view.SurfaceHolder;

import common.AppContext;

//SurfaceView默认亮屏
public class ScreenWakeLock implements SurfaceHolder.Callback{
	private static ScreenWakeLock instance = null;
	private PowerManager.WakeLock wakeLock = null;//声明一个PowerManager.WakeLock
	/**
	 * Number of live surfaces; two creates and one destroy leave 1 and keep the lock held.
	 */
	private int refCount = 0;
	
	public static ScreenWakeLock getInstance () {
		if (instance == null) {
			instance = new ScreenWakeLock ();
		}
		return instance;
	}
	 
	//创建surfaceView时执行此方法
	public void surfaceCreated(SurfaceHolder holder) {
		//同步保证创建与释放一致
		synchronized (instance) {
			//第一次创建或者锁为空时，重新锁住屏幕
			if (++refCount == 1 || wakeLock == null) {
				// Without an app context no lock is taken, though refCount still rises; the next
				// create tries again because wakeLock is still null.
				if(AppContext.getContext() != null){
					//申请PowerManager对象
					PowerManager pm = (PowerManager) AppContext.getContext().getSystemService(Context.POWER_SERVICE);
					// ON_AFTER_RELEASE resets the user activity timer on release, so the screen
					// stays on a little longer.
					wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "MyActivity");
					wakeLock.acquire();
				}
			}
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	//销毁surfaceView时执行此方法
	public void surfaceDestroyed(SurfaceHolder holder) {
		//同步保证创建与释放一致
		synchronized (instance) {
			//只有当前页面surfaceView全部销毁时才需要释放锁
			if (--refCount == 0 && wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}
}
