/*
 * Runs the MIDlet lifecycle and holds the application's fixed display text. On the first startApp
 * call it gets the Display, builds the shared AppState, opens, loads and saves settings, starts a
 * worker, then creates the PageView canvas, shows it and passes it the auto-refresh setting. Later
 * startApp calls after pauseApp choose which screen to bring back, and destroyApp hands shutdown
 * to AppState. The public static string tables are plain arrays, so inserting or removing any
 * entry, empty ones included, shifts the index of every later entry.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class WebClient extends MIDlet {
	/**
	 * Filled once, on the first startApp call, and reused by every later branch of startApp.
	 */
	public Display display = null;

	/**
	 * Set by pauseApp and cleared by the resume branch of startApp, so it selects that branch only
	 * once per pause.
	 */
	private boolean paused = false;
	/**
	 * Keeps the setup in startApp to one run, since the MIDP platform may call startApp again
	 * after each pauseApp.
	 */
	private boolean firstStart = true;
	/**
	 * Read only in the resume branch of startApp. No code in this class sets it to true, so by
	 * default a resume shows the canvas whatever its state.
	 */
	public boolean restoreState = false;
	/**
	 * Holds the auto-refresh setting read during first start, copied to the canvas and to appState
	 * at that time.
	 */
	public boolean autoRefresh = false;
	/**
	 * Static, but assigned through the instance in startApp. It is also shown as a screen through
	 * Display.setCurrent, so AppState must be a Displayable.
	 */
	public static AppState appState = null;
	/**
	 * Stays null if first-start setup throws before the PageView is built, which is why the resume
	 * branch checks for null.
	 */
	public PageView canvas = null;
	/**
	 * Points at the most recently constructed WebClient. It is set in the constructor, before
	 * startApp runs.
	 */
	public static WebClient instance = null;

	/**
	 * Menu labels. Several positions hold empty strings or repeat a label such as "Forward",
	 * "Reload" or "Close Window", so a label does not identify a single index.
	 */
	public static final String[] mainMenuItems = new String[] { "Open",
			"Navigation", "Tools", "Phone", "Preferences", "Exit",
			"Start Page", "Enter URL", "Quick Search", "Bookmarks", "Search",
			"Site", "Help", "Reload", "", "Forward", "Save As",
			"Basic Settings", "Display Settings", "Network Settings",
			"Browser Settings", "Forward", "Back", "Windows", "Next Window",
			"Previous Window", "New Window", "Close Window",
			"Open in Background", "", "", "Add Bookmark", "Reload",
			"Send SMS", "Preferences", "Copy", "Selected Text",
			"Selected Link", "Current Screen", "File Manager", "Files",
			"Download Manager", "Save As", "My Shortcuts", "Restore Defaults",
			"Clear History", "Find in Page", "Zoom Image", "Page Content",
			"Save to UCDisk", "Make Call", "Skin", "", "Rotate Screen",
			"Check Network", "Minimize", "Close Others", "Save Image",
			"Close Window", "History", "Quick Menu", "Font Size", "Large",
			"Medium", "Small", "About", "Auto Refresh", "Share",
			"Operation Mode", "Classic Mode", "Mouse Mode", "More Info.",
			"Share to Community", "Share by SMS", };

	public static final String[] commonButtons = new String[] { "Menu",
			"Cancel", "Save", "Forward", "Back", "OK", "", "Back", "Switch",
			"Choose", "Search", "Micro", "Photo", "Remake", };

	public static final String[] inputButtons = new String[] { "OK", "Cancel",
			"Clear", "Paste", "Input History", };

	/**
	 * Entries 5 to 13 are empty and "Opening" sits at index 14, so the array has 15 entries.
	 * "Connecting " and "Downloading Image " end in a space, which keeps text joined after them
	 * separated.
	 */
	public static final String[] loadingMessages = new String[] { "Connecting ",
			"Receiving Data", "Downloading Image ", "Opening Page",
			"Wait Auto Refresh", "", "", "", "", "", "", "",
			"", "", "Opening" };

	/**
	 * Labels for the page-load error screen. "Error Code: " and "Response Code: " end in ": " so
	 * that a value can be appended directly.
	 */
	public static final String[] pageErrorStrings = new String[] {
			"Page Loading Error",
			"Error Code: ",
			"Response Code: ",
			" * Please check the network configuration settings",
			" * This site may not be temporarily available or too busy",
			"Try following steps: ", "Back", "Retry", "Check Network",
			"Try Search", };

	public static final String[] settingsStrings = new String[] { "Font Size",
			"Small", "Medium", "Large", "Image Quality", "No Images", "Micro",
			"Low", "Normal", "High", "Network Type", "Monternet",
			"Direct Internet", "Cache", "Page Size", "Download Block Size",
			"Use Default Browser", "HTTP", "Pre-read Type", "No", "Yes", "",
			"Smooth Scrolling", "Fullscreen View", "Basic Settings",
			"Saved Successfully", "Secondary Connection", "Save login info.",
			"Auto Login", "UA Type", "User Agent", "WAP Access via Server",
			"Browser", "Page Optimization", "Content Folding", "Disable",
			"Disable", "UA Type",
			"Shadow Connection (Recommended for Sony Erricson non-touchscreen phones).",
			"Backlight Settings", "Screen Rotation Settings", "Rotate to Left",
			"Rotate to Right", "Scroll Bar Settings", "Disable",
			"Proxy Settings", "Default Agent", "Pop-up Info", "Reject",
			"Accept", "Auto URL Input", "Zoom Mode", "Sound Alert",
			"" };

	/**
	 * The largest table. Several entries end in a space or a colon, such as "Windows limit is "
	 * and "Page URL:", so that a value can follow them directly.
	 */
	public static final String[] generalStrings = new String[] { "Submit",
			"Reset", "Enter Address", "Search", "Zoom Ratio", "Please Select",
			"Network Normal",
			"Network error, please contact your service provider for network settings check.",
			"Recommended to quit UC and re-initialize,", "Bookmarks",
			"History", "Details", "Space Key",
			"Tips: storage space less, please clean up disk data!", "", "",
			"", "",
			"\"OK\" will use default browser to download; Nokia S40 handsets need to exit UCWEB to download.",
			"Untitled", "Enter Keywords", "Traffic Log", "",
			"Phone Number", "Message Content", "Send", "Tell a Friend", "",
			"Send SMS", "Tips:", "Sure to Exit?", " Pixels", "Tips:",
			"Copy failed", "Clipboard is empty!", "Clipboard", "OK", "Modify",
			"Delete", "Delete All", "Back", "Login", "Page Details",
			"Page URL", "Link URL", "Image URL", "Free Memory", "Total Memory",
			"Operation Successful!", "Sure to do this?", "Operation failed!",
			"Browse", "No input records!", "Page URL:",
			"Focus Image URL:", "Focus Link URL:", "Page Title:",
			"Total Images:", "Total Objects:", "Total Memory:", "Free Memory:",
			"Upload", "Download", "Cache", "Input History", "History",
			"Traffic Log", "Cookies", "Successfully Cleared", "Edit", "Error",
			"Search Engines", "Windows limit is ",
			"\"OK\" will use default browser to download and install the file instantly; press OK to continue, Nokia s40 phones need to exit UCWEB when downloading. \"Cancel\" will use HTTP to download, file will not be installed immediately.",
			"Hey, I'm using UC Browser. It has superfast browsing, multitab, download manager and many more features. Visit http://forum.browser.example to download.",
			"Original Image", "Adapt to Screen", "File Name", "Installation",
			"Open", "Save", "Cancel", ": Use default browser to download and install",
			": Use default browser to download and open the file",
			": File will be downloaded and saved to the phone via UC", "Tips",
			"", "", "Preview: Directly view file contents",
			": Not recommended option, for advanced users only",
			"(Recommended)", "(Not recommended)", "Enter Refresh Time(S)",
			"Refresh Time Interval Between 30-999 Seconds.",
			"Restore UC Browser default settings and delete all user data?",
			"\"1\" default key to view large image", "Copy successful",
			"Copy failed, too much contents!",
			"Paste failed, to many content!", "Switched to ", "Pattern",
			"Enter Text", "Playback not supported",
			"This feature use a common way of sending text messages and will not result in additional cost.",
			"Upload Image", "Initialize camera", "Image Size:",
			"Uploading Image", "Initialization failed!", "Capturing Photo",
			"Failed to take picture, recommended to restart UC Browser and try again",
			" [Warm Mention] ",
			"1. Sony Ericsson phones will need to restart UC Browser if using camera function for first time",
			"2. System calls asking whether to allow the camera, please choose",
			"Select Community Share", "Site Under Construction",
			"Scan failed", "Delete all Clipboard Items?",
			"", };

	public static final String[] bookmarkStrings = new String[] { "Bookmarks",
			"Menu", "Back", "Open", "New", "New Bookmark", "New Folder",
			"Manage", "Edit", "Move Up", "Move Down", "Move to Folder",
			"Synchronization Manager", "Delete", "Delete All", "Export",
			"Import", "New Bookmark", "Folder", "Title", "Address", "Save",
			"Edit Bookmark", "Edit Folder",
			"OK", "Sure to delete bookmark?", "Folder", "/",
			"Sure to Delete all Bookmarks?",
			"Entered content is incomplete, please fill-out completely to continue!",
			"Synchronize", "Open in Background",
			"Bookmark with same name already exists, overwrite?", "Move to Top",
			"Move to Bottom", "Share Bookmark", };

	public static final String[] shortcutStrings = new String[] {
			"Restore Defaults", "Space Key",
			"Shortcut key cannot be changed!", "Saved Successfully!", };

	public static final String[] upgradeStrings = new String[] {
			"Check Updates",
			"View Details",
			"Server busy, please wait for update!",
			"Download upgrade package (Direct download with default browser):",
			"", "Download Installation Package Address", "Client Upgrade", };

	public static final String[] omaStrings = new String[] { "OMA Download",
			"Download file by OMA agreement?", "Type", "Name", "Size", "Vendor",
			"ObjectURI", "InstallNotifyURI", "NextURI", "InstallParam",
			"OMA Error Message, OjbectURI not found", };

	public static final String[] fileStrings = new String[] { "File System",
			"Back", "Menu", "Open", "Delete", "Copy", "Paste", "Rename",
			"Operation", "Properties", "Location", "Size", "Modified",
			"Readable", "Writable", "Hide", "Name",
			"Copy successful, select folder to paste.", "Please copy a file!",
			"Select Folder", "Exit", "Select File", "File operation failed!",
			"Download", "File Name", "Enter File Name", "Save Path",
			"Select Folder", "Save",
			"* Please check, the file name is too long",
			"* Please check, the file name contains special characters",
			"File already exists, please rename the file to save!",
			"Failed to create file:",
			"Recommended to change file permissions.", "Please try another folder",
			"Because of phone restrictions, UC renamed the file to download; ",
			"Data saved into memory card or in the download folder. Rename \"_\" to \".\" to install properly.",
			"Download Task Added", "Successfully Downloaded",
			"The file doesn't support HTTP, if paused, it will be re-downloaded, continue anyway?",
			"Downloading Files, Sure to exit?", "Image", "Music files", "Tones",
			"Image", "Video Clips", "Cancel Select", "Save Page",
			"Saved Pages", };

	public static final String[] downloadStrings = new String[] {
			"Switch Window", "Close", "Download Manager", "Pause Download",
			"Resume Download", "Re-Download", "Delete Task", "Waiting",
			"Paused", "Done", "Error", "Delete source file",
			"Task has been already downloaded", "Downloading Task", "",
			"Details", "Save Path", "File Size", "Already downloaded", "Speed",
			"File Manager", "Support HTTP", "Delete All",
			"Failed to create file", "Upload", "Disk space is full", "Advanced",
			"New Download", "Downloading", "Downloaded", "Start All",
			"Pause All", "UC Browser", "Use Default Browser", };

	public static final String[] skinStrings = new String[] { "Skin", "Black",
			"Pink", "Classic", "Night Mode", "Orange", };

	/**
	 * Most entries start with a space, so they read correctly when appended to another string.
	 */
	public static final String[] startupStrings = new String[] {
			"Initializing", " UC Browser", " Configuring Data", " Dynamic Data",
			" Check Updates", " Updating data", " Enter UC Browser", " Cancel",
			" Testing Network", " Welcome to UC Browser", " Starting",
			" Network Test Completed",
			"Detecting device fonts for better page display, please wait.",
			"for ", "Left", "", "Network Failed",
			"Recommended to contact your service provides for GPRS related issues",
			"Mobile Card: ", "Unicom Card: ", "Telecom Card: ", "tel:10086",
			"tel:10010", "tel:10000", "Click to call",
			"Click Here to Enter Start Page", };

	public static final String[] pageMenuStrings = new String[] { "OK",
			"Open In New Window", "Symbol/Paste (*)", "Clear", "Back",
			"Delete", };

	public static final String[] tipStrings = new String[] {
			"Press '0' to Enter Start Page", "Press '9' to Go Forward",
			"Press '7' to Go Back", "Press '*' to Refresh",
			"Press '1' for Quick Menu", "Press '3' to Switch Windows",
			"Press '#+2' to Bookmark", "Press '1' for New Window",
			"Press '#+4' to Add Bookmark", };

	public static final String[] keyHintStrings = new String[] {
			"Back to Start Page", "Quick Menu", "Move Up", "Switch Window",
			"Page Up/Move Left", "Confirm", "Page Down/Move Right", "Back",
			"Move Down", "Forward", "Reload", "Enter Address",
			"Open In Backgrnd", "Bookmarks", "Previous Window",
			"Add Bookmark", "Quick Search", "Close Window",
			"File Manager", "Copy", "Page Top/Bottom",
			"No Images/Normal", "Switch Fullscreen", "Basic Settings",
			"Pop-up Menu", "Page Details", "Clear History", "Download Manager",
			"Change Skin", "Rotate Screen", "Save Image",
			"Open read link", };

	/**
	 * The platform constructs the MIDlet before calling startApp, so instance is available to
	 * other code before any setup has run.
	 */
	public WebClient() {
		instance = this;
	}

	/**
	 * Takes one of three paths. The first call does full setup, a call after pauseApp restores a
	 * screen, and any other call shows appState.
	 */
	public void startApp() {
		if (this.firstStart) {
			// Cleared before the try block, so a failed setup is not retried on a later startApp
			// call.
			this.firstStart = false;
			try {
				this.display = Display.getDisplay(this);
				// Built before the Util calls because Util.newWorker receives it as an argument.
				this.appState = new AppState(this);
				// Called in this order: open, then load, then save with false. The auto-refresh
				// flag is read only after all three have run.
				Util.openSettings();
				Util.loadSettings();
				Util.saveSettings(false);
				// Starts the worker before the canvas exists. Its only input here is appState.
				Util.startWorker(Util.newWorker(this.appState));
				this.canvas = new PageView(this);
				// The chained assignment gives the field and canvas.autoRefresh the same value read
				// from Util.isSettingOn(AppState.AUTO_REFRESH_SETTING).
				this.autoRefresh = this.canvas.autoRefresh = Util
						.isSettingOn(AppState.AUTO_REFRESH_SETTING);
				// The canvas is made current before setState(1). State 1 is also the value the
				// resume branch tests before showing the canvas again.
				this.display.setCurrent(this.canvas);
				this.canvas.setState(1);
				this.appState.markPageViewOpened();
				// Passes appState the same flag that was just stored on this object and on the
				// canvas.
				this.appState.setAutoRefresh(this.autoRefresh);
			} catch (Throwable e) {
				// Any Throwable during setup, including an Error, falls back to showing appState
				// instead of the canvas. If the AppState constructor itself threw, the field keeps
				// its earlier value, which is null on first start.
				this.display.setCurrent(this.appState);
			} finally {
				// Runs on both success and failure, but only if an AppState was assigned, so
				// endStartup is reached whenever setup got past the constructor.
				if (this.appState != null) {
					this.appState.endStartup();
				}
			}

		} else if (this.paused) {
			// With restoreState set, the canvas is shown again only when its state equals 1.
			// Otherwise the screen that was current stays in front.
			if (this.restoreState) {
				// Example: with restoreState true and the canvas in state 1, the canvas is shown.
				// If its state is anything else, the branch below decides.
				if (this.canvas != null && this.canvas.state == 1) {
					this.display.setCurrent(this.canvas);
				} else {
					// Example: if a non-PageView screen such as a form is current, it is set
					// current again. If nothing is current, or a PageView is current, appState is
					// shown.
					if (this.display.getCurrent() != null
							&& !(this.display.getCurrent() instanceof PageView)) {
						this.display.setCurrent(this.display.getCurrent());
					} else {
						this.display.setCurrent(this.appState);
					}
				}

			} else if (this.canvas != null) {
				// Without restoreState, a resume shows the canvas whatever its state, and does
				// nothing if setup never built it.
				this.display.setCurrent(this.canvas);
			}
			// Cleared only after a screen has been chosen, so the next resume needs a fresh
			// pauseApp call.
			this.paused = false;
		} else {
			// Reached when startApp is called again without a pause in between, and shows
			// appState.
			this.display.setCurrent(this.appState);
		}
	}

	/**
	 * Only records the pause. No screen or worker is touched here, and the next startApp call acts
	 * on the flag.
	 */
	public void pauseApp() {
		this.paused = true;
	}

	/**
	 * The unconditional argument is ignored. appState.end() runs on every destroy request.
	 */
	public void destroyApp(boolean unconditional) {
		this.appState.end();
	}
}
