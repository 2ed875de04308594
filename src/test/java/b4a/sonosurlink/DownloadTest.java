/*
 * Robolectric tests of the Download button against a device built with a given number of detection
 * lines. A device counts as connected after 5 simulated seconds, and Download is then tapped. The
 * phone answers the picker by saving into a temporary folder, or cancels it when the folder is
 * null. The tests check the saved bytes, the final toast and the progress label.
 */
package b4a.sonosurlink;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import host.Phone;
import host.SurDevice;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static SurDevice sur(int lines) {
		List<String> detections = new ArrayList<>();
		for (int i = 0; i < lines; i++)
			detections.add(String.format("%020d 12/16/25 12:00:%02d V=%d", 1765886400 + i, i % 60, i));
		return new SurDevice("4711", detections);
	}

	private static Phone downloading(SurDevice sur, File saveFolder) {
		Phone phone = new Phone(sur, "plugged", saveFolder);
		phone.tap("Connect");
		// Download stays disabled until Connect has finished.
		phone.run(5);
		phone.tap("Download");
		return phone;
	}

	@Test
	public void downloadSavesEveryLineWithCrLfAsSurRawSerialTxt() throws Exception {
		SurDevice sur = sur(130);
		Phone phone = downloading(sur, folder.getRoot());
		phone.run(5);
		StringBuilder expected = new StringBuilder();
		for (String line : sur.detections)
			expected.append(line).append("\r\n");
		assertArrayEquals(expected.toString().getBytes(StandardCharsets.UTF_8),
				Files.readAllBytes(new File(folder.getRoot(), "SUR_raw_4711.txt").toPath()));
		// The regex drops everything before the last line that starts with "toast", so only the
		// toast output is compared.
		assertEquals("toast: File saved successfully\n", phone.screen().replaceAll("(?s).*\n(?=toast)", ""));
		assertNotNull(phone.view("btnDownload"));
	}

	@Test
	public void cancelledPickerSavesNothing() {
		// A null folder makes the phone cancel the picker.
		Phone phone = downloading(sur(130), null);
		phone.run(5);
		assertEquals("toast: File not saved\n", phone.screen().replaceAll("(?s).*\n(?=toast)", ""));
		assertNotNull(phone.view("btnDownload"));
	}

	private static String bar(int percent, int cells) {
		// The label always has 50 cells; bar(25, 12) is "25%:", 12 bars and 38 underscores.
		return percent + "%:" + "|".repeat(cells) + "_".repeat(50 - cells);
	}

	@Test
	public void progressBarFillsHalfACellPerPercent() {
		// 208 lines are 4 blocks of 52, so each block is 25 percent; cells are half the percent
		// rounded down, 75 giving 37.
		Phone phone = downloading(sur(208), null);
		phone.run(1);
		assertEquals(bar(25, 12), MainPageTest.text(phone, "lblDownloadProgress"));
		phone.run(0.5);
		assertEquals(bar(50, 25), MainPageTest.text(phone, "lblDownloadProgress"));
		phone.run(0.5);
		assertEquals(bar(75, 37), MainPageTest.text(phone, "lblDownloadProgress"));
	}
}
