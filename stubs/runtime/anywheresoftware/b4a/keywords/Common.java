// Stand-in for the B4A runtime's Common: the keywords that the generated code calls. Every member is
// static, since the generated code reaches them through a field that is never assigned.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.os.Process;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.UnsupportedEncodingException;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final String CRLF = "\r\n";
	public static final DateTime DateTime = new DateTime();

	/** What a resumable sub returns to its caller, to be waited for. */
	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	/**
	 * With a ResumableSubWrapper filter, rs resumes with that sub's return value in result[0], also when
	 * it has already returned; without one, rs resumes on the next such event of ba.
	 */
	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object filter) {
		if (filter instanceof ResumableSubWrapper)
			BA.awaitReturn(((ResumableSubWrapper) filter).getObject(), rs, ba);
		else
			ba.waitFor(event, rs);
	}

	/** The first value wins; it reaches the waiting sub through the message queue. */
	public static void ReturnFromResumableSub(BA.ResumableSub rs, Object value) {
		BA.complete(rs, value);
	}

	public static void Sleep(BA ba, BA.ResumableSub rs, int milliseconds) {
		BA.post(() -> BA.resume(rs, ba, null), milliseconds);
	}

	public static void CallSubDelayed2(BA ba, Object target, String sub, Object arg) {
		BA.post(() -> BA.of(target).raiseEvent(null, sub, arg), 0);
	}

	public static Object CallSubNew(BA ba, Object target, String sub) {
		return BA.of(target).raiseEvent(null, sub);
	}

	/** A dialog with OK, which raises msgbox_result with -1 (positive) on ba. */
	public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		new AlertDialog.Builder(BA.activity).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton("OK", (d, which) -> ba.raiseEvent(null, "msgbox_result", -1)).show();
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ExitApplication() {
		BA.activity.finish();
		Process.killProcess(Process.myPid());
	}

	public static String BytesToString(byte[] data, int startOffset, int length, String charset)
			throws UnsupportedEncodingException {
		return new String(data, startOffset, length, charset);
	}

	public static char Chr(int unicodeValue) {
		return (char) unicodeValue;
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}
}
