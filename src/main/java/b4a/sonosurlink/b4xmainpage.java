package b4a.sonosurlink;

import adr.stringfunctions.stringfunctions;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.byteconverter.ByteConverter;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Method;
import java.util.HashMap;

public class b4xmainpage extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * This is a state machine for btnConnect_Click. Each Wait For stores the next state and
	 * returns, and resume re-enters the switch with the awaited result. State -1 ends the sub.
	 */
	public static class ResumableSub_btnConnect_Click extends BA.ResumableSub {

		public ResumableSub_btnConnect_Click(b4a.sonosurlink.b4xmainpage parent) {
			this.parent = parent;
		}
		b4a.sonosurlink.b4xmainpage parent;
		String _rst = "";
		List _parts = null;
		int _result = 0;
		String _resultrd = "";
		String _resulttd = "";
		String _resultvs = "";

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
				return;

				case 0:
//sub btnConnect_Click
//Private rst = "" As String
//Dim parts As List
//parts.Initialize
//rst = sc.Initialize
state = 1;
this._rst = "";
_parts = new List();
_parts.Initialize();
// A non-empty return from sc._initialize is treated as an error text and shown to the user.
_rst = parent._sc._initialize(ba);
if (true) break;

case 1:
//If rst.Length > 0 Then
state = 4;
if (_rst.length()>0) { 
this.state = 3;
}if (true) break;

case 3:
//Msgbox(rst, "ERROR")
state = 4;
parent.__c.MsgboxAsync(BA.ObjectToCharSequence(_rst),BA.ObjectToCharSequence("ERROR"),ba);
// Execution leaves resume here. The runtime calls resume again with the message box result in
// result[0] and state 17.
parent.__c.WaitFor("msgbox_result", ba, this, null);
this.state = 17;
return;
case 17:
//B4XPages.ClosePage(Me)
//Return
this.state = -1;
_result = (Integer) result[0];
parent._b4xpages._closepage(ba,parent);
if (true) break;
case 4:
//Wait For (sc.RainDance) Complete (resultrd As String)
this.state = 5;
// Each Wait For follows the same pattern: store the next state, return, and read the String result
// from result[0] when resumed.
parent.__c.WaitFor("complete", ba, this, parent._sc._raindance());
this.state = 18;
return;
case 18:
this.state = 5;
_resultrd = (String) result[0];
//Wait For (sc.FetchSURTimeDate) Complete (resulttd As String)
parent.__c.WaitFor("complete", ba, this, parent._sc._fetchsurtimedate());
this.state = 19;
return;
case 19:
this.state = 5;
_resulttd = (String) result[0];
//If resulttd.Length > 0 Then
if (true) break;

case 5:
//if
this.state = 10;
// An empty reply is replaced by placeholder text, so the label never shows blank.
if (_resulttd.length()>0) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
//resulttimedate = resulttd
this.state = 10;
parent._resulttimedate = _resulttd;
if (true) break;

case 9:
//resulttimedate = "### NO TIME/DATE ###"
this.state = 10;
parent._resulttimedate = "### NO TIME/DATE ###";
if (true) break;

case 10:
//Wait For (sc.FetchSURVersSerial) Complete (resultvs As String)
this.state = 11;
parent.__c.WaitFor("complete", ba, this, parent._sc._fetchsurversserial());
this.state = 20;
return;
case 20:
this.state = 11;
_resultvs = (String) result[0];
//If resultvs.Length > 0 Then
if (true) break;

case 11:
//if
this.state = 16;
if (_resultvs.length()>0) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
//resultversserial = resultvs
this.state = 16;
// The list must hold at least three entries, or Get(2) fails. Entry 0 becomes serialonly and entry
// 2, read as a number, becomes linestotal; entry 1 is not used.
parent._resultversserial = _resultvs;
//parts = sf.split(resultversserial , " ")
_parts = parent._sf._split(parent._resultversserial," ");
//serialonly = parts.get(0)
parent._serialonly = BA.ObjectToString(_parts.Get((int) (0)));
//linestotal = parts.get(2)
parent._linestotal = (long)(BA.ObjectToLongNumber(_parts.Get((int) (2))));
if (true) break;

// These fallbacks keep later steps working without a reply. The download file name then uses
// "XXXXX", and linestotal is 0.
case 15:
//resultversserial = "### NO SERIAL/VERS ###"
this.state = 16;
parent._resultversserial = "### NO SERIAL/VERS ###";
//serialonly = "XXXXX"
parent._serialonly = "XXXXX";
//linestotal = 0
parent._linestotal = (long) (0);
if (true) break;

// The flags alone change no view; the views follow them only when _enabledisplayelements runs at
// the end of this block.
case 16:
//surIsConnected = True
this.state = -1;
parent._surisconnected = parent.__c.True;
//btnConnectIsVisible = False 'visible property
parent._btnconnectisvisible = parent.__c.False;
//btnConnectIsEnabled = False 'enabled property
parent._btnconnectisenabled = parent.__c.False;
//lblSurTimeDateIsVisible = True 'visible property
parent._lblsurtimedateisvisible = parent.__c.True;
//lblVersSerialIsVisible = True 'visible property
parent._lblversserialisvisible = parent.__c.True;
//btnSetTimeIsVisible = True 'visible property
parent._btnsettimeisvisible = parent.__c.True;
//btnSetTimeIsEnabled = True 'enabled property
parent._btnsettimeisenabled = parent.__c.True;
//btnDownloadIsVisible = True 'visible property
parent._btndownloadisvisible = parent.__c.True;
//btnDownloadIsEnabled = True 'enabled property
parent._btndownloadisenabled = parent.__c.True;
//btnLastDetectionIsVisible = True 'visible property
parent._btnlastdetectionisvisible = parent.__c.True;
//btnLastDetectionIsEnabled = True 'enabled property
parent._btnlastdetectionisenabled = parent.__c.True;
//lblVersSerial.Text = resultversserial
parent._lblversserial.setText(BA.ObjectToCharSequence(parent._resultversserial));
//lblSurTimeDate.Text = resulttimedate
parent._lblsurtimedate.setText(BA.ObjectToCharSequence(parent._resulttimedate));
//EnableDisplayElements
parent._enabledisplayelements();
//End Sub
if (true) break;

            }
        }
	}
}

/**
 * This builds a text file from sc.DetectionsList after the device reports a good download, then
 * asks fh to save it. The download controls are hidden while this runs.
 */
public static class ResumableSub_btnDownload_Click extends BA.ResumableSub {

	public ResumableSub_btnDownload_Click(b4a.sonosurlink.b4xmainpage parent) {
		this.parent = parent;
	}
	b4a.sonosurlink.b4xmainpage parent;
	ByteConverter _bc = null;
	b4xbytesbuilder _detectionsvecb = null;
	byte[] _detectionsvec = null;
	File.InputStreamWrapper _in = null;
	String _dlfile = "";
	String _resultsurdownload = "";
	int _i = 0;
	boolean _success = false;
	int step14;
	int limit14;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
				return;

				case 0:
//sub btnDownload_Click
//Private bc As ByteConverter
state = 1;
_bc = new ByteConverter();
//Private detectionsvecb As B4XBytesBuilder
_detectionsvecb = new b4xbytesbuilder();
//Private detectionsvec(0) As Byte
_detectionsvec = new byte[0];
//Private in As InputStream
_in = new File.InputStreamWrapper();
//Private dlfile As String = ""
_dlfile = "";
//lblDownloading.Visible = True 'visible property
parent._lbldownloadingisvisible = parent.__c.True;
//lblDownloadProgress.Visible = True 'visible property
parent._lbldownloadprogressisvisible = parent.__c.True;
//btnDownload.Visible = False 'visible property
parent._btndownloadisvisible = parent.__c.False;
//btnDownload.Enabled = False 'enabled property
parent._btndownloadisenabled = parent.__c.False;
//EnableDisplayElements
parent._enabledisplayelements();
//Wait For (sc.FetchSURDownload) Complete (resultsurdownload As String)
parent.__c.WaitFor("complete", ba, this, parent._sc._fetchsurdownload());
this.state = 15;
return;
case 15:
this.state = 1;
_resultsurdownload = (String) result[0];
//If resultsurdownload = downloadGood Then
if (true) break;

case 1:
//if
this.state = 14;
// The comparison is exact and case-sensitive against downloadgood, which _initialize sets to
// "ThumbsUp". Any other reply skips straight to state 14, so no file is written but the UI is
// still restored.
if ((_resultsurdownload).equals(parent._downloadgood)) { 
this.state = 3;
}if (true) break;

case 3:
//detectionsvecb.Initialize
this.state = 4;
_detectionsvecb._initialize(ba);
//For i = 0 To sc.DetectionsList.Size - 1
if (true) break;

case 4:
//for
this.state = 7;
step14 = 1;
// With an empty DetectionsList the limit is -1, so the loop body never runs and an empty file is
// still offered for saving. A size of 3 gives i = 0, 1, 2.
limit14 = (int) (parent._sc._detectionslist.getSize()-1);
_i = (int) (0) ;
this.state = 16;
if (true) break;

case 16:
//For i = 0 To sc.DetectionsList.Size - 1
this.state = 7;
// step14 is always 1 here, so only the ascending test decides whether the loop continues.
if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) this.state = 6;
if (true) break;

case 17:
//For i = 0 To sc.DetectionsList.Size - 1
this.state = 16;
_i = ((int)(0 + _i + step14)) ;
if (true) break;

case 6:
//detectionsvecb.Append(bc.StringToBytes(sc.DetectionsList.Get(i).As(String) & CRLF, "UTF8"))
this.state = 17;
// Each entry becomes one UTF-8 line ending in CRLF. For example, "abc" adds 5 bytes.
_detectionsvecb._append(_bc.StringToBytes(BA.ObjectToString(parent._sc._detectionslist.Get(_i))+parent.__c.CRLF,"UTF8"));
if (true) break;

case 7:
//detectionsvec = detectionsvecb.ToArray
this.state = 8;
_detectionsvec = _detectionsvecb._toarray();
//in.InitializeFromBytesArray(detectionsvec, 0, detectionsvec.Length)
_in.InitializeFromBytesArray(_detectionsvec,(int) (0),_detectionsvec.length);
//dlfile = "SUR_raw_" & serialonly & ".txt"
_dlfile = "SUR_raw_"+parent._serialonly+".txt";
//Wait For (fh.saveas(in, "text/plain", dlfile)) Complete (success As Boolean)
parent.__c.WaitFor("complete", ba, this, parent._fh._saveas(_in,"text/plain",_dlfile));
this.state = 18;
return;
case 18:
//Wait For (fh.saveas(in, "text/plain", dlfile)) Complete (success As Boolean)
this.state = 8;
_success = (Boolean) result[0];
//If success Then
if (true) break;

case 8:
//if
this.state = 13;
if (_success) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
//ToastMessageShow("File saved successfully", True)
this.state = 13;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("File saved successfully"),parent.__c.True);
if (true) break;

case 12:
//ToastMessageShow("File not saved", True)
this.state = 13;
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("File not saved"),parent.__c.True);
if (true) break;

case 13:
//End If
this.state = 14;
if (true) break;

// All paths end here, whether the save succeeded, failed, or the download reply was not accepted,
// so the downloading labels are always hidden again and the Download button is re-enabled.
case 14:
//lblDownloading.Visible = False 'visible property
this.state = -1;
parent._lbldownloadingisvisible = parent.__c.False;
//lblDownloadProgress.Visible = False 'visible property
parent._lbldownloadprogressisvisible = parent.__c.False;
//btnDownload.Visible = True 'visible property
parent._btndownloadisvisible = parent.__c.True;
//btnDownload.Enabled = True 'enabled property
parent._btndownloadisenabled = parent.__c.True;
//EnableDisplayElements
parent._enabledisplayelements();
//End Sub
if (true) break;

            }
        }
	}
}

/**
 * This reads the last detection only while surIsConnected is true. Otherwise it goes straight to
 * state 16 and changes nothing.
 */
public static class ResumableSub_btnLastDetection_Click extends BA.ResumableSub {

	public ResumableSub_btnLastDetection_Click(b4a.sonosurlink.b4xmainpage parent) {
		this.parent = parent;
	}
	b4a.sonosurlink.b4xmainpage parent;
	String _detectfpart = "";
	String _detectvpart = "";
	String _resultlastdet = "";

	@Override
	public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
			switch (state) {
				case -1:
				return;

				case 0:
//sub btnLastDetection_Click
//Private detectfpart = "" As String
//Private detectvpart = "" As String
this.state = 1;
_detectfpart = "";
_detectvpart = "";
//If surIsConnected Then
if (true) break;

case 1:
//if
this.state = 16;
if (parent._surisconnected) { 
this.state = 3;
}if (true) break;

case 3:
//Wait For (sc.FetchSURLastDetection) Complete (resultlastdet As String)
this.state = 4;
parent.__c.WaitFor("complete", ba, this, parent._sc._fetchsurlastdetection());
this.state = 17;
return;
case 17:
//Wait For (sc.FetchSURLastDetection) Complete (resultlastdet As String)
this.state = 4;
_resultlastdet = (String) result[0];
//If resultlastdet.Length > 20 Then
if (true) break;

case 4:
//if
this.state = 15;
// Only replies longer than 20 characters are split. A reply of exactly 20 characters or fewer
// counts as bad or empty.
if (_resultlastdet.length()>20) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
//detectfpart = resultlastdet.SubString2(0, 20) 'first part is detection epoc time
this.state = 15;
// Characters 0 to 19 go to detectfpart, the character at index 20 is skipped, and the rest goes to
// detectvpart. For example, a 25-character reply gives a 20-character first part and a 4-character
// second part (indices 21 to 24). A 21-character reply gives an empty second part.
_detectfpart = _resultlastdet.substring((int) (0),(int) (20));
//detectvpart = resultlastdet.SubString(21) 'date time result
_detectvpart = _resultlastdet.substring((int) (21));
if (true) break;

case 8:
//If resultlastdet.Length > 0 Then
this.state = 9;
if (true) break;

case 9:
//if
this.state = 14;
// A short but non-empty reply is reported as bad, and an empty one as no response. Both clear the
// second part.
if (_resultlastdet.length()>0) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
//detectfpart = "SUR bad response"
this.state = 14;
_detectfpart = "SUR bad response";
if (true) break;

case 13:
//detectfpart = "SUR no response"
this.state = 14;
_detectfpart = "SUR no response";
if (true) break;

case 14:
//detectvpart = ""
this.state = 15;
_detectvpart = "";
if (true) break;

case 15:
//lblDetectFPart.Text = detectfpart
this.state = 16;
parent._lbldetectfpart.setText(BA.ObjectToCharSequence(_detectfpart));
//lblDetectVPart.Text = detectvpart
parent._lbldetectvpart.setText(BA.ObjectToCharSequence(_detectvpart));
//lblDetectFPartIsVisible = True 'visible property
parent._lbldetectfpartisvisible = parent.__c.True;
//lblDetectVPartIsVisible = True 'visible property
parent._lbldetectvpartisvisible = parent.__c.True;
//btnLastDetectionIsVisible = False 'visible property
parent._btnlastdetectionisvisible = parent.__c.False;
//btnLastDetectionIsEnabled = False 'enabled property
parent._btnlastdetectionisenabled = parent.__c.False;
//EnableDisplayElements
parent._enabledisplayelements();
if (true) break;

// This is reached directly when the device is not connected, leaving all labels and buttons as
// they were.
case 16:
//End Sub
this.state = -1;
if (true) break;

            }
        }
	}
}
    /**
     * This is shared by all instances and filled only once, by the first instance whose
     * innerInitialize runs.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public B4XViewWrapper _root = null;
    public B4XViewWrapper.XUI _xui = null;
    public outputfilehandler _fh = null;
    public surcommusb _sc = null;
    public stringfunctions _sf = null;
    public ButtonWrapper _btnconnect = null;
    public ButtonWrapper _btnsettime = null;
    public ButtonWrapper _btndownload = null;
    public ButtonWrapper _btnlastdetection = null;
    public ButtonWrapper _btnquit = null;
    public b4xpage2 _page2 = null;
    public String _resultversserial = "";
    public String _resulttimedate = "";
    public String _serialonly = "";
    public String _timesetstringnow = "";
    public String _downloadgood = "";
    public boolean _surisconnected = false;
    public LabelWrapper _lblsurtimedate = null;
    public LabelWrapper _lblversserial = null;
    public LabelWrapper _lbldetectfpart = null;
    public LabelWrapper _lbldetectvpart = null;
    public LabelWrapper _lbldownloading = null;
    public LabelWrapper _lbldownloadprogress = null;
    public boolean _btnconnectisvisible = false;
    public boolean _btnconnectisenabled = false;
    public boolean _btnsettimeisvisible = false;
    public boolean _btnsettimeisenabled = false;
    public boolean _btndownloadisvisible = false;
    public boolean _btndownloadisenabled = false;
    public boolean _btnlastdetectionisvisible = false;
    public boolean _btnlastdetectionisenabled = false;
    public boolean _btnquitisvisible = false;
    public boolean _btnquitisenabled = false;
    public boolean _lblsurtimedateisvisible = false;
    public boolean _lblversserialisvisible = false;
    public boolean _lbldetectfpartisvisible = false;
    public boolean _lbldetectvpartisvisible = false;
    public boolean _lbldownloadingisvisible = false;
    public boolean _lbldownloadprogressisvisible = false;
    public long _linessofar = 0L;
    public long _linesx100 = 0L;
    public long _linestotal = 0L;
    public long _percentcomplete = 0L;
    public int _stopshort = 0;
    public main _main = null;
    public starter _starter = null;
    public misc _misc = null;
    public b4xpages _b4xpages = null;
    public b4xcollections _b4xcollections = null;

	/**
	 * The BA object is created only on the first call, so calling again does not rebuild it.
	 * class_globals still runs every time and resets all fields.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.sonosurlink.b4xmainpage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection; otherwise it is raised as an
        // event. Either way, all fields are reset.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", b4a.sonosurlink.b4xmainpage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

/**
 * This sets the starting layout state. Every button is visible but only Connect and Quit are
 * enabled, and all result labels are hidden.
 */
public String  _b4xpage_created(B4XViewWrapper _root1) throws Exception{
 // Private Sub B4XPage_Created (Root1 As B4XView)
 // Root = Root1
_root = _root1;
 // Root.LoadLayout("MainPage")
_root1.LoadLayout("MainPage",ba);
 // page2.Initialize
_page2._initialize(ba);
 // B4XPages.AddPage("Page 2", page2)
_b4xpages._addpage(ba,"Page 2",_page2);
 // initial display state: only Connect and Quit usable
_btnconnectisvisible = anywheresoftware.b4a.keywords.Common.True;
_btnsettimeisvisible = anywheresoftware.b4a.keywords.Common.True;
_btndownloadisvisible = anywheresoftware.b4a.keywords.Common.True;
_btnlastdetectionisvisible = anywheresoftware.b4a.keywords.Common.True;
_btnquitisvisible = anywheresoftware.b4a.keywords.Common.True;
_lblsurtimedateisvisible = anywheresoftware.b4a.keywords.Common.False;
_lblversserialisvisible = anywheresoftware.b4a.keywords.Common.False;
_lbldetectfpartisvisible = anywheresoftware.b4a.keywords.Common.False;
_lbldetectvpartisvisible = anywheresoftware.b4a.keywords.Common.False;
_lbldownloadingisvisible = anywheresoftware.b4a.keywords.Common.False;
_lbldownloadprogressisvisible = anywheresoftware.b4a.keywords.Common.False;
_btnconnectisenabled = anywheresoftware.b4a.keywords.Common.True;
_btnsettimeisenabled = anywheresoftware.b4a.keywords.Common.False;
_btndownloadisenabled = anywheresoftware.b4a.keywords.Common.False;
_btnlastdetectionisenabled = anywheresoftware.b4a.keywords.Common.False;
_btnquitisenabled = anywheresoftware.b4a.keywords.Common.True;
 // EnableDisplayElements
_enabledisplayelements();
 // End Sub
return "";
}
public String  _b4xpage_appear() throws Exception{
 // Sub B4XPage_Appear
 // End Sub
return "";
}
/**
 * This starts the resumable sub, which returns to the caller at its first Wait For; the rest runs
 * later when the awaited events arrive.
 */
public void  _btnconnect_click() throws Exception{
 // Sub btnConnect_Click
new ResumableSub_btnConnect_Click(this).resume(ba, null);
}
public String  _btnconnect_longclick() throws Exception{
 // Sub btnConnect_LongClick
 // End Sub
return "";
}
public void  _btndownload_click() throws Exception{
 // Sub btnDownload_Click
new ResumableSub_btnDownload_Click(this).resume(ba, null);
}
public String  _btndownload_longclick() throws Exception{
 // Sub btnDownload_LongClick
 // End Sub
return "";
}
public void  _btnlastdetection_click() throws Exception{
 // Sub btnLastDetection_Click
new ResumableSub_btnLastDetection_Click(this).resume(ba, null);
}
public String  _btnlastdetection_longclick() throws Exception{
 // Sub btnLastDetection_LongClick
 // End Sub
return "";
}
/**
 * This ends the whole program at once, not just this page.
 */
public String  _btnquit_click() throws Exception{
 // Sub btnQuit_Click
 // ExitApplication  'ends entire program now
anywheresoftware.b4a.keywords.Common.ExitApplication();
 // End Sub
return "";
}
/**
 * A long click on Quit closes only this page and leaves the program running.
 */
public String  _btnquit_longclick() throws Exception{
 // Sub btnQuit_LongClick
 // B4XPages.ClosePage(Me) 'Closes This current page
_b4xpages._closepage(ba,this);
 // End Sub
return "";
}
/**
 * This shows page2 and drops the earlier pages, so this page is no longer on the page stack
 * afterwards.
 */
public String  _btnsettime_click() throws Exception{
 // Sub btnSetTime_Click
 // B4XPages.ShowPageAndRemovePreviousPages("Page 2")
_b4xpages._showpageandremovepreviouspages(ba,"Page 2");
 // End Sub
return "";
}
public String  _btnsettime_longclick() throws Exception{
 // Sub btnSetTime_LongClick
 // B4XPages.ShowPageAndRemovePreviousPages("Page 2")
_b4xpages._showpageandremovepreviouspages(ba,"Page 2");
 // End Sub
return "";
}
public String  _class_globals() throws Exception{
 // Public Sub Class_Globals
 // Private Root As B4XView
_root = new B4XViewWrapper();
 // Private xui As XUI
_xui = new B4XViewWrapper.XUI();
 // Private fh As outputfilehandler
_fh = new b4a.sonosurlink.outputfilehandler();
 // Private sc As surcommUSB 'underlying comms functionality
_sc = new b4a.sonosurlink.surcommusb();
 // Private sf As stringfunctions
_sf = new stringfunctions();
 // Private btnConnect As Button 'Click Me first to CONNECT
_btnconnect = new ButtonWrapper();
 // Private btnSetTime As Button 'Click Me to Set SUR time
_btnsettime = new ButtonWrapper();
 // Private btnDownload As Button 'Click Me to Download DETECTIONS
_btndownload = new ButtonWrapper();
 // Private btnLastDetection As Button 'Click Me to Read Last SUR Detection
_btnlastdetection = new ButtonWrapper();
 // Private btnQuit As Button 'Click Me to QUIT this program
_btnquit = new ButtonWrapper();
 // Private page2 As b4xpage2
_page2 = new b4a.sonosurlink.b4xpage2();
 // Private resultversserial = "" As String
_resultversserial = "";
 // Private resulttimedate = "" As String
_resulttimedate = "";
 // Private serialonly = "" As String
_serialonly = "";
 // Private timesetstringnow = ""
_timesetstringnow = "";
 // Private downloadgood = "" As String
_downloadgood = "";
 // Private surIsConnected = False As Boolean
_surisconnected = anywheresoftware.b4a.keywords.Common.False;
 // Private lblSurTimeDate As Label
_lblsurtimedate = new LabelWrapper();
 // Private lblVersSerial As Label
_lblversserial = new LabelWrapper();
 // Private lblDetectFPart As Label 'Detection results
_lbldetectfpart = new LabelWrapper();
 // Private lblDetectVPart As Label
_lbldetectvpart = new LabelWrapper();
 // Private lblDownloading As Label
_lbldownloading = new LabelWrapper();
 // Private lblDownloadProgress As Label
_lbldownloadprogress = new LabelWrapper();
 // Private btnConnectIsVisible As Boolean
_btnconnectisvisible = false;
 // Private btnConnectIsEnabled As Boolean
_btnconnectisenabled = false;
 // Private btnSetTimeIsVisible As Boolean
_btnsettimeisvisible = false;
 // Private btnSetTimeIsEnabled As Boolean
_btnsettimeisenabled = false;
 // Private btnDownloadIsVisible As Boolean
_btndownloadisvisible = false;
 // Private btnDownloadIsEnabled As Boolean
_btndownloadisenabled = false;
 // Private btnLastDetectionIsVisible As Boolean
_btnlastdetectionisvisible = false;
 // Private btnLastDetectionIsEnabled As Boolean
_btnlastdetectionisenabled = false;
 // Private btnQuitIsVisible As Boolean
_btnquitisvisible = false;
 // Private btnQuitIsEnabled As Boolean
_btnquitisenabled = false;
 // Private lblSurTimeDateIsVisible As Boolean
_lblsurtimedateisvisible = false;
 // Private lblVersSerialIsVisible As Boolean
_lblversserialisvisible = false;
 // Private lblDetectFPartIsVisible As Boolean
_lbldetectfpartisvisible = false;
 // Private lblDetectVPartIsVisible As Boolean
_lbldetectvpartisvisible = false;
 // Private lblDownloadingIsVisible As Boolean
_lbldownloadingisvisible = false;
 // Private lblDownloadProgressIsVisible As Boolean
_lbldownloadprogressisvisible = false;
 // Private linessofar As Long
_linessofar = 0L;
 // Private linesx100 = 0 As Long
_linesx100 = (long) (0);
 // Private linestotal = 0 As Long
_linestotal = (long) (0);
 // Private percentcomplete = 0 As Long
_percentcomplete = (long) (0);
 // Private stopshort  = 0 As Int
_stopshort = (int) (0);
 // End Sub
return "";
}
/**
 * This copies each visibility and enabled flag onto its view. It must be called after any flag
 * changes, or the screen keeps the old state.
 */
public String  _enabledisplayelements() throws Exception{
 // Private Sub EnableDisplayElements
 // If btnConnectIsVisible Then 'visible property
if (_btnconnectisvisible) { 
_btnconnect.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnconnect.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnConnectIsEnabled Then 'enabled property
if (_btnconnectisenabled) { 
_btnconnect.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnconnect.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnSetTimeIsVisible Then 'visible property
if (_btnsettimeisvisible) { 
_btnsettime.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnsettime.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnSetTimeIsEnabled Then 'enabled property
if (_btnsettimeisenabled) { 
_btnsettime.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnsettime.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnDownloadIsVisible Then 'visible property
if (_btndownloadisvisible) { 
_btndownload.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btndownload.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnDownloadIsEnabled Then 'enabled property
if (_btndownloadisenabled) { 
_btndownload.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btndownload.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnLastDetectionIsVisible Then 'visible property
if (_btnlastdetectionisvisible) { 
_btnlastdetection.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnlastdetection.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnLastDetectionIsEnabled Then 'enabled property
if (_btnlastdetectionisenabled) { 
_btnlastdetection.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnlastdetection.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnQuitIsVisible Then 'visible property
if (_btnquitisvisible) { 
_btnquit.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnquit.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If btnQuitIsEnabled Then 'enabled property
if (_btnquitisenabled) { 
_btnquit.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_btnquit.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
 // If lblSurTimeDateIsVisible Then 'visible property
if (_lblsurtimedateisvisible) { 
_lblsurtimedate.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lblsurtimedate.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If lblVersSerialIsVisible Then 'visible property
if (_lblversserialisvisible) { 
_lblversserial.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lblversserial.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If lblDetectFPartIsVisible Then 'visible property
if (_lbldetectfpartisvisible) { 
_lbldetectfpart.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lbldetectfpart.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If lblDetectVPartIsVisible Then 'visible property
if (_lbldetectvpartisvisible) { 
_lbldetectvpart.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lbldetectvpart.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If lblDownloadingIsVisible Then 'visible property
if (_lbldownloadingisvisible) { 
_lbldownloading.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lbldownloading.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // If lblDownloadProgressIsVisible Then 'visible property
if (_lbldownloadprogressisvisible) { 
_lbldownloadprogress.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_lbldownloadprogress.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
 // End Sub
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
// innerInitialize must run first, because it runs class_globals, which resets every field;
// downloadgood set before this call would be wiped back to "".
innerInitialize(_ba);
 // Public Sub Initialize
 // B4XPages.GetManager.LogEvents = True
_b4xpages._getmanager(ba)._logevents = anywheresoftware.b4a.keywords.Common.True;
 // downloadgood = "ThumbsUp"
_downloadgood = "ThumbsUp";
 // fh.Initialize
_fh._initialize(ba);
 // sf.Initialize
_sf._initialize(ba);
 // Private stopshort = 0 As Int
_stopshort = (int) (0);
 // End Sub
return "";
}
/**
 * This is empty; the results of "complete" and "msgbox_result" are read from result[0] inside the
 * resumable subs.
 */
public void  _complete(String _result) throws Exception{
}
public void  _msgbox_result(int _result) throws Exception{
}
/**
 * The sender is stored before dispatch. Only these two subs are routed here; every other name
 * returns SubNotFound.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((B4XViewWrapper) args[0]);
if (BA.fastSubCompare(sub, "BTNQUIT_CLICK"))
	return _btnquit_click();
return BA.SubDelegator.SubNotFound;
}
}
