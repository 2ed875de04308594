// Stand-in for the B4A runtime's compound buttons; only the RadioButton is used.
package anywheresoftware.b4a.objects;

import android.widget.RadioButton;

public class CompoundButtonWrapper {
	public static class RadioButtonWrapper extends ViewWrapper<RadioButton> {
	}
}
