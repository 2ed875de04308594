// Stand-in for the B4XCollections library's B4XBytesBuilder, which B4A compiles into the app's package:
// a growing array of bytes.
package b4a.sonosurlink;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.util.Arrays;

public class b4xbytesbuilder extends B4AClass.ImplB4AClass {
	private byte[] _mbuffer;
	private int _mlength;

	public String _initialize(BA _ba) {
		ba = _ba;
		_mbuffer = new byte[100];
		_mlength = 0;
		return "";
	}

	public b4xbytesbuilder _append(byte[] _data) {
		if (_mlength + _data.length > _mbuffer.length)
			_mbuffer = Arrays.copyOf(_mbuffer, Math.max(_mbuffer.length * 2, _mlength + _data.length));
		System.arraycopy(_data, 0, _mbuffer, _mlength, _data.length);
		_mlength += _data.length;
		return this;
	}

	public byte[] _toarray() {
		return Arrays.copyOf(_mbuffer, _mlength);
	}

	public int _getlength() {
		return _mlength;
	}
}
