// Stand-in for the B4A runtime's StringBuilder type.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
	public void Initialize() {
		setObject(new StringBuilder());
	}

	public StringBuilderWrapper Append(String text) {
		getObject().append(text);
		return this;
	}

	public String ToString() {
		return getObject().toString();
	}

	public int getLength() {
		return getObject().length();
	}

	/** Removes the characters from start up to, not including, end. */
	public StringBuilderWrapper Remove(int start, int end) {
		getObject().delete(start, end);
		return this;
	}
}
