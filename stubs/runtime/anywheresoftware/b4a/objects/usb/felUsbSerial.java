// Stand-in for the felUsbSerial USB serial driver. Its line ends at whatever the host attached under the
// device's name (a device on the phone's USB port); what comes back raises <event>_DataAvailable on the
// main thread, in pieces of at most one 64-byte USB packet.
package anywheresoftware.b4a.objects.usb;

import android.hardware.usb.UsbDevice;

import anywheresoftware.b4a.BA;

import java.util.Arrays;
import java.util.HashMap;
import java.util.function.Consumer;

public class felUsbSerial {
	/** The far end of a serial line. */
	public interface Line {
		void open(int baudRate, int dataBits, int parity, int stopBits, Consumer<byte[]> receiver);

		void write(byte[] data);
	}

	public static final HashMap<String, Line> attached = new HashMap<>();
	private String event;
	private Line line;
	private int baudRate = 9600, dataBits = 8, parity, stopBits = 1;

	public void Initialize(String eventName, UsbDevice device, int interfaceIndex) {
		event = eventName + "_DataAvailable";
		line = attached.get(device.getDeviceName());
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public void setDataBits(int dataBits) {
		this.dataBits = dataBits;
	}

	public void setParity(int parity) {
		this.parity = parity;
	}

	public void setStopBits(int stopBits) {
		this.stopBits = stopBits;
	}

	public void StartReading(BA ba) {
		line.open(baudRate, dataBits, parity, stopBits, data -> {
			for (int i = 0; i < data.length; i += 64) {
				byte[] packet = Arrays.copyOfRange(data, i, Math.min(data.length, i + 64));
				BA.post(() -> ba.raiseEvent(this, event, (Object) packet), 0);
			}
		});
	}

	/** Nothing is sent on a line that was never opened. */
	public void Write(byte[] data) {
		if (line != null)
			line.write(data);
	}
}
