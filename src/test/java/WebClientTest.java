/*
 * Checks WebClient's start-up, resume, failure and exit paths in a headless emulator. Once per
 * class the emulator launches the MIDlet and waits for its page view. Every test then deletes the
 * settings store, may seed a record, builds a fresh WebClient and calls startApp, and the @After
 * hook destroys it. Screen checks poll the display, and several tests read the static
 * WebClient.appState.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs WebClient as MicroEmulator runs it: the emulator launches the MIDlet headless, then each
 * test drives a new WebClient through its lifecycle calls over a settings store of its own.
 */
public class WebClientTest {
	private WebClient midlet = null;

	/**
	 * Launches the MIDlet in the headless emulator, which the screens need, then ends it so that
	 * its settings store is closed.
	 */
	@BeforeClass
	public static void launchEmulator() throws Exception {
		org.microemu.app.Headless.main(new String[] { "--appclassloader", "system", "WebClient" });
		long end = System.currentTimeMillis() + 10000;
		// Polls every 20 ms for up to 10 seconds; the assert below fails if the page view never
		// appeared.
		while (!(WebClient.instance != null && WebClient.instance.display != null
				&& WebClient.instance.display.getCurrent() instanceof PageView)
				&& System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(WebClient.instance.display.getCurrent() instanceof PageView);
		WebClient.instance.destroyApp(true);
	}

	/**
	 * Ends the test's MIDlet, which closes the settings store and ends the worker.
	 */
	@After
	public void destroy() {
		// A test that already destroyed its MIDlet sets the field to null, so it is not destroyed
		// twice.
		if (this.midlet != null) {
			this.midlet.destroyApp(true);
		}
	}

	@Test
	public void startUpOpensThePageViewAndStoresTheDefaults() throws Exception {
		this.start(null);
		this.assertCurrent(this.midlet.canvas);
		assertEquals(1, this.midlet.canvas.state);
		assertFalse(this.midlet.autoRefresh);
		// After start-up with no record, the store holds the defaults as one zero byte.
		assertArrayEquals(new byte[] { 0 }, this.storedRecord());
	}

	@Test
	public void storedAutoRefreshSettingTurnsAutoRefreshOn() throws Exception {
		this.start(new byte[] { 1 });
		this.assertCurrent(this.midlet.canvas);
		assertTrue(this.midlet.autoRefresh);
		assertTrue(this.midlet.canvas.autoRefresh);
	}

	@Test
	public void failedStartUpShowsTheStateScreenAndIsNotRepeated() throws Exception {
		// An empty record makes start-up end on the state screen with no page view.
		this.start(new byte[0]);
		AppState state = WebClient.appState;
		this.assertCurrent(state);
		assertNull(this.midlet.canvas);
		assertEquals(1, state.size());
		// The single item is the failure line that endStartup appends.
		assertEquals(WebClient.generalStrings[108], ((StringItem) state.get(0)).getText());

		// A second startApp with no pause keeps the same state screen and adds no second line.
		this.midlet.startApp();
		assertSame(state, WebClient.appState);
		assertNull(this.midlet.canvas);
		assertEquals(1, state.size());
	}

	@Test
	public void resumeShowsThePageViewAgain() throws Exception {
		this.start(null);
		this.assertCurrent(this.midlet.canvas);
		// Leaving the page view forces the resume to switch back to it.
		this.midlet.display.setCurrent(WebClient.appState);
		this.assertCurrent(WebClient.appState);
		this.midlet.pauseApp();
		this.midlet.startApp();
		this.assertCurrent(this.midlet.canvas);
		// The resume is used up: a further startApp has no pause before it.
		this.midlet.startApp();
		this.assertCurrent(WebClient.appState);
	}

	@Test
	public void resumeWithRestoreStateShowsThePageViewOnlyInState1() throws Exception {
		this.start(null);
		// With restoreState set, resume shows the page view from another screen while its state is
		// 1, keeps the other screen in state 0, and shows the state screen when the page view
		// itself was current in state 0.
		this.midlet.restoreState = true;
		Form other = new Form("");
		this.midlet.display.setCurrent(other);
		this.assertCurrent(other);
		this.midlet.pauseApp();
		this.midlet.startApp();
		this.assertCurrent(this.midlet.canvas);

		this.midlet.canvas.setState(0);
		this.midlet.display.setCurrent(other);
		this.assertCurrent(other);
		this.midlet.pauseApp();
		this.midlet.startApp();
		this.assertCurrent(other);

		this.midlet.display.setCurrent(this.midlet.canvas);
		this.assertCurrent(this.midlet.canvas);
		this.midlet.pauseApp();
		this.midlet.startApp();
		this.assertCurrent(WebClient.appState);
	}

	@Test
	public void startAppWithNoPauseShowsTheStateScreen() throws Exception {
		this.start(null);
		this.assertCurrent(this.midlet.canvas);
		this.midlet.startApp();
		this.assertCurrent(WebClient.appState);
	}

	@Test
	public void exitSavesTheSettingsAndEndsTheWorker() throws Exception {
		this.start(new byte[] { 1 });
		List<Thread> workers = new ArrayList<Thread>();
		// Workers are found by a frame of AppState.run in any thread's stack; exactly one means
		// start-up ran a single worker.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			for (StackTraceElement frame : thread.getStackTrace()) {
				if (frame.getClassName().equals("AppState")
						&& frame.getMethodName().equals("run")) {
					workers.add(thread);
				}
			}
		}
		assertEquals(1, workers.size());
		// The emulator hands out the store that WebClient holds open; destroyApp closes it.
		RecordStore.openRecordStore("settings", false).setRecord(1, new byte[0], 0, 0);

		// destroyApp must write {1} over the emptied record and end the worker; clearing the field
		// keeps @After from ending it again.
		this.midlet.destroyApp(true);
		this.midlet = null;
		// The join is bounded, so a worker that never ends fails the assert instead of hanging the
		// test.
		workers.get(0).join(5000);
		assertFalse(workers.get(0).isAlive());
		assertArrayEquals(new byte[] { 1 }, this.storedRecord());
	}

	/**
	 * Starts a new WebClient over a settings store that holds the given record, or none.
	 */
	private void start(byte[] record) throws Exception {
		try {
			// Deleting the store gives each test a fresh start with no record left by an earlier
			// test.
			RecordStore.deleteRecordStore("settings");
		} catch (RecordStoreNotFoundException e) {
			// A first run.
		}
		if (record != null) {
			RecordStore store = RecordStore.openRecordStore("settings", true);
			store.addRecord(record, 0, record.length);
			store.closeRecordStore();
		}
		this.midlet = new WebClient();
		this.midlet.startApp();
	}

	/**
	 * Waits, within a bound, for the display to show the expected screen.
	 */
	private void assertCurrent(Displayable expected) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (this.midlet.display.getCurrent() != expected && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertSame(expected, this.midlet.display.getCurrent());
	}

	private byte[] storedRecord() throws Exception {
		RecordStore store = RecordStore.openRecordStore("settings", false);
		try {
			return store.getRecord(1);
		} finally {
			// Closing in finally releases the store even when reading the record throws.
			store.closeRecordStore();
		}
	}
}
