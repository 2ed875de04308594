// Stand-in for the StringFunctions library; only its split is used.
package adr.stringfunctions;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.util.regex.Pattern;

public class stringfunctions {
	public String _initialize(BA ba) {
		return "";
	}

	/** The pieces of text between the delimiters, empty ones included. */
	public List _split(String text, String delimiter) {
		List pieces = new List();
		pieces.Initialize();
		for (String s : text.split(Pattern.quote(delimiter), -1))
			pieces.Add(s);
		return pieces;
	}
}
