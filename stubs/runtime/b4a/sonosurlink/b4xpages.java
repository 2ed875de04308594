// Stand-in for the B4XPages library's B4XPages module, which B4A compiles into the app's package:
// static entry points onto the one page manager.
package b4a.sonosurlink;

import anywheresoftware.b4a.BA;

public class b4xpages {
	static b4xpagesmanager manager;

	public static b4xpagesmanager _getmanager(BA ba) {
		return manager;
	}

	public static b4xmainpage _mainpage(BA ba) {
		return (b4xmainpage) manager.pages.get("MainPage");
	}

	public static String _addpage(BA ba, String id, Object page) {
		manager.pages.put(id, page);
		return "";
	}

	/** Shows the page; it is then the only page in the stack. */
	public static String _showpageandremovepreviouspages(BA ba, String id) {
		String previous = manager.stack.isEmpty() ? null : manager.stack.get(manager.stack.size() - 1);
		if (id.equals(previous))
			return "";
		if (previous != null)
			manager.raise(previous, "B4XPage_Disappear");
		manager.stack.clear();
		manager.show(id);
		return "";
	}

	/** The previous page shows again; closing the last page finishes the activity. */
	public static String _closepage(BA ba, Object page) {
		for (String id : manager.stack)
			if (manager.pages.get(id) == page) {
				manager.stack.remove(id);
				manager.raise(id, "B4XPage_Disappear");
				if (manager.stack.isEmpty())
					BA.activity.finish();
				else
					manager.show(manager.stack.remove(manager.stack.size() - 1));
				break;
			}
		return "";
	}
}
