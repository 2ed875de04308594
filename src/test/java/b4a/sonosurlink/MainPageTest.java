package b4a.sonosurlink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h860dp")
public class MainPageTest {
	private final SurDevice sur = new SurDevice("12345", new ArrayList<>());

	@Test
	public void startShowsConnectAndQuitEnabledAndTheRestDisabled() {
		Phone phone = new Phone(sur, "plugged", null);
		phone.run(1);
		assertEquals("btnConnect: Connect\nbtnSetTime: Set Time (disabled)\nbtnLastDetection: Last Detection (disabled)\n"
				+ "btnDownload: Download (disabled)\nbtnQuit: Quit\n", phone.screen());
		// LS_mainpage scaled the 130dp wide button by 1 + 0.3 * ((640 + 860) / (320 + 430) - 1)
		assertEquals(169, phone.view("btnConnect").getLayoutParams().width);
	}

	@Test
	public void quitEndsTheProgramAndLongClickClosesThePage() {
		Phone phone = new Phone(sur, "plugged", null);
		phone.tap("Quit");
		assertTrue(phone.ended());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));

		ShadowProcess.reset();
		phone = new Phone(sur, "plugged", null);
		phone.hold("Quit");
		assertTrue(phone.ended());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
	}
}
