/*
 * Robolectric tests of the main page on a 640 by 860 dp screen. They cover the starting buttons,
 * Quit and its long click, what Connect shows, how Last Detection splits its line, and refusals
 * when the device is missing, permission is denied, or the device is mute. The text helper is also
 * used by the other test classes.
 */
package b4a.sonosurlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import host.Phone;
import host.SurDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h860dp")
public class MainPageTest {
	private final SurDevice sur = new SurDevice("12345", new ArrayList<>());

	@Test
	public void startShowsConnectAndQuitEnabledAndTheRestDisabled() {
		Phone phone = new Phone(sur, "plugged", null);
		phone.run(1);
		// Labels are hidden before Connect, so only buttons are listed. With (640 + 860) / (320 +
		// 430) = 2 the factor is 1.3, and 130 × 1.3 gives the 169 checked next.
		assertEquals("btnConnect: Connect\nbtnSetTime: Set Time (disabled)\nbtnLastDetection: Last Detection (disabled)\n"
				+ "btnDownload: Download (disabled)\nbtnQuit: Quit\n", phone.screen());
		// LS_mainpage scaled the 130dp wide button by 1 + 0.3 * ((640 + 860) / (320 + 430) - 1)
		assertEquals(169, phone.view("btnConnect").getLayoutParams().width);
	}

	@Test
	public void quitEndsTheProgramAndLongClickClosesThePage() {
		Phone phone = new Phone(sur, "plugged", null);
		// Tapping Quit kills the process; holding it only finishes the activity.
		phone.tap("Quit");
		assertTrue(phone.ended());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		// Resets the killed flag so the first half's kill does not show in the second half.
		ShadowProcess.reset();
		phone = new Phone(sur, "plugged", null);
		phone.hold("Quit");
		assertTrue(phone.ended());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}

	private static Phone connected(SurDevice sur) {
		Phone phone = new Phone(sur, "plugged", null);
		phone.tap("Connect");
		phone.run(5);
		return phone;
	}

	@Test
	public void connectShowsTheClockAndTheSerialAndEnablesTheOtherButtons() {
		// The trailing 3 is the detection count from the v answer, one per list entry.
		Phone phone = connected(new SurDevice("12345", Arrays.asList("a", "b", "c")));
		assertTrue(phone.screen().matches("btnSetTime: Set Time\nlblSurTimeDate: \\d\\d:\\d\\d:\\d\\d \\d\\d/\\d\\d/\\d\\d\n"
				+ "lblVersSerial: 12345 V2.14 3\nbtnLastDetection: Last Detection\nbtnDownload: Download\nbtnQuit: Quit\n"));
	}

	@Test
	public void lastDetectionSplitsTheLineAfterTwentyCharactersAndHidesTheButton() {
		// The first 20 characters go to the F part; the rest after the space goes to the V part.
		Phone phone = connected(new SurDevice("12345", Arrays.asList("x", "00000000001765886400 12/16/25 12:00:00 V=1.00")));
		phone.tap("Last Detection");
		phone.run(3);
		assertEquals("00000000001765886400", text(phone, "lblDetectFPart"));
		assertEquals("12/16/25 12:00:00 V=1.00", text(phone, "lblDetectVPart"));
		// Null because view() returns only shown views.
		assertNull(phone.view("btnLastDetection"));
	}

	@Test
	public void lastDetectionOfTwentyCharactersIsBadAndNoneIsNoResponse() {
		// A line of exactly 20 characters has nothing after the split and counts as bad; an empty
		// list makes e1 answer only CRLF, which counts as no response.
		Phone phone = connected(new SurDevice("12345", Arrays.asList("00000000001765886400")));
		phone.tap("Last Detection");
		phone.run(3);
		assertEquals("SUR bad response", text(phone, "lblDetectFPart"));
		assertEquals("", text(phone, "lblDetectVPart"));

		phone = connected(new SurDevice("12345", new ArrayList<>()));
		phone.tap("Last Detection");
		phone.run(3);
		assertEquals("SUR no response", text(phone, "lblDetectFPart"));
	}

	private void assertConnectRefusedAndPageClosedOnOk(String plug, String message) {
		Phone phone = new Phone(sur, plug, null);
		phone.tap("Connect");
		phone.run(1);
		assertTrue(phone.screen().endsWith("dialog ERROR: " + message + "\n"));
		// The error dialog keeps the page open until OK is pressed.
		assertFalse(phone.ended());
		phone.ok();
		phone.run(3);
		assertTrue(phone.ended());
		// No command reached the device before the refusal.
		assertTrue(sur.commands.isEmpty());
		// the sub ends with the page: it never goes on to mark a device connected
		assertFalse(b4xpages._mainpage(null)._surisconnected);
	}

	@Test
	public void connectWithoutDeviceTellsSoAndClosesThePageOnOk() {
		assertConnectRefusedAndPageClosedOnOk("unplugged", "No connected USB device. Program will terminate.");
	}

	@Test
	public void connectWithoutPermissionTellsSoAndClosesThePageOnOk() {
		assertConnectRefusedAndPageClosedOnOk("denied", "Please permit USB connection. Program will terminate.");
	}

	@Test
	public void connectToAMuteDeviceQuitsThroughBtnQuitClick() {
		// A mute device records commands but never answers, so Connect gives up and the app quits
		// within 3 seconds.
		Phone phone = new Phone(sur, "mute", null);
		phone.tap("Connect");
		phone.run(1);
		assertFalse(phone.ended());
		phone.run(2);
		assertTrue(phone.ended());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// woken, then no prompt: the clock was never asked for
		assertEquals(Arrays.asList("\r", "\r", "\u001b"), sur.commands.subList(0, 3));
	}

	/**
	 * Throws if the view is not shown (null) or is not a TextView.
	 */
	static String text(Phone phone, String id) {
		return ((android.widget.TextView) phone.view(id)).getText().toString();
	}
}
