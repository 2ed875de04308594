// Stand-in for the B4A USB library's UsbManager, over Android's own UsbManager.
package anywheresoftware.b4a.objects.usb;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

/**
 * Initialize fetches the system UsbManager from the application context, and GetDevices wraps each
 * attached device in a new UsbDeviceWrapper.
 */
public class UsbManagerWrapper extends AbsObjectWrapper<UsbManager> {
	public static class UsbDeviceWrapper extends AbsObjectWrapper<UsbDevice> {
	}

	public void Initialize() {
		setObject((UsbManager) BA.applicationContext.getSystemService(Context.USB_SERVICE));
	}

	public UsbDeviceWrapper[] GetDevices() {
		UsbDevice[] devices = getObject().getDeviceList().values().toArray(new UsbDevice[0]);
		UsbDeviceWrapper[] wrappers = new UsbDeviceWrapper[devices.length];
		for (int i = 0; i < devices.length; i++) {
			wrappers[i] = new UsbDeviceWrapper();
			wrappers[i].setObject(devices[i]);
		}
		return wrappers;
	}

	public boolean HasPermission(UsbDevice device) {
		return getObject().hasPermission(device);
	}

	/** Asks the user; the answer comes later, as a broadcast. */
	public void RequestPermission(UsbDevice device) {
		getObject().requestPermission(device, PendingIntent.getBroadcast(BA.applicationContext, 0,
				new Intent("anywheresoftware.b4a.objects.USB_PERMISSION"), PendingIntent.FLAG_IMMUTABLE));
	}
}
