/*
 * Robolectric tests of the Set Time page reached after Connect. They check the command sent for
 * the shown time, Zulu against Local, and that Skip or a long click return without setting. One
 * test changes the default time zone, so it is restored after each test.
 */
package b4a.sonosurlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;

import host.Phone;
import host.SurDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class SetTimeTest {
	/**
	 * Captured when the test instance is built, before any test changes the default.
	 */
	private final TimeZone zone = TimeZone.getDefault();
	private final SurDevice sur = new SurDevice("12345", new ArrayList<>());

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	private Phone onClockPage() {
		Phone phone = new Phone(sur, "plugged", null);
		phone.tap("Connect");
		phone.run(5);
		phone.tap("Set Time");
		phone.run(1);
		return phone;
	}

	private String lastCommand() {
		return sur.commands.get(sur.commands.size() - 1);
	}

	@Test
	public void setSendsTheShownTimeAndShowsTheDevicesAnswer() {
		Phone phone = onClockPage();
		String shown = MainPageTest.text(phone, "lblTimeDate");
		assertTrue(shown, shown.matches("\\d\\d:\\d\\d:\\d\\d \\d\\d/\\d\\d/\\d\\d"));
		phone.tap("Set");
		phone.run(3);
		// For example, "12:34:56 12/16/25" must be sent as "t123456121625".
		assertEquals("t" + shown.replaceAll("\\D", ""), lastCommand());
		assertEquals(shown, MainPageTest.text(phone, "lblSurTimeDate"));
		assertEquals(shown, sur.clock());
		assertNotNull(phone.view("btnSetTime"));
	}

	/** Seconds between the time that the command sets, read in the given zone, and now. */
	private static double secondsOff(String command, TimeZone zone) throws Exception {
		// The quoted t is a literal, so the whole command parses, read as a time in the given
		// zone.
		SimpleDateFormat f = new SimpleDateFormat("'t'HHmmssMMddyy");
		f.setTimeZone(zone);
		return Math.abs(f.parse(command).getTime() - System.currentTimeMillis()) / 1000.0;
	}

	@Test
	public void zuluSendsUtcAndLocalSendsTheZonesTime() throws Exception {
		// A fixed two-hour offset makes UTC and local time differ far beyond the 5-second
		// tolerance.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		Phone phone = onClockPage();
		phone.tap("Zulu");
		// the unchecked Local's event, should it come after Zulu's, leaves zulu
		BA.senderHolder.set(phone.view("Local"));
		// Calls the checked-change handler directly with Local as sender, imitating its event
		// arriving after Zulu's.
		b4xpages._mainpage(null)._page2._rbut_checkedchange(false);
		phone.run(1);
		phone.tap("Set");
		phone.run(3);
		assertTrue(secondsOff(lastCommand(), TimeZone.getTimeZone("UTC")) < 5);

		phone.tap("Set Time");
		phone.tap("Local");
		phone.run(1);
		phone.tap("Set");
		phone.run(3);
		assertTrue(secondsOff(lastCommand(), TimeZone.getDefault()) < 5);
	}

	@Test
	public void skipAndLongClicksReturnWithoutSetting() {
		Phone phone = onClockPage();
		String clock = b4xpages._mainpage(null)._lblsurtimedate.getObject().getText().toString();
		// Each way of leaving is followed by reopening the clock page for the next one.
		for (String action : new String[] {"tap Skip", "hold Skip", "hold Set"}) {
			if (action.startsWith("tap"))
				phone.tap("Skip");
			else
				phone.hold(action.substring(5));
			phone.run(3);
			assertNotNull(action, phone.view("btnSetTime"));
			phone.tap("Set Time");
			phone.run(1);
		}
		// No clock-setting command, which starts with t, ever reached the device.
		assertFalse(sur.commands.stream().anyMatch(c -> c.startsWith("t")));
		phone.tap("Skip");
		phone.run(1);
		// The clock label still shows the value read before any of the returns.
		assertEquals(clock, MainPageTest.text(phone, "lblSurTimeDate"));
	}
}
