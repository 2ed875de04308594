// Stand-in for the B4A runtime's B4XView: a page's root panel, into which layouts are loaded.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	public static class XUI {
	}

	/**
	 * Inflates res/layout/(lower-case name).xml into this panel, binds each view whose id matches a
	 * field _(lower-case id) of the module, hooks up its events and runs the layout's designer script.
	 */
	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		ViewGroup panel = (ViewGroup) getObject();
		Context ctx = panel.getContext();
		String name = layoutFile.toLowerCase();
		View layout = LayoutInflater.from(ctx).inflate(
				ctx.getResources().getIdentifier(name, "layout", ctx.getPackageName()), panel, false);
		panel.addView(layout);
		Map<String, ViewWrapperAndAnchor> er = new LinkedHashMap<>();
		for (View v : descendants(layout, new java.util.ArrayList<>())) {
			String id = ctx.getResources().getResourceEntryName(v.getId());
			er.put(er.containsKey(id) ? id + er.size() : id, new ViewWrapperAndAnchor(v));
			bind(ba, v, id);
		}
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		Class.forName(ctx.getPackageName() + ".designerscripts.LS_" + name)
				.getMethod("LS_general", BA.class, View.class, LayoutValues.class, Map.class, Map.class, int.class,
						int.class, float.class)
				.invoke(null, ba, layout, new LayoutValues(), new HashMap<String, Object>(), er, dm.widthPixels,
						dm.heightPixels, dm.density);
	}

	private static java.util.List<View> descendants(View v, java.util.List<View> out) {
		if (v.getId() != View.NO_ID)
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				descendants(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	/**
	 * Radio buttons of one parent form a group: checking one unchecks the others first, so the one
	 * just checked raises its CheckedChange last.
	 */
	@SuppressWarnings("unchecked")
	private static void bind(BA ba, View v, String id) throws Exception {
		String field = "_" + id.toLowerCase();
		for (Field f : ba.target.getClass().getFields())
			if (f.getName().equals(field) && AbsObjectWrapper.class.isAssignableFrom(f.getType()))
				((AbsObjectWrapper<View>) f.get(ba.target)).setObject(v);
		if (v instanceof RadioButton) {
			((RadioButton) v).setOnCheckedChangeListener((b, checked) -> {
				ViewGroup parent = (ViewGroup) b.getParent();
				for (int i = 0; checked && i < parent.getChildCount(); i++)
					if (parent.getChildAt(i) != b && parent.getChildAt(i) instanceof RadioButton)
						((RadioButton) parent.getChildAt(i)).setChecked(false);
				ba.raiseEvent(b, id + "_CheckedChange", checked);
			});
			return;
		}
		v.setOnClickListener(x -> ba.raiseEvent(x, id + "_Click"));
		v.setOnLongClickListener(x -> {
			ba.raiseEvent(x, id + "_LongClick");
			return true;
		});
	}
}
