import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Static helpers: the settings, one byte each and all 0 by default, kept as the single record of
 * a record store so that they outlast a run, and the start of the state's worker thread.
 */
public class b {
	/**
	 * The settings, indexed as s.k_7 names them.
	 */
	private static byte[] settings = new byte[1];
	/**
	 * The open settings record store.
	 */
	private static RecordStore store = null;

	/**
	 * Opens the settings record store, creating it on the first run.
	 */
	static void g() throws RecordStoreException {
		b.store = RecordStore.openRecordStore("settings", true);
	}

	/**
	 * Reads the saved settings record over the defaults. A first run, with no record yet, keeps
	 * the defaults.
	 */
	static void f() throws RecordStoreException {
		// Fresh defaults, so no earlier start in the same VM leaves its settings behind.
		b.settings = new byte[b.settings.length];
		if (b.store.getNumRecords() > 0) {
			byte[] record = b.store.getRecord(1);
			System.arraycopy(record, 0, b.settings, 0, Math.min(record.length, b.settings.length));
		}
	}

	/**
	 * Writes the settings as the store's record, added on the first run and replaced after, then
	 * closes the store when close is true.
	 */
	static void b(boolean close) throws RecordStoreException {
		if (b.store.getNumRecords() > 0) {
			b.store.setRecord(1, b.settings, 0, b.settings.length);
		} else {
			b.store.addRecord(b.settings, 0, b.settings.length);
		}
		if (close) {
			b.store.closeRecordStore();
		}
	}

	/**
	 * Whether the setting at index is on.
	 */
	static boolean a(int index) {
		return b.settings[index] != 0;
	}

	/**
	 * A new thread that runs the state's worker.
	 */
	static Thread a(s state) {
		return new Thread(state);
	}

	/**
	 * Starts the worker thread.
	 */
	static void a(Thread worker) {
		worker.start();
	}
}
