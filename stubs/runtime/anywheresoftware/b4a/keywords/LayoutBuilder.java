// Stand-in for the B4A runtime's LayoutBuilder: the designer script's automatic scaling.
package anywheresoftware.b4a.keywords;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

import java.util.Map;

public class LayoutBuilder {
	private static double scaleRate;

	/** One view of a loaded layout, as the designer script sees it. */
	public static class ViewWrapperAndAnchor {
		public final View view;

		public ViewWrapperAndAnchor(View view) {
			this.view = view;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/**
	 * Scales each view's left, top, width, height and text size by 1 + rate * ((width + height) /
	 * (320dip + 430dip) - 1), width and height being the screen's.
	 */
	@SuppressWarnings("deprecation")
	public static void scaleAll(Map<String, ViewWrapperAndAnchor> er) {
		for (ViewWrapperAndAnchor v : er.values()) {
			DisplayMetrics dm = v.view.getResources().getDisplayMetrics();
			double f = 1 + scaleRate * ((dm.widthPixels + dm.heightPixels) / ((320 + 430) * dm.density) - 1);
			ViewGroup.LayoutParams lp = v.view.getLayoutParams();
			if (lp instanceof AbsoluteLayout.LayoutParams) {
				AbsoluteLayout.LayoutParams alp = (AbsoluteLayout.LayoutParams) lp;
				alp.x = (int) Math.round(alp.x * f);
				alp.y = (int) Math.round(alp.y * f);
			}
			if (lp.width > 0)
				lp.width = (int) Math.round(lp.width * f);
			if (lp.height > 0)
				lp.height = (int) Math.round(lp.height * f);
			v.view.setLayoutParams(lp);
			if (v.view instanceof TextView) {
				TextView t = (TextView) v.view;
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * f));
			}
		}
	}
}
