/*
 * Keeps every setting in one byte array, persisted as record 1 of the settings record store.
 * openSettings must run before loadSettings or saveSettings, since both use the static store;
 * saveSettings(true) closes it, so a later start has to open it again. Creating the worker thread
 * and starting it are split, so a caller can hold the worker before it runs.
 */
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static helpers: the settings, one byte each and all 0 by default, kept as the single record of
 * a record store so that they outlast a run, and the start of the state's worker thread.
 */
public class Util {
	/**
	 * The settings, indexed as AppState.AUTO_REFRESH_SETTING names them.
	 */
	private static byte[] settings = new byte[1];
	/**
	 * The open settings record store.
	 */
	private static RecordStore store = null;

	/**
	 * Opens the settings record store, creating it on the first run.
	 */
	static void openSettings() throws RecordStoreException {
		Util.store = RecordStore.openRecordStore("settings", true);
	}

	/**
	 * Reads the saved settings record over the defaults. A first run, with no record yet, keeps
	 * the defaults.
	 */
	static void loadSettings() throws RecordStoreException {
		// Fresh defaults, so no earlier start in the same VM leaves its settings behind.
		Util.settings = new byte[Util.settings.length];
		if (Util.store.getNumRecords() > 0) {
			byte[] record = Util.store.getRecord(1);
			// Copying at most the shorter length lets a short record leave later settings at 0 and
			// a long one drop its extra bytes; a record of {1} turns setting 0 on.
			System.arraycopy(record, 0, Util.settings, 0,
					Math.min(record.length, Util.settings.length));
		}
	}

	/**
	 * Writes the settings as the store's record, added on the first run and replaced after, then
	 * closes the store when close is true.
	 */
	static void saveSettings(boolean close) throws RecordStoreException {
		if (Util.store.getNumRecords() > 0) {
			// Replacing record 1 keeps the store at a single record.
			Util.store.setRecord(1, Util.settings, 0, Util.settings.length);
		} else {
			Util.store.addRecord(Util.settings, 0, Util.settings.length);
		}
		if (close) {
			Util.store.closeRecordStore();
		}
	}

	/**
	 * Whether the setting at index is on.
	 */
	static boolean isSettingOn(int index) {
		return Util.settings[index] != 0;
	}

	/**
	 * A new thread that runs the state's worker.
	 */
	static Thread newWorker(AppState state) {
		return new Thread(state);
	}

	/**
	 * Starts the worker thread.
	 */
	static void startWorker(Thread worker) {
		worker.start();
	}
}
