// Stand-in for the phone: under Robolectric it plugs the SUR stand-in into the USB port (or leaves it
// unplugged, or plugged without permission), starts the launcher activity main, answers the document
// picker, and shows what the screen holds. As a program it reads lines from standard input:
// "tap X", "hold X" (a long click), where X is a view's id or its text, and "ok" (the dialog's button).
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import anywheresoftware.b4a.objects.usb.felUsbSerial;
import b4a.sonosurlink.main;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class Phone {
	public final Activity activity;
	private final File saveFolder;
	private int toastsSeen;

	/** plug: "plugged", "denied" (no permission), "unplugged" or "mute" (plugged, never answers). */
	public Phone(SurDevice device, String plug, File saveFolder) {
		this.saveFolder = saveFolder;
		felUsbSerial.attached.clear();
		if (!plug.equals("unplugged")) {
			UsbDevice usb = Shadow.newInstanceOf(UsbDevice.class);
			ReflectionHelpers.setField(usb, "mName", "/dev/bus/usb/001/002");
			shadowOf(RuntimeEnvironment.getApplication().getSystemService(UsbManager.class))
					.addOrUpdateUsbDevice(usb, !plug.equals("denied"));
			felUsbSerial.attached.put(usb.getDeviceName(), device);
			device.mute = plug.equals("mute");
		}
		activity = Robolectric.buildActivity(main.class).setup().get();
	}

	/** Runs the app's main thread for some simulated seconds, answering the document picker. */
	public void run(double seconds) {
		for (double s = 0; s < seconds; s += 0.5) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
			Intent picked = started == null ? null : started.intent;
			if (picked != null && Intent.ACTION_CREATE_DOCUMENT.equals(picked.getAction())) {
				if (saveFolder == null)
					shadowOf(activity).receiveResult(picked, Activity.RESULT_CANCELED, null);
				else
					shadowOf(activity).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(
							Uri.fromFile(new File(saveFolder, picked.getStringExtra(Intent.EXTRA_TITLE)))));
			}
		}
	}

	/** A shown view whose id or text is name; null if none. */
	public View view(String name) {
		for (View v : shownViews(activity.getWindow().getDecorView(), new ArrayList<>()))
			if (idOf(v).equalsIgnoreCase(name) || text(v).equalsIgnoreCase(name))
				return v;
		return null;
	}

	/** Clicks the view, as a finger would: a disabled one does nothing. */
	public void tap(String name) {
		View v = view(name);
		if (v != null && v.isEnabled())
			v.performClick();
	}

	public void hold(String name) {
		View v = view(name);
		if (v != null && v.isEnabled())
			v.performLongClick();
	}

	public AlertDialog dialog() {
		AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	public void ok() {
		if (dialog() != null)
			dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	public boolean ended() {
		return activity.isFinishing() || activity.isDestroyed();
	}

	/** Each shown view's id and text, "(disabled)" or "(checked)" where it is, then the open dialog and new toasts. */
	public String screen() {
		StringBuilder sb = new StringBuilder();
		for (View v : shownViews(activity.getWindow().getDecorView(), new ArrayList<>()))
			sb.append(idOf(v)).append(": ").append(text(v)).append(v.isEnabled() ? "" : " (disabled)")
					.append(v instanceof Checkable && ((Checkable) v).isChecked() ? " (checked)" : "").append('\n');
		AlertDialog d = dialog();
		if (d != null)
			sb.append("dialog ").append(shadowOf(d).getTitle()).append(": ").append(shadowOf(d).getMessage()).append('\n');
		for (; toastsSeen < ShadowToast.shownToastCount(); toastsSeen++)
			sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return sb.toString();
	}

	private static List<View> shownViews(View v, List<View> out) {
		if (!v.isShown())
			return out;
		if (!idOf(v).isEmpty())
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				shownViews(((ViewGroup) v).getChildAt(i), out);
		return out;
	}

	private static String idOf(View v) {
		return v.getId() > 0 && (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) : "";
	}

	private static String text(View v) {
		return v instanceof TextView ? ((TextView) v).getText().toString() : "";
	}

	/** The session of the program: options come from main's arguments, commands from standard input. */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		@Test
		public void run() throws Exception {
			String[] args = System.getProperty("phone.args", "").split("\n");
			String detections = null, plug = "plugged", save = null;
			for (int i = 0; i + 1 < args.length; i += 2)
				if (args[i].equals("--detections"))
					detections = args[i + 1];
				else if (args[i].equals("--device"))
					plug = args[i + 1];
				else if (args[i].equals("--save"))
					save = args[i + 1];
			SurDevice device = detections == null ? new SurDevice("12345", new ArrayList<>())
					: SurDevice.fromFile("12345", Paths.get(detections));
			Phone phone = new Phone(device, plug, save == null ? null : new File(save));
			phone.run(1);
			System.out.print(phone.screen());
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line; !phone.ended() && (line = in.readLine()) != null;) {
				line = line.trim();
				System.out.println("> " + line);
				if (line.startsWith("tap "))
					phone.tap(line.substring(4));
				else if (line.startsWith("hold "))
					phone.hold(line.substring(5));
				else if (line.equals("ok"))
					phone.ok();
				String shown = "";
				for (int half = 1; half <= 10 && !phone.ended(); half++) {
					phone.run(0.5);
					if (phone.ended())
						break;
					String screen = phone.screen();
					if (!screen.equals(shown))
						System.out.print("[" + half / 2.0 + " s]\n" + screen);
					shown = screen;
				}
				if (phone.ended())
					System.out.println("the app has ended");
			}
		}
	}

	public static void main(String[] args) {
		System.setProperty("phone.args", String.join("\n", args));
		Result result = JUnitCore.runClasses(Session.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
