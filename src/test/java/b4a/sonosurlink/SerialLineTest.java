/*
 * Feeds raw byte chunks directly into surcommusb's serial handler after a real Connect. It checks
 * which lines reach DetectionsList under each input state. The list is cleared after connecting so
 * that lines from Connect itself are not counted.
 */
package b4a.sonosurlink;

import static org.junit.Assert.assertEquals;

import host.Phone;
import host.SurDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** What reaches surcommusb's DetectionsList from the serial line, after Connect. */
@RunWith(RobolectricTestRunner.class)
public class SerialLineTest {
	private Phone phone;
	private surcommusb sc;

	@Before
	public void connect() {
		phone = new Phone(new SurDevice("12345", new ArrayList<>()), "plugged", null);
		phone.tap("Connect");
		phone.run(5);
		sc = b4xpages._mainpage(null)._sc;
		sc._detectionslist.Clear();
	}

	private void receive(String... chunks) throws Exception {
		for (String c : chunks)
			sc._serial_dataavailable(c.getBytes(StandardCharsets.UTF_8));
		// Half a simulated second lets work posted to the main looper run.
		phone.run(0.5);
	}

	private List<Object> lines() {
		return sc._detectionslist.getObject();
	}

	@Test
	public void linesEndAtCrLfOrCrLfEvenSplitAcrossChunksAndUnendedTextWaits() throws Exception {
		// "\r" ending one chunk and "\n" starting the next make one line end, not two. The empty
		// line between two CRLFs adds nothing, and "ij" waits for its end.
		receive("ab\r", "\ncd\nef\rg", "h\r\n\r\nij");
		assertEquals(Arrays.asList("ab", "cd", "ef", "gh"), lines());
		assertEquals("ij", sc._felast._spylinechars());
	}

	@Test
	public void idleDropsAllAndWaitingForThePromptDropsUpToTheColon() throws Exception {
		sc._inputstate = sc._istream_idle;
		receive("dropped\r\n");
		assertEquals(new ArrayList<>(), lines());

		// In this state text is dropped up to the colon, and then reading begins.
		sc._inputstate = sc._istream_waitprompt;
		receive("no prompt here\r\n");
		assertEquals(sc._istream_waitprompt, sc._inputstate);
		receive("\r\nSUR:kept\r\n", "next\r\n");
		assertEquals(sc._istream_reading, sc._inputstate);
		assertEquals(Arrays.asList("kept", "next"), lines());
	}
}
