/*
 * Talks to a device over the first attached USB serial port and turns its replies into a list of
 * text lines. _initialize must run first: it opens the port and wires its data events to
 * _serial_dataavailable. That method filters the bytes by _inputstate and feeds them to _felast,
 * whose line events reach _felast_newtext and are appended to _detectionslist. Each request sub
 * first calls _surcsi to send ESC and wait for the ':' prompt, then writes a command, waits fixed
 * times through _waitmsfor and reads the last collected line. Because _inputstate, _detectionslist
 * and the flags are shared, two requests running at once would mix their lines in one list.
 */
package b4a.sonosurlink;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Instance state here is shared with every resumable sub class below, each of which keeps a parent
 * reference back to this object.
 */
public class surcommusb extends B4AClass.ImplB4AClass implements BA.SubDelegator
{

	/**
	 * Sub lookup table built once from this class by loadHtSubs, then handed to every later
	 * instance's BA in innerInitialize.
	 */
	private static HashMap<String, Method> htSubs;

	/**
	 * Creates this instance's BA context on first use and then runs _class_globals, by reflection
	 * in shell mode and otherwise through raiseEvent2, so every field below has its starting
	 * object before _initialize uses it.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(_ba, this, htSubs, "b4a.sonosurlink.surcommusb");
			if (htSubs == null) {
				this.ba.loadHtSubs(getClass());
				htSubs = this.ba.htSubs;
			}
		}
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			getClass().getMethod("_class_globals", surcommusb.class).invoke(this, new Object[]{null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	public anywheresoftware.b4a.keywords.Common __c = null;
	/**
	 * The three _istream_* values are set in _class_globals (idle 99, reading 1, waiting for
	 * prompt 2); _inputstate holds the current one and decides whether incoming bytes are dropped,
	 * forwarded or scanned for the prompt.
	 */
	public int _istream_idle = 0;
	public int _istream_reading = 0;
	public int _istream_waitprompt = 0;
	public int _inputstate = 0;
	public anywheresoftware.b4a.objects.usb.UsbManagerWrapper _manager = null;
	public anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper _device = null;
	public anywheresoftware.b4a.objects.usb.felUsbSerial _usbserial = null;
	public b4a.sonosurlink.felasyncstreamstext _felast = null;
	/**
	 * Lines produced by _felast, in arrival order; the command subs clear it before writing and
	 * read its last entry afterwards.
	 */
	public anywheresoftware.b4a.objects.collections.List _detectionslist = null;
	/**
	 * When true, a reply is expected without a line terminator and _streamtimer supplies one.
	 */
	public boolean _nonewline = false;
	/**
	 * While true, _felast_newtext discards lines until one starts with ">>q"; set when a short
	 * download stops early.
	 */
	public boolean _spillingsurdata = false;
	public anywheresoftware.b4a.objects.Timer _streamtimer = null;
	/**
	 * Stream timer period in milliseconds, passed to the timer in _initialize.
	 */
	public int _intercharinterval = 0;
	/**
	 * Progress of the running download as a percentage of the expected line count, shown on the
	 * main page label.
	 */
	public long _percentcomplete = 0L;
	public b4a.sonosurlink.main _main = null;
	public b4a.sonosurlink.starter _starter = null;
	public b4a.sonosurlink.misc _misc = null;
	public b4a.sonosurlink.b4xpages _b4xpages = null;
	public b4a.sonosurlink.b4xcollections _b4xcollections = null;

	/**
	 * Only creates the wrapper objects; their Initialize calls happen in _initialize. Starting in
	 * the idle state means bytes that arrive before any request are dropped.
	 */
	public String  _class_globals() throws Exception{
		_istream_idle = 99;
		_istream_reading = (int) (1);
		_istream_waitprompt = (int) (2);
		_inputstate = _istream_idle;
		_manager = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper();
		_device = new anywheresoftware.b4a.objects.usb.UsbManagerWrapper.UsbDeviceWrapper();
		_usbserial = new anywheresoftware.b4a.objects.usb.felUsbSerial();
		_felast = new b4a.sonosurlink.felasyncstreamstext();
		_detectionslist = new anywheresoftware.b4a.objects.collections.List();
		_nonewline = false;
		_spillingsurdata = false;
		_streamtimer = new anywheresoftware.b4a.objects.Timer();
		_intercharinterval = (int) (5);
		_percentcomplete = (long) (0);
		return "";
	}

	/**
	 * Handles each line event from _felast. The timer is stopped first and, when _nonewline is set
	 * and _felast still reports a nonzero _spylinelength, started again so a trailing partial line
	 * is still ended by _streamtimer_tick. Empty lines are never stored.
	 */
	public String  _felast_newtext(String _last) throws Exception{
		int _linebuffersize = 0;
		_linebuffersize = _last.length();
		_streamtimer.setEnabled(false);
		if (_linebuffersize>0) {
			if (_spillingsurdata) {
				// the rest of an aborted download is dropped until the ">>q" line
				if (_last.startsWith(">>q")) {
					_spillingsurdata = false;
				}
			} else {
				_detectionslist.Add((Object)(_last));
			}
		}
		if (_nonewline && _felast._spylinelength()>0) {
			_streamtimer.setEnabled(true);
		}
		return "";
	}

	/**
	 * Each wrapper like this one builds its state machine, runs it until its first wait and
	 * returns a handle whose completion carries the sub's result.
	 */
	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _fetchsurdownload() throws Exception{
		ResumableSub_fetchSurDownload rsub = new ResumableSub_fetchSurDownload(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _fetchsurlastdetection() throws Exception{
		ResumableSub_fetchSurLastDetection rsub = new ResumableSub_fetchSurLastDetection(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _fetchsurtimedate() throws Exception{
		ResumableSub_fetchSurTimeDate rsub = new ResumableSub_fetchSurTimeDate(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _fetchsurversserial() throws Exception{
		ResumableSub_fetchSurVersSerial rsub = new ResumableSub_fetchSurVersSerial(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Returns "" when the port is open and reading, otherwise one of the two error texts. Callers
	 * must check it, because on error the serial port, _felast and _streamtimer are left without
	 * their Initialize calls.
	 */
	public String  _initialize(anywheresoftware.b4a.BA ba) throws Exception{
		innerInitialize(ba);
		String _ret = "";
		// The list object exists from _class_globals but must be initialized here before
		// _felast_newtext can add lines.
		_detectionslist.Initialize();
		_nonewline = false;
		_spillingsurdata = false;
		_inputstate = _istream_idle;
		String _ERR_NO_DEVICES = "";
		String _ERR_PERMIT = "";
		_ERR_NO_DEVICES = "No connected USB device. Program will terminate.";
		_ERR_PERMIT = "Please permit USB connection. Program will terminate.";
		_manager.Initialize();
		int _dnum = 0;
		// Only the first device in the returned array is used, even when several are attached.
		_dnum = _manager.GetDevices().length;
		if (_dnum==0) {
			_ret = _ERR_NO_DEVICES;
		} else {
			_device = _manager.GetDevices()[(int) (0)];
			if (!_manager.HasPermission(_device.getObject())) {
				_manager.RequestPermission(_device.getObject());
				// Permission is checked again right after the request; if it is still missing, the
				// permit error is returned.
				if (!_manager.HasPermission(_device.getObject())) {
					_ret = _ERR_PERMIT;
				}
			}
		}
		if (_ret.length()>0) {
			return _ret;
		}
		// The event prefixes route port data to _serial_dataavailable, finished lines ("felAST")
		// to _felast_newtext and timer ticks ("StreamTimer") to _streamtimer_tick.
		_usbserial.Initialize("serial",_device.getObject(),-1);
		_felast._initialize(this.ba,this,"felAST");
		_usbserial.setBaudRate((int) (38400));
		_usbserial.setDataBits((int) (8));
		_usbserial.setParity(0);
		_usbserial.setStopBits(1);
		_streamtimer.Initialize(this.ba,"StreamTimer",(long) (_intercharinterval));
		// Reading starts only after the line settings, _felast and the timer are ready, so the
		// first chunk already has somewhere to go.
		_usbserial.StartReading(this.ba);
		return _ret;
	}

	/**
	 * Sends two carriage returns 100 ms apart and completes with "". It leaves _inputstate
	 * unchanged, so any reply is kept only if an earlier step left the state at reading.
	 */
	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _raindance() throws Exception{
		ResumableSub_RainDance rsub = new ResumableSub_RainDance(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Routes a received chunk by _inputstate: idle drops it, reading forwards it whole to _felast,
	 * and waiting forwards only the bytes after the first ':' and switches to reading. An empty
	 * buffer returns before the state is looked at.
	 */
	public String  _serial_dataavailable(byte[] _buffer) throws Exception{
		anywheresoftware.b4a.keywords.StringBuilderWrapper _b = null;
		_b = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		if (_buffer.length==0) {
			return "";
		}
		_b.Initialize();
		for (int _i = 0; _i < _buffer.length; _i++) {
			_b.Append(_misc._printablecharacter(getActivityBA(),_buffer[_i]));
		}
		// switchObjectToInt gives the index of the matching value: idle (99) is case 0, reading
		// case 1, waiting case 2; any other value falls to default and is reset to idle.
		switch (BA.switchObjectToInt(_inputstate,_istream_idle,_istream_reading,_istream_waitprompt)) {
		case 0: {
			_inputstate = _istream_idle;
			return "";
		}
		case 1: {
			if (_nonewline) {
				// restart the inter-character timer
				_streamtimer.setEnabled(false);
				_streamtimer.setEnabled(true);
			}
			_felast._astreams_newdata(_buffer);
			break; }
		case 2: {
			// drop everything up to and including the ':' prompt
			b4xbytesbuilder _by = new b4xbytesbuilder();
			_by._initialize(ba);
			boolean _gotprompt = false;
			// Example: the chunk "x:ab" skips 'x' and ':' and forwards "ab"; a later ':' in the
			// same chunk is kept as data because _gotprompt is already set.
			for (int _i = 0; _i < _buffer.length; _i++) {
				if (_gotprompt) {
					_by._append(new byte[]{_buffer[_i]});
				} else if (_buffer[_i]==58) {
					_inputstate = _istream_reading;
					_gotprompt = true;
				}
			}
			// A chunk that ends with the prompt forwards nothing, but the state has still been
			// switched to reading.
			if (_gotprompt && _by._getlength()>0) {
				_felast._astreams_newdata(_by._toarray());
			}
			break; }
		default: {
			_inputstate = _istream_idle;
			return "";
		}
		}
		return "";
	}

	/**
	 * Writes the main page's _timesetstringnow only when it is exactly 13 characters long, then
	 * completes with the last line received within 1000 ms, or "".
	 */
	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _setsurtimedate() throws Exception{
		ResumableSub_setSurTimeDate rsub = new ResumableSub_setSurTimeDate(this);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Fires every 5 ms while enabled and never disables itself; _felast_newtext stops it when the
	 * resulting line arrives.
	 */
	public String  _streamtimer_tick() throws Exception{
		byte[] _b = null;
		// CR LF (bytes 13 and 10) fed into _felast as if the device had sent them, which makes
		// _felast emit the pending text as a line.
		_b = new byte[]{13,10};
		// terminate a pending line that came without a newline
		if (_felast._spylinelength()>0) {
			_felast._astreams_newdata(_b);
		}
		return "";
	}

	/**
	 * Completes with true once _serial_dataavailable has seen the ':' prompt and switched to
	 * reading, or false when the polling loop runs out.
	 */
	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _surcsi(String _caller) throws Exception{
		ResumableSub_surCsi rsub = new ResumableSub_surCsi(this, _caller);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _waitmsfor(long _tix) throws Exception{
		ResumableSub_waitMsFor rsub = new ResumableSub_waitMsFor(this, _tix);
		rsub.resume(ba, null);
		return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
	}

	/**
	 * Sends the string as UTF-8 bytes in one Write with no terminator added, so callers pass any
	 * carriage return themselves, as _raindance and _fetchsurtimedate do with Chr(13).
	 */
	public String  _writetosur(String _writedata) throws Exception{
		anywheresoftware.b4a.keywords.StringBuilderWrapper _ws = null;
		byte[] _bwrite = null;
		_ws = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
		_bwrite = _writedata.getBytes("UTF8");
		_ws.Initialize();
		for (int _i = 0; _i <= _bwrite.length - 1; _i++) {
			_ws.Append(_misc._printablecharacter(getActivityBA(),_bwrite[_i]));
		}
		_usbserial.Write(_bwrite);
		return "";
	}

	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}

	public void  _complete(boolean __b) throws Exception{
	}

	/**
	 * Delay helper the other subs await through WaitFor "complete"; it completes with "". For
	 * example, a _tix of 0 or 1 becomes 2, while 600 stays 600.
	 */
	public static class ResumableSub_waitMsFor extends BA.ResumableSub {
		surcommusb parent;
		long _tix;

		public ResumableSub_waitMsFor(surcommusb parent, long _tix) {
			this.parent = parent;
			this._tix = _tix;
		}

		/**
		 * Like every resumable sub here, resume runs states until a Sleep or WaitFor returns, and
		 * the next call continues from the saved state; the states after a wait copy result[0].
		 */
		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					break;
				case 1:
					this.state = 6;
					// sleep at least 2 ms
					if (_tix < 2L) {
						this.state = 3;
					}
					break;
				case 3:
					this.state = 6;
					_tix = 2L;
					break;
				case 6:
					this.state = -1;
					// Sleep suspends this state machine; state 7 picks it up after the delay.
					parent.__c.Sleep(ba, this, (int) _tix);
					this.state = 7;
					return;
				case 7:
					this.state = -1;
					parent.__c.ReturnFromResumableSub(this, (Object)(""));
					return;
				default:
					break;
				}
			}
		}
	}

	public static class ResumableSub_surCsi extends BA.ResumableSub {
		int limit6;
		int step6;
		byte _loopstep = 0;
		int _looplim = 0;
		int _i = 0;
		String _result = "";
		surcommusb parent;
		String _caller;

		public ResumableSub_surCsi(surcommusb parent, String _caller) {
			this.parent = parent;
			this._caller = _caller;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					// The loop counts from 1 to 1200 in steps of 25, that is 48 rounds of a 25 ms
					// wait, so the prompt is awaited for about 1.2 seconds.
					_loopstep = (byte) (25);
					_looplim = (int) (1200);
					// Clearing here means later subs start from an empty list even when, like
					// _fetchsurtimedate, they do not clear it themselves.
					parent._detectionslist.Clear();
					// send ESC and wait for the device prompt
					parent._inputstate = parent._istream_waitprompt;
					parent._writetosur(BA.ObjectToString(parent.__c.Chr((int) (27))));
					break;
				case 1:
					this.state = 8;
					step6 = _loopstep;
					limit6 = _looplim;
					_i = (int) (1);
					this.state = 9;
					break;
				case 3:
					this.state = 4;
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (_loopstep)));
					this.state = 11;
					return;
				case 4:
					this.state = 7;
					// Seeing the reading state leaves the loop early through state 8, which
					// reports the outcome.
					if (parent._inputstate==parent._istream_reading) {
						this.state = 6;
					}
					break;
				case 6:
					this.state = 8;
					break;
				case 7:
					this.state = 10;
					break;
				case 8:
					this.state = -1;
					parent.__c.ReturnFromResumableSub(this, (Object)(parent._inputstate==parent._istream_reading));
					return;
				case 9:
					this.state = 8;
					if ((step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6)) {
						this.state = 3;
					}
					break;
				case 10:
					this.state = 9;
					// _i only counts rounds; the length of each wait comes from _loopstep.
					_i = _i + 0 + step6;
					break;
				case 11:
					this.state = 4;
					_result = (String) result[0];
					break;
				default:
					break;
				}
			}
		}
	}

	public static class ResumableSub_setSurTimeDate extends BA.ResumableSub {
		int limit14;
		int step14;
		int _n = 0;
		String _newsurtimeanddate = "";
		boolean _csiresult = false;
		String _result = "";
		int _i = 0;
		surcommusb parent;

		public ResumableSub_setSurTimeDate(surcommusb parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					_n = (int) (0);
					_newsurtimeanddate = "";
					break;
				case 1:
					this.state = 18;
					// A string of any other length skips the whole exchange and completes with "".
					if (parent._b4xpages._mainpage(parent.getActivityBA())._timesetstringnow.length()!=13) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 18;
					break;
				case 5:
					this.state = 6;
					parent.__c.WaitFor("complete", ba, this, parent._surcsi("setSurTimeDate"));
					this.state = 19;
					return;
				case 6:
					this.state = 9;
					// If the prompt never came, nothing is written, but the list is still read
					// below, so any lines gathered during _surcsi would be returned.
					if (_csiresult) {
						this.state = 8;
					}
					break;
				case 8:
					this.state = 9;
					parent._detectionslist.Clear();
					parent._nonewline = parent.__c.False;
					parent._writetosur(parent._b4xpages._mainpage(parent.getActivityBA())._timesetstringnow);
					// The reply is not awaited by line count; whatever arrived within 1000 ms is
					// what gets read.
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (1000)));
					this.state = 20;
					return;
				case 9:
					this.state = 10;
					_n = parent._detectionslist.getSize();
					break;
				case 10:
					this.state = 17;
					if (_n>0) {
						this.state = 12;
					}
					break;
				case 12:
					this.state = 13;
					break;
				case 13:
					this.state = 16;
					step14 = 1;
					// The loop visits every entry and overwrites the result each time, so the last
					// line wins; e.g. three lines return index 2.
					limit14 = (int) (_n-1);
					_i = (int) (0);
					this.state = 21;
					break;
				case 15:
					this.state = 22;
					_newsurtimeanddate = BA.ObjectToString(parent._detectionslist.Get((int) (_i)));
					break;
				case 16:
					this.state = 17;
					break;
				case 17:
					this.state = 18;
					break;
				case 18:
					this.state = -1;
					parent.__c.ReturnFromResumableSub(this, (Object)(_newsurtimeanddate));
					return;
				case 19:
					this.state = 6;
					_csiresult = (Boolean) result[0];
					break;
				case 20:
					this.state = 9;
					_result = (String) result[0];
					break;
				case 21:
					this.state = 16;
					if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) {
						this.state = 15;
					}
					break;
				case 22:
					this.state = 21;
					_i = _i + 0 + step14;
					break;
				default:
					break;
				}
			}
		}
	}

	public static class ResumableSub_RainDance extends BA.ResumableSub {
		String _result = "";
		surcommusb parent;

		public ResumableSub_RainDance(surcommusb parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = -1;
					// Chr(13) is a carriage return; each write is followed by a 100 ms wait before
					// the next step.
					parent._writetosur(BA.ObjectToString(parent.__c.Chr((int) (13))));
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (100)));
					this.state = 1;
					return;
				case 1:
					this.state = -1;
					_result = (String) result[0];
					parent._writetosur(BA.ObjectToString(parent.__c.Chr((int) (13))));
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (100)));
					this.state = 2;
					return;
				case 2:
					this.state = -1;
					_result = (String) result[0];
					parent.__c.ReturnFromResumableSub(this, (Object)(""));
					return;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sends "v" after the handshake and completes with the last line received within 1000 ms. The
	 * main page's btnQuit_Click is called when the handshake fails and again when no line arrived,
	 * so a failed handshake with an empty list calls it twice.
	 */
	public static class ResumableSub_fetchSurVersSerial extends BA.ResumableSub {
		int limit14;
		int step14;
		int _n = 0;
		String _surversandserial = "";
		boolean _csiresult = false;
		String _result = "";
		int _i = 0;
		surcommusb parent;

		public ResumableSub_fetchSurVersSerial(surcommusb parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					_n = (int) (0);
					_surversandserial = "";
					parent.__c.WaitFor("complete", ba, this, parent._surcsi("fetchSurVersSerial"));
					this.state = 17;
					return;
				case 1:
					this.state = 6;
					if (_csiresult) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					parent._detectionslist.Clear();
					parent._nonewline = parent.__c.False;
					// On a failed handshake, the main page's btnQuit_Click is called and execution falls
					// through to collect whatever is listed.
					parent._writetosur("v");
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (1000)));
					this.state = 18;
					return;
				case 5:
					this.state = 6;
					parent.__c.CallSubNew(ba, parent._b4xpages._mainpage(parent.getActivityBA()), "btnQuit_Click");
					break;
				case 6:
					this.state = 7;
					_n = parent._detectionslist.getSize();
					break;
				case 7:
					this.state = 16;
					if (_n>0) {
						this.state = 9;
					} else {
						this.state = 15;
					}
					break;
				case 9:
					this.state = 10;
					break;
				case 10:
					this.state = 13;
					step14 = 1;
					// Same last-line pick as in _setsurtimedate: the loop leaves the final list
					// entry in _surversandserial.
					limit14 = (int) (_n-1);
					_i = (int) (0);
					this.state = 19;
					break;
				case 12:
					this.state = 20;
					_surversandserial = BA.ObjectToString(parent._detectionslist.Get((int) (_i)));
					break;
				case 13:
					this.state = 16;
					break;
				case 15:
					this.state = 16;
					parent.__c.CallSubNew(ba, parent._b4xpages._mainpage(parent.getActivityBA()), "btnQuit_Click");
					break;
				case 16:
					this.state = -1;
					parent.__c.ReturnFromResumableSub(this, (Object)(_surversandserial));
					return;
				case 17:
					this.state = 1;
					_csiresult = (Boolean) result[0];
					break;
				case 18:
					this.state = 6;
					_result = (String) result[0];
					break;
				case 19:
					this.state = 13;
					if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) {
						this.state = 12;
					}
					break;
				case 20:
					this.state = 19;
					_i = _i + 0 + step14;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sends a carriage return after the handshake with _nonewline set and completes with the last
	 * line received within 1000 ms. _nonewline stays true afterwards; _setsurtimedate and the
	 * other fetch subs set it back to false before writing.
	 */
	public static class ResumableSub_fetchSurTimeDate extends BA.ResumableSub {
		int limit14;
		int step14;
		byte _n = 0;
		String _surtimeanddate = "";
		boolean _csiresult = false;
		String _result = "";
		int _i = 0;
		surcommusb parent;

		public ResumableSub_fetchSurTimeDate(surcommusb parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					_n = (byte) (0);
					_surtimeanddate = "";
					parent.__c.WaitFor("complete", ba, this, parent._surcsi("fetchSurTimeDate"));
					this.state = 17;
					return;
				case 1:
					this.state = 6;
					if (_csiresult) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					// the answer comes without a newline, the stream timer ends the line
					parent._nonewline = parent.__c.True;
					// The timer is enabled before the write, so even a reply that never produces a
					// data event after its last characters is still ended.
					parent._streamtimer.setEnabled(parent.__c.True);
					parent._writetosur(BA.ObjectToString(parent.__c.Chr((int) (13))));
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (1000)));
					this.state = 18;
					return;
				case 5:
					this.state = 6;
					parent.__c.CallSubNew(ba, parent._b4xpages._mainpage(parent.getActivityBA()), "btnQuit_Click");
					break;
				case 6:
					this.state = 7;
					_n = (byte) (parent._detectionslist.getSize());
					break;
				case 7:
					this.state = 16;
					if (_n>0) {
						this.state = 9;
					} else {
						this.state = 15;
					}
					break;
				case 9:
					this.state = 10;
					break;
				case 10:
					this.state = 13;
					step14 = 1;
					limit14 = (int) (_n-1);
					_i = (int) (0);
					this.state = 19;
					break;
				case 12:
					this.state = 20;
					_surtimeanddate = BA.ObjectToString(parent._detectionslist.Get((int) (_i)));
					break;
				case 13:
					this.state = 16;
					break;
				case 15:
					this.state = 16;
					parent.__c.CallSubNew(ba, parent._b4xpages._mainpage(parent.getActivityBA()), "btnQuit_Click");
					break;
				case 16:
					this.state = -1;
					parent.__c.ReturnFromResumableSub(this, (Object)(_surtimeanddate));
					return;
				case 17:
					this.state = 1;
					_csiresult = (Boolean) result[0];
					break;
				case 18:
					this.state = 6;
					_result = (String) result[0];
					break;
				case 19:
					this.state = 13;
					if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) {
						this.state = 12;
					}
					break;
				case 20:
					this.state = 19;
					_i = _i + 0 + step14;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sends "e1" after the handshake and completes with the last line received within 1000 ms.
	 * Unlike _fetchsurversserial, a failed handshake or an empty list completes with "" without
	 * calling btnQuit_Click.
	 */
	public static class ResumableSub_fetchSurLastDetection extends BA.ResumableSub {
		int limit14;
		int step14;
		int _n = 0;
		String _surlastdetection = "";
		boolean _csiresult = false;
		String _result = "";
		int _i = 0;
		surcommusb parent;

		public ResumableSub_fetchSurLastDetection(surcommusb parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					_n = (int) (0);
					_surlastdetection = "";
					parent.__c.WaitFor("complete", ba, this, parent._surcsi("fetchSurLastDetection"));
					this.state = 17;
					return;
				case 1:
					this.state = 6;
					if (_csiresult) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					parent._detectionslist.Clear();
					parent._nonewline = parent.__c.False;
					parent._writetosur("e1");
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (1000)));
					this.state = 18;
					return;
				case 5:
					this.state = 6;
					parent.__c.ReturnFromResumableSub(this, (Object)(_surlastdetection));
					return;
				case 6:
					this.state = 7;
					_n = parent._detectionslist.getSize();
					break;
				case 7:
					this.state = 16;
					if (_n>0) {
						this.state = 9;
					} else {
						this.state = 15;
					}
					break;
				case 9:
					this.state = 10;
					break;
				case 10:
					this.state = 13;
					step14 = 1;
					limit14 = (int) (_n-1);
					_i = (int) (0);
					this.state = 19;
					break;
				case 12:
					this.state = 20;
					_surlastdetection = BA.ObjectToString(parent._detectionslist.Get((int) (_i)));
					break;
				case 13:
					this.state = 16;
					break;
				case 15:
					this.state = 16;
					parent.__c.ReturnFromResumableSub(this, (Object)(_surlastdetection));
					return;
				case 16:
					this.state = -1;
					parent.__c.ReturnFromResumableSub(this, (Object)(_surlastdetection));
					return;
				case 17:
					this.state = 1;
					_csiresult = (Boolean) result[0];
					break;
				case 18:
					this.state = 6;
					_result = (String) result[0];
					break;
				case 19:
					this.state = 13;
					if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) {
						this.state = 12;
					}
					break;
				case 20:
					this.state = 19;
					_i = _i + 0 + step14;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Runs a paged download: after the handshake it writes "d", then every 600 ms looks at the
	 * newest line. A line starting with '*' is removed, the progress label is updated and "c" is
	 * written to continue; any other line ends the loop with the main page's _downloadgood. A
	 * failed handshake completes with "NOPE".
	 */
	public static class ResumableSub_fetchSurDownload extends BA.ResumableSub {
		int limit45;
		int step45;
		long _lastelement = 0L;
		int _i = 0;
		int _j = 0;
		int _n = 0;
		String _s = "";
		boolean _keepgoing = false;
		String _surdownload = "";
		anywheresoftware.b4a.keywords.StringBuilderWrapper _ps = null;
		boolean _shortdownload = false;
		long _locallinestotal = 0L;
		boolean _csiresult = false;
		String _result = "";
		surcommusb parent;

		public ResumableSub_fetchSurDownload(surcommusb parent) {
			this.parent = parent;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					parent.__c.ReturnFromResumableSub(this, null);
					return;
				case 0:
					this.state = 1;
					_lastelement = (long) (0L);
					_i = (int) (0);
					_j = (int) (0);
					_n = (int) (0);
					_s = "";
					// The loop is left only through states 17 and 37, which jump straight to state
					// 39.
					_keepgoing = parent.__c.True;
					_surdownload = "NOPE";
					_ps = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
					_shortdownload = false;
					_locallinestotal = (long) (0L);
					parent.__c.WaitFor("complete", ba, this, parent._surcsi("fetchSurDownload"));
					this.state = 40;
					return;
				case 1:
					this.state = 6;
					if (_csiresult) {
						this.state = 3;
					} else {
						this.state = 5;
					}
					break;
				case 3:
					this.state = 6;
					parent._detectionslist.Clear();
					parent._nonewline = parent.__c.False;
					parent._writetosur("d");
					break;
				case 5:
					this.state = 6;
					parent.__c.ReturnFromResumableSub(this, (Object)(_surdownload));
					return;
				case 6:
					this.state = 7;
					_n = (int) (0);
					_ps.Initialize();
					break;
				case 7:
					this.state = 12;
					// A positive _stopshort limits the run to that many 600 ms rounds and
					// estimates the expected lines as _stopshort*52, e.g. 20 gives 1040; otherwise
					// the main page's _linestotal is used.
					if (parent._b4xpages._mainpage(parent.getActivityBA())._stopshort>0) {
						this.state = 9;
					} else {
						this.state = 11;
					}
					break;
				case 9:
					this.state = 12;
					_locallinestotal = (long) (parent._b4xpages._mainpage(parent.getActivityBA())._stopshort*52);
					_shortdownload = parent.__c.True;
					break;
				case 11:
					this.state = 12;
					_locallinestotal = parent._b4xpages._mainpage(parent.getActivityBA())._linestotal;
					_shortdownload = parent.__c.False;
					break;
				case 12:
					this.state = 39;
					if (_keepgoing) {
						this.state = 14;
					}
					break;
				case 14:
					this.state = 15;
					parent.__c.WaitFor("complete", ba, this, parent._waitmsfor((long) (600)));
					this.state = 41;
					return;
				case 15:
					this.state = 38;
					// In a short download the round after _n passes _stopshort sets
					// _spillingsurdata, so _felast_newtext discards the rest of the device's
					// output, and completes as good; e.g. _stopshort 20 stops in round 21 without
					// looking at the line.
					if (_shortdownload && _n>parent._b4xpages._mainpage(parent.getActivityBA())._stopshort) {
						this.state = 17;
					} else if (_s.startsWith("*")) {
						this.state = 19;
					} else {
						// a line not starting with '*' ends the download
						this.state = 37;
					}
					break;
				case 17:
					this.state = 38;
					parent._spillingsurdata = parent.__c.True;
					_surdownload = parent._b4xpages._mainpage(parent.getActivityBA())._downloadgood;
					this.state = 39;
					break;
				case 19:
					this.state = 20;
					// Removing the '*' line keeps only data lines in the list.
					parent._detectionslist.RemoveAt((int) (_lastelement));
					break;
				case 20:
					this.state = 25;
					if (_locallinestotal>0) {
						this.state = 22;
					} else {
						this.state = 24;
					}
					break;
				case 22:
					this.state = 25;
					// Example: 260 data lines of 1040 expected give 26000/1040 = 25%. A zero total
					// skips the division and shows 0%.
					parent._percentcomplete = (long) ((_lastelement*100)/(double)_locallinestotal);
					break;
				case 24:
					this.state = 25;
					parent._percentcomplete = (long) (0L);
					break;
				case 25:
					this.state = 26;
					_ps.Append(BA.NumberToString(parent._percentcomplete));
					_ps.Append("%:");
					// With 25%, _j is 12. Cells 1..12 draw as '|' and the other 38 as '_'; at
					// 100% (_j = 50) all 50 cells are '|'.
					_j = (int) ((parent._percentcomplete/(double)2));
					break;
				case 26:
					// progress bar of 50 cells
					this.state = 35;
					step45 = 1;
					limit45 = (int) (50);
					_i = (int) (1);
					this.state = 42;
					break;
				case 28:
					this.state = 29;
					break;
				case 29:
					this.state = 34;
					if (_i<=_j) {
						this.state = 31;
					} else {
						this.state = 33;
					}
					break;
				case 31:
					this.state = 34;
					_ps.Append("|");
					break;
				case 33:
					this.state = 34;
					_ps.Append("_");
					break;
				case 34:
					this.state = 43;
					break;
				case 35:
					this.state = 38;
					// The label shows text such as "25%:" followed by the 50-cell bar; "c" is then
					// written and the builder is reset for the next round.
					parent._b4xpages._mainpage(parent.getActivityBA())._lbldownloadprogress.setText(BA.ObjectToCharSequence(_ps.ToString()));
					parent._writetosur("c");
					_ps.Initialize();
					break;
				case 37:
					this.state = 38;
					_surdownload = parent._b4xpages._mainpage(parent.getActivityBA())._downloadgood;
					this.state = 39;
					break;
				case 38:
					this.state = 12;
					break;
				case 39:
					this.state = -1;
					// Completes with _downloadgood from the main page on both normal and short
					// endings.
					parent.__c.ReturnFromResumableSub(this, (Object)(_surdownload));
					return;
				case 40:
					this.state = 1;
					_csiresult = (Boolean) result[0];
					break;
				case 41:
					this.state = 15;
					_result = (String) result[0];
					// _n counts 600 ms rounds and is compared with _stopshort in state 15.
					_n = (int) (_n+1);
					// The last received line is the one checked below. After the '*' line is
					// removed in state 19, the list size equals _lastelement, so _lastelement
					// counts the data lines kept so far.
					_lastelement = (long) (parent._detectionslist.getSize()-1);
					_s = BA.ObjectToString(parent._detectionslist.Get((int) (_lastelement)));
					break;
				case 42:
					this.state = 35;
					if ((step45 > 0 && _i <= limit45) || (step45 < 0 && _i >= limit45)) {
						this.state = 28;
					}
					break;
				case 43:
					this.state = 42;
					_i = _i + 0 + step45;
					break;
				default:
					break;
				}
			}
		}
	}
}
