/*
 * Runs the background service that clients bind to through a Messenger, and sets up the stats,
 * config, ad, report and device managers in a fixed order. onCreate starts every manager and
 * registers a command receiver. It then reads the stored settings and registers an ad module if
 * ads are enabled. onDestroy undoes this in roughly reverse order, ending with ConfigStore.
 * finishWithReply answers a client message, broadcasts that the service finished and stops it.
 */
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

import com.ralnevio.report.ReportManager;
import com.ralnevio.util.ContextUtils;
import com.ralnevio.util.PBLog;
import com.ralnevio.v4.admodule.AdModule;
import com.ralnevio.v4.admodule.AdModuleRegistry;
import com.ralnevio.v4.admodule.DefaultAdModule;
import com.ralnevio.v4.config.ConfigManager;
import com.ralnevio.v4.device.DeviceManager;
import com.ralnevio.v4.stats.StatsManager;
import com.ralnevio.v4.store.ConfigKeys;
import com.ralnevio.v4.store.ConfigStore;

import java.util.ArrayList;

public class AdService extends Service {

	public static final int MSG_DETACH_SERVICE = -1;
	public static final int MSG_UPDATE_PROGRESS = -2;
	public static final int MSG_SHOW_POP_DIALOG = -3;

	public static final int MSG_ATTACH_SERVICE = 0;

	AdManager adManager;
	ReportManager reportManager;

	HandlerThread workerThread;
	Handler workerHandler;

	Handler incomingHandler = new IncomingHandler(this);
	/**
	 * Wraps incomingHandler, so Messages sent by bound clients are handled by that handler; onBind
	 * hands out this messenger's binder.
	 */
	private final Messenger serviceMessenger = new Messenger(incomingHandler);
	ArrayList<Messenger> clientMessengers = new ArrayList<Messenger>();

	PackageManager packageManager;
	private boolean adEnabled = false;
	private AdModuleRegistry adModuleRegistry;
	private AdModule adModule;
	private ConfigManager configManager;
	private DeviceManager deviceManager;
	private StatsManager statsManager;
	private BroadcastReceiver restartReceiver = new AdServiceReceiver(this);

	/**
	 * Must run after onCreate has set adModuleRegistry and adModule, because switchAdModule uses
	 * both.
	 */
	private void initConfigSdk() {
		PBLog.i("initConfigSDK");
		ConfigStore.init(this, "");
		ConfigStore.getString(EngineConstants.CONFIG_PREFS, ConfigKeys.appIdentifier, "");
		ConfigStore.getString(EngineConstants.CONFIG_PREFS, ConfigKeys.appVersion, "");
		String adModuleName = ConfigStore.getString(EngineConstants.CONFIG_PREFS, EngineConstants.KEY_AD_MODULE, "");
		// Kept in a field so onDestroy knows whether a module was registered; it defaults to false
		// when the key is absent.
		adEnabled = ConfigStore.getBoolean(EngineConstants.CONFIG_PREFS, EngineConstants.KEY_AD_ENABLED, false);
		switchAdModule(adModuleName, adEnabled);
	}

	/**
	 * msg must carry a replyTo; the client gets what=1000 before the finished broadcast is sent
	 * and the service stops.
	 */
	void finishWithReply(Message msg) {

		sendReply(msg, 1000);

		Intent finished = new Intent(EngineConstants.ACTION_SERVICE_FINISHED);
		sendBroadcast(finished);

		stopSelf();
	}

	/**
	 * A RemoteException, such as when the client's process has died, is printed and swallowed, so
	 * the caller goes on as if the reply was sent.
	 */
	void sendReply(Message msg, int what) {
		Message reply = Message.obtain(null, what);
		try {
			msg.replyTo.send(reply);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both branches unregister the current module first; when enabled, a new DefaultAdModule takes
	 * the configured name (an empty string if none is stored) and is registered.
	 */
	private void switchAdModule(String adModuleName, boolean adEnabled) {
		if (!adEnabled) {
			adModuleRegistry.unregister(adModule);
		} else {
			// replace the current module with a fresh one for the configured name
			adModuleRegistry.unregister(adModule);
			adModule = new DefaultAdModule(this);
			adModule.setName(adModuleName);
			adModuleRegistry.register(adModule);
		}
	}

	/**
	 * Returns true only when getApplicationInfo finds the package; NameNotFoundException maps to
	 * false.
	 */
	private boolean isPackageInstalled(String packageName) {
		boolean result = false;
		try {
			packageManager.getApplicationInfo(packageName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException nnfe) {
		}
		return result;
	}

	/**
	 * Pending callbacks are removed before the looper quits, and nulling both fields makes a
	 * second call a no-op.
	 */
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

		statsManager = StatsManager.getInstance();
		statsManager.init(this);

		configManager = ConfigManager.getInstance(this);
		configManager.start();

		adManager = AdManager.getInstance(this, incomingHandler);
		adManager.start();
		adManager.setConfigManager(configManager);

		reportManager = ReportManager.getInstance(this);
		ContextUtils.init(this, null);

		deviceManager = DeviceManager.getInstance(this);
		deviceManager.start();

		adModuleRegistry = AdModuleRegistry.getInstance(this);
		adModule = new DefaultAdModule(this);

		packageManager = getPackageManager();

		IntentFilter filter = new IntentFilter();
		filter.addAction(EngineConstants.ACTION_SERVICE_COMMAND);
		// Paired with unregisterReceiver in onDestroy; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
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

		// adEnabled was set in initConfigSdk, so a module is unregistered only if one was
		// registered at startup.
		if (adEnabled) {
			adModuleRegistry.unregister(adModule);
		}

		/*
		 * 注销消息广播
		 */
		unregisterReceiver(restartReceiver);

		releaseWorker();

		// Released last, after every manager that may still read settings has stopped.
		ConfigStore.release();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PBLog.d("", "onStartCommand, service package name:" + getPackageName());
		// The intent is null when the system recreates this sticky service after a kill, so the
		// extra is read only on explicit starts.
		if (intent != null && intent.getBooleanExtra("restart_by_me", false)) {
			sendBroadcast(new Intent(EngineConstants.ACTION_SERVICE_RESTARTED));
		}
		return START_STICKY;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		PBLog.d("", "onUnbind");
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}
}
