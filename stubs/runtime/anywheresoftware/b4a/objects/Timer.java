// Stand-in for the B4A runtime's Timer: raises <event>_Tick on the main thread every interval while enabled.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class Timer {
	private BA ba;
	private String event;
	private long interval;
	private boolean enabled;
	private Handler handler;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, interval);
			ba.raiseEvent(Timer.this, event);
		}
	};

	public void Initialize(BA ba, String eventName, long interval) {
		this.ba = ba;
		this.event = eventName + "_tick";
		this.interval = interval;
		this.handler = new Handler(Looper.getMainLooper());
		setEnabled(false);
	}

	/** Enabling starts a whole interval from now; enabling an enabled timer changes nothing. */
	public void setEnabled(boolean enabled) {
		if (enabled == this.enabled)
			return;
		this.enabled = enabled;
		handler.removeCallbacks(tick);
		if (enabled)
			handler.postDelayed(tick, interval);
	}
}
