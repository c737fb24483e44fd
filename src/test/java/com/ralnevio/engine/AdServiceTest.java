/*
 * Builds AdService under Robolectric with its config store preset. It checks what create and
 * destroy switch on and off, the messenger protocol for bound clients, and the restart through the
 * command broadcast. All tests share the application and the module registry.
 */
package com.ralnevio.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;


import com.ralnevio.report.ReportManager;
import com.ralnevio.v4.admodule.AdModuleRegistry;
import com.ralnevio.v4.config.ConfigManager;
import com.ralnevio.v4.device.DeviceManager;
import com.ralnevio.v4.stats.StatsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AdServiceTest {
	private Application app;
	private AdModuleRegistry registry;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		registry = AdModuleRegistry.getInstance(app);
		// Emptying the registry first makes each test start with no modules registered.
		registry.registered.clear();
	}

	private ServiceController<AdService> create(boolean adEnabled) {
		// commit writes the store synchronously, so both keys are in place before the service is
		// created.
		app.getSharedPreferences(EngineConstants.CONFIG_PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(EngineConstants.KEY_AD_ENABLED, adEnabled).putString(EngineConstants.KEY_AD_MODULE, "banner").commit();
		return Robolectric.buildService(AdService.class).create();
	}

	private boolean commandReceiverRegistered() {
		for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers())
			if (w.intentFilter.hasAction(EngineConstants.ACTION_SERVICE_COMMAND))
				return true;
		return false;
	}

	@Test
	public void createStartsTheManagersAndSwitchesTheAdModuleFromTheStore() {
		// With ad_enabled false no module is registered. After a second create with it true,
		// exactly one is, and it is named by ad_module, banner.
		create(false);
		assertTrue(registry.registered.isEmpty());
		create(true);
		assertEquals(1, registry.registered.size());
		assertEquals("banner", registry.registered.get(0).getName());
		assertTrue(StatsManager.getInstance().running && ConfigManager.getInstance(app).running
				&& DeviceManager.getInstance(app).running && AdManager.getInstance(app, null).running);
		assertTrue(commandReceiverRegistered());
	}

	@Test
	public void boundClientsAttachGetRepliesAndUpdatesAndDetach() {
		AdService service = create(false).get();
		Messenger messenger = new Messenger(service.onBind(new Intent(app, AdService.class)));
		final List<String> replies = new ArrayList<String>();
		Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.what + ":" + msg.arg1);
			}
		});
		// send idles the main looper, so by the time it returns the service has handled the
		// message and its reply has reached the client's handler.
		send(messenger, client, AdService.MSG_ATTACH_SERVICE);
		assertEquals(1, service.clientMessengers.size());
		assertEquals("0:0", replies.get(0));

		// A progress update is passed on through the worker thread, so three idles are needed. The
		// main looper runs IncomingHandler, the worker looper runs the posted fan-out, and the
		// main looper then runs the client's handler. The copy keeps arg1, 40.
		service.incomingHandler.sendMessage(Message.obtain(null, AdService.MSG_UPDATE_PROGRESS, 40, 0));
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(service.workerThread.getLooper()).idle();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("-2:40", replies.get(1));

		// Detaching the last client makes the service drop its worker thread, broadcast
		// ACTION_SERVICE_FINISHED and stop itself, as the assertions below check.
		send(messenger, client, AdService.MSG_DETACH_SERVICE);
		assertTrue(service.clientMessengers.isEmpty());
		assertEquals("1000:0", replies.get(2));
		assertNull(service.workerThread);
		assertEquals(EngineConstants.ACTION_SERVICE_FINISHED, shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	private static void send(Messenger to, Messenger replyTo, int what) {
		Message msg = Message.obtain(null, what);
		msg.replyTo = replyTo;
		try {
			to.send(msg);
		} catch (android.os.RemoteException e) {
			throw new AssertionError(e);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theCommandBroadcastRestartsTheServiceWhichAnnouncesIt() {
		ServiceController<AdService> controller = create(false);
		// The receiver stops the service and starts it again with the restart_by_me extra. Feeding
		// that started intent to startCommand lets the test check that a restart broadcast is
		// sent, which is recorded at index 1.
		app.sendBroadcast(new Intent(EngineConstants.ACTION_SERVICE_COMMAND));
		shadowOf(Looper.getMainLooper()).idle();
		Intent restart = shadowOf(app).getNextStartedService();
		assertEquals(AdService.class.getName(), restart.getComponent().getClassName());
		controller.withIntent(restart).startCommand(0, 1);
		assertEquals(EngineConstants.ACTION_SERVICE_RESTARTED, shadowOf(app).getBroadcastIntents().get(1).getAction());
	}

	@Test
	public void destroyReleasesEverythingAndUnregistersTheModule() {
		ServiceController<AdService> controller = create(true);
		// The report manager is taken before destroy so that its released flag can still be read
		// afterwards.
		ReportManager report = controller.get().reportManager;
		controller.destroy();
		assertTrue(report.released);
		assertFalse(StatsManager.getInstance().running || ConfigManager.getInstance(app).running
				|| DeviceManager.getInstance(app).running || AdManager.getInstance(app, null).running);
		assertFalse(commandReceiverRegistered());
		assertTrue(registry.registered.isEmpty());
	}
}
