// Stand-in for the B4XPages library's page manager, which B4A compiles into the app's package: one
// activity shows one page's root panel at a time.
package b4a.sonosurlink;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import java.util.ArrayList;
import java.util.HashMap;

public class b4xpagesmanager extends B4AClass.ImplB4AClass {
	public boolean _logevents = false;
	final HashMap<String, Object> pages = new HashMap<>();
	final HashMap<String, B4XViewWrapper> roots = new HashMap<>();
	final ArrayList<String> stack = new ArrayList<>();

	/** Creates the main page and shows it as "MainPage". */
	public String _initialize(BA _ba) throws Exception {
		ba = _ba;
		b4xpages.manager = this;
		b4xmainpage mp = new b4xmainpage();
		mp._initialize(ba);
		b4xpages._addpage(ba, "MainPage", mp);
		b4xpages._showpageandremovepreviouspages(ba, "MainPage");
		return "";
	}

	/** Puts the page on top of the stack and shows it; the first show makes its root and raises B4XPage_Created. */
	void show(String id) {
		B4XViewWrapper root = roots.get(id);
		boolean created = root == null;
		if (created) {
			root = new B4XViewWrapper();
			root.setObject(new FrameLayout(BA.activity));
			roots.put(id, root);
		}
		BA.activity.setContentView((View) root.getObject());
		stack.add(id);
		if (created)
			raise(id, "B4XPage_Created", root);
		raise(id, "B4XPage_Appear");
	}

	void raise(String id, String event, Object... params) {
		if (_logevents)
			Log.i("B4A", "*** " + id + ": " + event);
		BA.of(pages.get(id)).raiseEvent(null, event, params);
	}
}
