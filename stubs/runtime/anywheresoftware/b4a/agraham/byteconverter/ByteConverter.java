// Stand-in for the ByteConverter library; only its text encoding is used.
package anywheresoftware.b4a.agraham.byteconverter;

import java.io.UnsupportedEncodingException;

public class ByteConverter {
	public byte[] StringToBytes(String text, String encoding) throws UnsupportedEncodingException {
		return text.getBytes(encoding);
	}
}
