// Stand-in for the B4A runtime's BA: the subs table of one module, event raising by lower-case name,
// Wait For bookkeeping and the conversions that the generated code calls.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	/** The one activity that B4XPages runs in. */
	public static Activity activity;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
	private static final HashMap<Integer, IOnActivityResult> pendingResults = new HashMap<>();
	private static int lastRequestCode;

	public final Object target;
	public HashMap<String, Method> htSubs;
	private final HashMap<String, ArrayDeque<ResumableSub>> waiting = new HashMap<>();

	public BA(BA parent, Object target, HashMap<String, Method> htSubs, String className) {
		this.target = target;
		this.htSubs = htSubs;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();

		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	/** A sub with Wait For: each resume runs from state until it waits again or ends. */
	public abstract static class ResumableSub {
		public int state;
		boolean completed;
		Object returnValue;
		ResumableSub waiter;
		BA waiterBA;

		public abstract void resume(BA ba, Object[] result) throws Exception;

		/** Hands the return value to the sub that waits for it, once. */
		void deliver() {
			if (waiter == null)
				return;
			ResumableSub w = waiter;
			waiter = null;
			BA.resume(w, waiterBA, new Object[] {returnValue});
		}
	}

	public static void resume(ResumableSub rs, BA ba, Object[] result) {
		try {
			rs.resume(ba, result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void awaitReturn(ResumableSub callee, ResumableSub waiter, BA waiterBA) {
		callee.waiter = waiter;
		callee.waiterBA = waiterBA;
		if (callee.completed)
			post(callee::deliver, 0);
	}

	public static void complete(ResumableSub rs, Object value) {
		if (rs.completed)
			return;
		rs.completed = true;
		rs.returnValue = value;
		post(rs::deliver, 0);
	}

	public void loadHtSubs(Class<?> cls) {
		htSubs = new HashMap<>();
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void post(Runnable r, long delayMs) {
		new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
	}

	public void waitFor(String event, ResumableSub rs) {
		waiting.computeIfAbsent(event.toLowerCase(), k -> new ArrayDeque<>()).add(rs);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * A sub that waits for the event takes it; else the module's own callSub, then its subs table.
	 * A missing sub is no error.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		String name = event.toLowerCase();
		ArrayDeque<ResumableSub> q = waiting.get(name);
		if (q != null && !q.isEmpty()) {
			resume(q.poll(), this, params);
			return null;
		}
		try {
			senderHolder.set(sender);
			if (target instanceof SubDelegator) {
				Object r = ((SubDelegator) target).callSub(name, sender, params);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = htSubs == null ? null : htSubs.get(name);
			if (m == null)
				return null;
			return m.invoke(target, params);
		} catch (InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
					: new RuntimeException(e.getCause());
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static BA of(Object module) {
		return ((B4AClass) module).getBA();
	}

	public void startActivityForResult(IOnActivityResult ion, Intent intent) {
		int code = ++lastRequestCode;
		pendingResults.put(code, ion);
		activity.startActivityForResult(intent, code);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
		IOnActivityResult ion = pendingResults.remove(requestCode);
		if (ion != null)
			ion.ResultArrived(resultCode, intent);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o).trim());
	}

	public static long ObjectToLongNumber(Object o) {
		return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(String.valueOf(o).trim());
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	/** The position of the first value equal to test, or -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++)
			if (values[i].equals(test))
				return i;
		return -1;
	}

	public static boolean fastSubCompare(String s1, String s2) {
		return s1.equalsIgnoreCase(s2);
	}
}
