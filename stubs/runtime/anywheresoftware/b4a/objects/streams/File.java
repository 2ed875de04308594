// Stand-in for the B4A runtime's File object; only its InputStream type is used.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class File {
	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void InitializeFromBytesArray(byte[] buffer, int startOffset, int maxCount) {
			setObject(new ByteArrayInputStream(buffer, startOffset, maxCount));
		}
	}
}
