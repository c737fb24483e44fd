package com.ralnevio.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralnevio.util.PBLog;

import java.util.ArrayList;

public class AdService extends Service {

	public static final int MSG_DETACH_SERVICE = -1;
	public static final int MSG_UPDATE_PROGRESS = -2;
	public static final int MSG_SHOW_POP_DIALOG = -3;

	public static final int MSG_ATTACH_SERVICE = 0;

	AdManager adManager;
	com.ralnevio.report.ReportManager reportManager;

	HandlerThread workerThread;
	Handler workerHandler;

	Handler incomingHandler = new IncomingHandler(this);
	private final Messenger serviceMessenger = new Messenger(incomingHandler);
	ArrayList<Messenger> clientMessengers = new ArrayList<Messenger>();

	PackageManager packageManager;
	private boolean adEnabled = false;
	private com.ralnevio.v4.admodule.AdModuleRegistry adModuleRegistry;
	private com.ralnevio.v4.admodule.AdModule adModule;
	private com.ralnevio.v4.config.ConfigManager configManager;
	private com.ralnevio.v4.device.DeviceManager deviceManager;
	private com.ralnevio.v4.stats.StatsManager statsManager;
	private BroadcastReceiver restartReceiver = new AdServiceReceiver(this);

	private void initConfigSdk() {
		PBLog.i("initConfigSDK");
		com.ralnevio.v4.store.ConfigStore.init(this, "");
		com.ralnevio.v4.store.ConfigStore.getString(EngineConstants.CONFIG_PREFS, com.ralnevio.v4.store.ConfigKeys.appIdentifier, "");
		com.ralnevio.v4.store.ConfigStore.getString(EngineConstants.CONFIG_PREFS, com.ralnevio.v4.store.ConfigKeys.appVersion, String.valueOf(""));
		String adModuleName = com.ralnevio.v4.store.ConfigStore.getString(EngineConstants.CONFIG_PREFS, EngineConstants.KEY_AD_MODULE, "");
		adEnabled = com.ralnevio.v4.store.ConfigStore.getBoolean(EngineConstants.CONFIG_PREFS, EngineConstants.KEY_AD_ENABLED, false);
		switchAdModule(adModuleName, adEnabled);
	}

	void finishWithReply(Message msg) {

		sendReply(msg, 1000);

		Intent finished = new Intent(EngineConstants.ACTION_SERVICE_FINISHED);
		sendBroadcast(finished);

		stopSelf();
	}

	void sendReply(Message msg, int what) {
		Message reply = Message.obtain(null, what);
		try {
			msg.replyTo.send(reply);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	private void switchAdModule(String adModuleName, boolean adEnabled) {
		if (!adEnabled) {
			adModuleRegistry.unregister(adModule);
		} else {
			// replace the current module with a fresh one for the configured name
			adModuleRegistry.unregister(adModule);
			adModule = new com.ralnevio.v4.admodule.DefaultAdModule(this);
			adModule.setName(adModuleName);
			adModuleRegistry.register(adModule);
		}
	}

	private boolean isPackageInstalled(String packageName) {
		boolean result = false;
		try {
			packageManager.getApplicationInfo(packageName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException nnfe) {
		}
		return result;
	}

	final void releaseWorker() {
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(null);
			workerHandler = null;
		}
		if (workerThread != null) {
			workerThread.quit();
			workerThread = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		PBLog.d("", "onBind");
		return serviceMessenger.getBinder();
	}

	@Override
	public void onCreate() {
		PBLog.d("", "onCreate, service package name:" + getPackageName());
		super.onCreate();

		statsManager = com.ralnevio.v4.stats.StatsManager.getInstance();
		statsManager.init(this);

		configManager = com.ralnevio.v4.config.ConfigManager.getInstance(this);
		configManager.start();

		adManager = AdManager.getInstance(this, incomingHandler);
		adManager.start();
		adManager.setConfigManager(configManager);

		reportManager = com.ralnevio.report.ReportManager.getInstance(this);
		com.ralnevio.util.ContextUtils.init(this, null);

		deviceManager = com.ralnevio.v4.device.DeviceManager.getInstance(this);
		deviceManager.start();

		adModuleRegistry = com.ralnevio.v4.admodule.AdModuleRegistry.getInstance(this);
		adModule = new com.ralnevio.v4.admodule.DefaultAdModule(this);

		packageManager = getPackageManager();

		IntentFilter filter = new IntentFilter();
		filter.addAction(EngineConstants.ACTION_SERVICE_COMMAND);
		registerReceiver(restartReceiver, filter);

		initConfigSdk();
	}

	@Override
	public void onDestroy() {
		PBLog.d("", "onDestroy");
		super.onDestroy();

		reportManager.release();
		adManager.stop();

		configManager.release();
		statsManager.release();
		deviceManager.stop();

		if (adEnabled) {
			adModuleRegistry.unregister(adModule);
		}

		/*
		 * 注销消息广播
		 */
		unregisterReceiver(restartReceiver);

		releaseWorker();

		com.ralnevio.v4.store.ConfigStore.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PBLog.d("", "onStartCommand, service package name:" + getPackageName());
		if (intent != null && intent.getBooleanExtra("restart_by_me", false)) {
			sendBroadcast(new Intent(EngineConstants.ACTION_SERVICE_RESTARTED));
		}
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		PBLog.d("", "onUnbind");
		return true;
	}
}
