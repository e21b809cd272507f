/*
 * Draws a white page with a title string at the top left and, while the public autoRefresh flag is
 * set, a loading string along the bottom edge. setState is the reload hook: the worker calls it
 * with the current state, and storing that state and asking for a repaint is all it does.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The page view. No page is loaded yet, so it draws a blank page under the untitled title line.
 */
public class PageView extends Canvas {
	/**
	 * The auto refresh flag; while it is set, the bottom line says that auto refresh waits.
	 */
	public boolean autoRefresh = false;
	/**
	 * The page view's state: 0 until start-up opens it, 1 after.
	 */
	public int state = 0;

	/**
	 * The page view of the given MIDlet.
	 */
	public PageView(WebClient midlet) {
	}

	/**
	 * Puts the page view in the given state and draws it again.
	 */
	public void setState(int state) {
		this.state = state;
		this.repaint();
	}

	/**
	 * Draws the blank page, its title line and, while auto refresh is on, the bottom line.
	 */
	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		g.setColor(0x000000);
		g.drawString(WebClient.generalStrings[19], 2, 2, Graphics.TOP | Graphics.LEFT);
		if (this.autoRefresh) {
			// Anchored at BOTTOM, so the text ends 2 pixels above the lower edge whatever the
			// screen height.
			g.drawString(WebClient.loadingMessages[4], 2, this.getHeight() - 2,
					Graphics.BOTTOM | Graphics.LEFT);
		}
	}
}
