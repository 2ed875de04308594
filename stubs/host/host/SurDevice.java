// Stand-in for the SUR receiver on the far end of the USB serial line (38400 baud, 8N1). It answers one
// command per write: ESC a prompt ending in ':', CR its clock without a line end, v its serial, version
// and number of detections, e1 its last detection, d and c its detections in blocks of 52 lines
// (followed by a '*' line while more remain), t + HHmmssMMddyy sets its clock and answers the new clock.
// Its detections come from a text file; a mute one never answers.
package host;

import anywheresoftware.b4a.objects.usb.felUsbSerial;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public class SurDevice implements felUsbSerial.Line {
	public static final int BLOCK = 52;
	public final List<String> detections;
	public final String serial;
	public final String version = "V2.14";
	/** Every command received, as text. */
	public final List<String> commands = new ArrayList<>();
	public boolean mute;
	private long clockOffset;
	private int next;
	private Consumer<byte[]> receiver;

	public SurDevice(String serial, List<String> detections) {
		this.serial = serial;
		this.detections = detections;
	}

	public static SurDevice fromFile(String serial, Path detectionsFile) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String l : Files.readAllLines(detectionsFile, StandardCharsets.UTF_8))
			if (!l.isEmpty())
				lines.add(l);
		return new SurDevice(serial, lines);
	}

	/** Only the line settings it speaks make it hear anything. */
	@Override
	public void open(int baudRate, int dataBits, int parity, int stopBits, Consumer<byte[]> receiver) {
		this.receiver = baudRate == 38400 && dataBits == 8 && parity == 0 && stopBits == 1 ? receiver : null;
	}

	@Override
	public void write(byte[] data) {
		String command = new String(data, StandardCharsets.US_ASCII);
		commands.add(command);
		if (!mute && receiver != null)
			receiver.accept(answer(command).getBytes(StandardCharsets.US_ASCII));
	}

	public String clock() {
		return new SimpleDateFormat("HH:mm:ss MM/dd/yy").format(new java.util.Date(System.currentTimeMillis() + clockOffset));
	}

	private String answer(String command) {
		switch (command) {
		case "\u001b":
			return "\r\nSUR:";
		case "\r":
			return clock();
		case "v":
			return serial + " " + version + " " + detections.size() + "\r\n";
		case "e1":
			return (detections.isEmpty() ? "" : detections.get(detections.size() - 1)) + "\r\n";
		case "d":
			next = 0;
			return block();
		case "c":
			return block();
		}
		if (command.length() == 13 && command.startsWith("t")) {
			try {
				SimpleDateFormat f = new SimpleDateFormat("HHmmssMMddyy");
				f.setLenient(false);
				clockOffset = f.parse(command.substring(1)).getTime() - System.currentTimeMillis();
				return clock() + "\r\n";
			} catch (ParseException e) {
				return "";
			}
		}
		return "";
	}

	private String block() {
		StringBuilder sb = new StringBuilder();
		int end = Math.min(detections.size(), next + BLOCK);
		for (; next < end; next++)
			sb.append(detections.get(next)).append("\r\n");
		if (next < detections.size())
			sb.append("*** more: send c ***\r\n");
		return sb.toString();
	}
}
