/*
 * Describes one popup menu entry: an id, a title, the Runnable run on selection, and the owning
 * StandOutWindow.
 */
package wei.mark.standout;

public class PopupMenuItem {
	public int id;
	public String title;
	public Runnable action;
	final StandOutWindow window;

	public PopupMenuItem(final StandOutWindow window, final int id,
			final String title, final Runnable action) {
		this.window=window;
		this.id = id;
		this.title = title;
		this.action = action;
	}

	/**
	 * Anything that renders the item with toString shows its title.
	 */
	@Override
	public String toString() {
		return title;
	}
}
