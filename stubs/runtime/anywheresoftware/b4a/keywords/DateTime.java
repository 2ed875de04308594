// Stand-in for the B4A runtime's DateTime keyword: ticks are epoch milliseconds, shown in the default time zone.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class DateTime {
	private String dateFormat = "MM/dd/yyyy";

	public String getDateFormat() {
		return dateFormat;
	}

	public void setDateFormat(String pattern) {
		dateFormat = pattern;
	}

	public String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
	}

	public long getNow() {
		return System.currentTimeMillis();
	}

	/** The default time zone's offset from UTC now, in hours. */
	public double getTimeZoneOffset() {
		return TimeZone.getDefault().getOffset(getNow()) / 3600000.0;
	}
}
