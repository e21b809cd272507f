/*
 * Serves two roles: a Form that start-up leaves on screen, which gains a failure line when the
 * page view never opened, and a Runnable that a worker thread runs. The worker, setAutoRefresh and
 * end all lock this object, so end's flag and notifyAll wake the waiting worker at once. On each
 * wake-up the worker sets the canvas to the state it already has, which repaints it. end tells the
 * worker to stop before it saves and closes the settings.
 */
import javax.microedition.lcdui.Form;
import javax.microedition.rms.RecordStoreException;

/**
 * The application state: the screen shown when start-up fails or startApp runs again with no
 * pause before it, and the worker that reloads the page view while auto refresh is on.
 */
public class AppState extends Form implements Runnable {
	/**
	 * The index of the auto refresh flag among Util's settings.
	 */
	public static final int AUTO_REFRESH_SETTING = 0;
	/**
	 * The shortest refresh interval that the refresh time prompt allows, in milliseconds.
	 */
	private static final long REFRESH_INTERVAL = 30000;

	/**
	 * The MIDlet, whose page view the worker reloads.
	 */
	private WebClient midlet;
	/**
	 * Set once start-up has opened the page view.
	 */
	private boolean pageViewOpened = false;
	/**
	 * Whether the worker reloads the page view.
	 */
	private boolean autoRefresh = false;
	/**
	 * Set by end(), which ends the worker.
	 */
	private boolean ended = false;

	/**
	 * The state screen of the given MIDlet.
	 */
	public AppState(WebClient midlet) {
		super(WebClient.startupStrings[0]);
		this.midlet = midlet;
	}

	/**
	 * Records that start-up has opened the page view.
	 */
	public void markPageViewOpened() {
		this.pageViewOpened = true;
	}

	/**
	 * Turns auto refresh on or off for the worker.
	 */
	public synchronized void setAutoRefresh(boolean autoRefresh) {
		this.autoRefresh = autoRefresh;
	}

	/**
	 * Ends start-up; when it never opened the page view, this screen says that start-up failed.
	 */
	public void endStartup() {
		if (!this.pageViewOpened) {
			this.append(WebClient.generalStrings[108]);
		}
	}

	/**
	 * Ends the worker, then saves and closes the settings.
	 */
	public void end() {
		synchronized (this) {
			this.ended = true;
			this.notifyAll();
		}
		try {
			Util.saveSettings(true);
		} catch (RecordStoreException e) {
			// The program is ending; there is no one left to tell.
		}
	}

	/**
	 * The worker: until end() runs, reloads the page view at every interval while auto refresh is
	 * on.
	 */
	public void run() {
		synchronized (this) {
			while (!this.ended) {
				try {
					// wait gives up the lock, so setAutoRefresh and end can run while the worker
					// sleeps; it returns after 30000 ms or when end notifies.
					this.wait(AppState.REFRESH_INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
				// ended is checked again because end's notify is also a wake-up; a null canvas
				// skips the reload.
				if (!this.ended && this.autoRefresh && this.midlet.canvas != null) {
					this.midlet.canvas.setState(this.midlet.canvas.state);
				}
			}
		}
	}
}
