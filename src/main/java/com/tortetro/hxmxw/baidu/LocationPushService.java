/*
 * Schedules five daily local notifications with fixed title and message texts each time the
 * service is started. Calls to the TimerNotification singleton come in pairs: setNotification sets
 * the icon and text, then notifyEverydayAt gives an hour and minute on a 24-hour clock, for
 * example 20 and 55.
 */
package com.tortetro.hxmxw.baidu;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.snail.pushservice.TimerNotification;

public class LocationPushService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is refused, so the service is only used through startService.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		TimerNotification tn = TimerNotification.getInstance(this);
		try {
			getPackageManager().getPackageInfo(getApplication().getPackageName(),  0);
			tn.setNotification(R.drawable.icon,"横行冒险王","今日有新职业可以使用啦,小伙伴们赶快来体验吧!");
			tn.notifyEverydayAt(9,0);
			
			// 爱心礼包
			tn.setNotification(R.drawable.icon,"横行冒险王","爱心信使送爱心啦!赶快登陆游戏领取吧!");
			tn.notifyEverydayAt(11,0);
			tn.setNotification(R.drawable.icon,"横行冒险王","爱心信使送爱心啦!赶快登陆游戏领取吧!");
			tn.notifyEverydayAt(17,0);
			
			tn.setNotification(R.drawable.icon,"横行冒险王","爱心信使送爱心啦!赶快登陆游戏领取吧!");
			tn.notifyEverydayAt(20, 55);
			tn.setNotification(R.drawable.icon,"横行冒险王","工会战开始了,请大家赶紧参加,可以获得工会奖励哦!");
			tn.notifyEverydayAt(21, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// If the system kills the service, it restarts it and redelivers the last intent, which
		// schedules the notifications again.
		return START_REDELIVER_INTENT;
	}
}
