/*
 * Shows a live clock on a page and hands the chosen time to the main page. _initialize builds the
 * runtime context, the 500 ms timer and the time zone offset. Appearing starts the timer, whose
 * ticks record the current time and show it as local or zulu time according to _usezulutime, which
 * the radio buttons set. The set button formats the last tick's time into a compact string, stores
 * it on the main page, waits for the main page's result and then returns there. The skip buttons
 * stop the timer, clear the string and return.
 */
package b4a.sonosurlink;

import android.widget.RadioButton;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;

public class b4xpage2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Sub lookup table shared by every instance; the first instance fills it and later instances
     * reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context only on the first call, then runs class_globals so each field gets
     * its starting value; in shell mode that sub is invoked by reflection instead of being raised
     * as an event.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.sonosurlink.b4xpage2");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                                         htSubs = ba.htSubs;
                                     }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
                        this.getClass().getMethod("_class_globals", b4a.sonosurlink.b4xpage2.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.B4XViewWrapper _root = null;
public anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltimedate = null;
/**
 * True means the clock shows zulu time, which is local time minus _tzo.
 */
public boolean _usezulutime = false;
public anywheresoftware.b4a.objects.Timer _ticktimer = null;
public int _tickinterval = 0;
/**
 * Time of the most recent tick in milliseconds; the set button formats this value, not a fresh
 * reading.
 */
public long _timeatlasttick = 0L;
public String _timestringnow = "";
public double _tzo = 0;
public b4a.sonosurlink.main _main = null;
public b4a.sonosurlink.starter _starter = null;
public b4a.sonosurlink.misc _misc = null;
public b4a.sonosurlink.b4xpages _b4xpages = null;
public b4a.sonosurlink.b4xcollections _b4xcollections = null;
public String  _b4xpage_appear() throws Exception{
 
_ticktimer.setEnabled(__c.True);
return "";
}
public String  _b4xpage_created(anywheresoftware.b4a.objects.B4XViewWrapper _root1) throws Exception{
 
_root = _root1;
_root.LoadLayout("Page2",ba);
return "";
}
public String  _b4xpage_disappear() throws Exception{
return "";
}
/**
 * Starts the resumable sub, which runs until its wait and continues when the awaited complete
 * event arrives.
 */
public void  _btnset_click() throws Exception{
ResumableSub_btnSet_Click rsub = new ResumableSub_btnSet_Click(this);
rsub.resume(ba, null);
}
// Stores the shown time on the main page, waits for it to be set and then returns to the main page.
public static class ResumableSub_btnSet_Click extends BA.ResumableSub {
public ResumableSub_btnSet_Click(b4a.sonosurlink.b4xpage2 parent) {
this.parent = parent;
}
b4a.sonosurlink.b4xpage2 parent;
String _savetimeformat = "";
String _result = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

// Stopping the timer freezes _timeatlasttick, and the shared date format is saved so it can be
// restored after the compact format is used.
case 0:
this.state = 1;
_savetimeformat = "";
parent._ticktimer.setEnabled(parent.__c.False);
_savetimeformat = parent.__c.DateTime.getDateFormat();
parent.__c.DateTime.setDateFormat("'t'HHmmssMMddyy");
break;

case 1:
this.state = 6;
if (parent._usezulutime) { 
this.state = 3;
}else {
this.state = 5;
}
break;

case 3:
this.state = 6;
// Example: with an offset of 2 hours, _tzo is 7,200,000, and a tick at 14:00 local time is stored
// as 12:00.
parent._b4xpages._mainpage(ba)._timesetstringnow = parent.__c.DateTime.Date((long) (parent._timeatlasttick-parent._tzo));
 break;

case 5:
this.state = 6;
parent._b4xpages._mainpage(ba)._timesetstringnow = parent.__c.DateTime.Date(parent._timeatlasttick);
 break;

case 6:
this.state = 7;
// The format is put back before waiting, so other code that runs during the wait sees the original
// format.
parent.__c.DateTime.setDateFormat(_savetimeformat);
parent.__c.WaitFor("complete", ba, this, (Object)(parent._b4xpages._mainpage(ba)._sc._setsurtimedate()));
this.state = 7;
return;
case 7:
this.state = -1;
// The value delivered with the complete event is shown on the main page label before that page is
// shown and the earlier pages are removed.
_result = (String) result[0];
;
parent._b4xpages._mainpage(ba)._lblsurtimedate.setText(BA.ObjectToCharSequence(_result));
parent._b4xpages._showpageandremovepreviouspages(ba,"MainPage");
break;

            }
        }
    }
}
public String  _btnset_longclick() throws Exception{
 
// Stops the clock and clears any time string stored on the main page before returning to it.
_ticktimer.setEnabled(__c.False);
_b4xpages._mainpage(ba)._timesetstringnow = "";
_b4xpages._showpageandremovepreviouspages(ba,"MainPage");
return "";
}
public String  _btnskip_click() throws Exception{
 
_ticktimer.setEnabled(__c.False);
_b4xpages._mainpage(ba)._timesetstringnow = "";
_b4xpages._showpageandremovepreviouspages(ba,"MainPage");
return "";
}
public String  _btnskip_longclick() throws Exception{
 
_ticktimer.setEnabled(__c.False);
_b4xpages._mainpage(ba)._timesetstringnow = "";
_b4xpages._showpageandremovepreviouspages(ba,"MainPage");
return "";
}
public String  _class_globals() throws Exception{
 
_root = new anywheresoftware.b4a.objects.B4XViewWrapper();
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_lbltimedate = new anywheresoftware.b4a.objects.LabelWrapper();
_usezulutime = __c.False;
_ticktimer = new anywheresoftware.b4a.objects.Timer();
// Tick period in milliseconds, which _initialize reads when it sets up the timer.
_tickinterval = (int) (500);
_timeatlasttick = (long) (0);
_timestringnow = "";
_tzo = 0;
return "";
}
public Object  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
// innerInitialize must run first, because class_globals creates the timer object and sets
// _tickinterval.
_ticktimer.Initialize(ba,"TickTimer",_tickinterval);
_usezulutime = __c.False;
// time zone offset in milliseconds
_tzo = __c.DateTime.getTimeZoneOffset()*60*60*1000;
return this;
}
public void  _complete(String _value) throws Exception{
}
public String  _rbut_checkedchange(boolean _checked) throws Exception{
anywheresoftware.b4a.objects.CompoundButtonWrapper.RadioButtonWrapper _sender = null;
_sender = (CompoundButtonWrapper.RadioButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new CompoundButtonWrapper.RadioButtonWrapper(), (RadioButton) __c.Sender(ba));
// The checked radio button decides: a nonzero numeric tag selects zulu time; tag 0 selects local time.
if (!_checked) { 
return "";
 };
if (0!=BA.ObjectToNumber(_sender.getTag())) { 
_usezulutime = __c.True;
 }else {
_usezulutime = __c.False;
 };
return "";
}
/**
 * Runs every _tickinterval ms once appearing has enabled the timer.
 */
public String  _ticktimer_tick() throws Exception{
String _olddateformat = "";
_timeatlasttick = __c.DateTime.getNow();
// The date format is shared by all DateTime calls, so it is saved here and restored after
// formatting.
_olddateformat = __c.DateTime.getDateFormat();
__c.DateTime.setDateFormat("HH:mm:ss MM/dd/yy");
if (_usezulutime) { 
_timestringnow = __c.DateTime.Date((long) (_timeatlasttick-_tzo));
 }else {
_timestringnow = __c.DateTime.Date(_timeatlasttick);
 };
__c.DateTime.setDateFormat(_olddateformat);
_lbltimedate.setText(BA.ObjectToCharSequence(_timestringnow));
return "";
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Only B4XPAGE_CREATED is dispatched directly here; any other name returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "B4XPAGE_CREATED"))
	return _b4xpage_created((anywheresoftware.b4a.objects.B4XViewWrapper) args[0]);
return BA.SubDelegator.SubNotFound;
}
}
