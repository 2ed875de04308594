/*
 * Splits a byte stream into text lines. Each chunk is decoded with _charset and appended to _sb,
 * and the new part is scanned for CR, LF or CR LF. Each complete line is sent without its line end
 * to the target's <event>_NewText sub through CallSubDelayed2, while any unterminated tail stays
 * in _sb for the next chunk. _initialize must be called before data arrives, since it sets the
 * target and event name and prepares the builder.
 */
package b4a.sonosurlink;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class felasyncstreamstext extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.sonosurlink.felasyncstreamstext");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                                         htSubs = ba.htSubs;
                                     }
            
        }
        if (BA.isShellModeRuntimeCheck(ba))
                        this.getClass().getMethod("_class_globals", b4a.sonosurlink.felasyncstreamstext.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public Object _mtarget = null;
public String _meventname = "";
public String _charset = "";
public anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
public b4a.sonosurlink.main _main = null;
public b4a.sonosurlink.starter _starter = null;
public b4a.sonosurlink.misc _misc = null;
public b4a.sonosurlink.b4xpages _b4xpages = null;
public b4a.sonosurlink.b4xcollections _b4xcollections = null;
public String  _astreams_newdata(byte[] _buffer) throws Exception{
int _offset = 0;
int _scanstart = 0;
String _ss = "";
int _i = 0;
char _ch = '\0';
_offset = 0;
// characters already buffered hold no line end, so scanning starts after them
_scanstart = _sb.getLength();
_sb.Append(__c.BytesToString(_buffer,(int) (0),_buffer.length,_charset));
_ss = _sb.ToString();
{
final int step = 1;
final int limit = (int) (_ss.length()-1);
_i = _scanstart ;
// Example: _sb holds "ab" and "c\r\nd" arrives, so scanning starts at 2, the CR at 3 sends "abc",
// the LF at 4 is skipped, offset becomes 5 and only "d" stays buffered.
for (;_i <= limit ;_i = _i + step ) {
_ch = _ss.charAt(_i);
// Index 0 is scanned only when _sb was empty; a LF there is dropped without sending a line, which
// covers the LF of a CR LF pair split across two chunks.
if (_i==0 && _ch==0x0A) {
_offset = (int) (1);
 }else if(_ch==0x0A) { 
__c.CallSubDelayed2(ba,_mtarget,_meventname+"_NewText",(Object)(_ss.substring(_offset,_i)));
_offset = (int) (_i+1);
 }else if(_ch==0x0D) { 
__c.CallSubDelayed2(ba,_mtarget,_meventname+"_NewText",(Object)(_ss.substring(_offset,_i)));
if (_i<_ss.length()-1 && _ss.charAt((int) (_i+1))==0x0A) { 
_offset = (int) (_i+2);
// the LF of a CR LF pair is consumed here
_i = _i + 1;
 }else {
_offset = (int) (_i+1);
 };
 };
 }
};
// Removes the text already sent, so _sb keeps only the unterminated tail.
if (_offset>0) { 
_sb.Remove((int) (0),_offset);
 };
return "";
}
public String  _class_globals() throws Exception{
 
_meventname = "";
_mtarget = new Object();
_charset = "UTF8";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _target,String _eventname) throws Exception{
innerInitialize(_ba);
_meventname = _eventname;
_mtarget = _target;
_sb.Initialize();
return "";
}
/**
 * Returns the buffered text that has no line end yet, without removing it.
 */
public String  _spylinechars() throws Exception{
return _sb.ToString();
}
/**
 * Length in characters of the unterminated text.
 */
public int  _spylinelength() throws Exception{
return _sb.getLength();
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
