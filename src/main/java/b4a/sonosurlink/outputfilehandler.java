/*
 * Writes an input stream into a new document that the user names and places through the system
 * document picker. A caller must call _initialize first, because the other methods use the BA it
 * creates. _saveas starts a resumable sub that sends an ACTION_CREATE_DOCUMENT intent through
 * _startcreatedocument and then waits for ion_event. That event is raised when the activity result
 * comes back, and the sub then copies the stream with _copytodocument. It completes with True or
 * False.
 */
package b4a.sonosurlink;

import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.IOnActivityResult;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves a stream into a document that the user creates through Android's document picker.
 */
public class outputfilehandler extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Filled by the first instance's innerInitialize and shared by every later instance, so the
     * class's methods are scanned by reflection only once.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // A second _initialize keeps the existing BA, but class_globals is still raised each time.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "b4a.sonosurlink.outputfilehandler");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.sonosurlink.main _main = null;
public b4a.sonosurlink.starter _starter = null;
public b4a.sonosurlink.misc _misc = null;
public b4a.sonosurlink.b4xpages _b4xpages = null;
public b4a.sonosurlink.b4xcollections _b4xcollections = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * State 0 runs before this returns, so the picker is already requested when the caller gets the
 * wrapper to wait on.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _saveas(File.InputStreamWrapper _source,String _mimetype,String _title) throws Exception{
ResumableSub_SaveAs rsub = new ResumableSub_SaveAs(this,_source,_mimetype,_title);
rsub.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
}
// Completes with True once the stream is written to the document the user created, else False.
public static class ResumableSub_SaveAs extends BA.ResumableSub {
public ResumableSub_SaveAs(b4a.sonosurlink.outputfilehandler parent,File.InputStreamWrapper _source,String _mimetype,String _title) {
this.parent = parent;
this._source = _source;
this._mimetype = _mimetype;
this._title = _title;
}
b4a.sonosurlink.outputfilehandler parent;
File.InputStreamWrapper _source;
String _mimetype;
String _title;
/**
 * These fields hold values between the two resumes, since each resume is a separate call.
 */
int _resultcode = 0;
Intent _result = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            // Reached only if the sub is resumed again after it finished; it then completes with
            // null.
            case -1:
parent.__c.ReturnFromResumableSub(this, null);
return;

case 0:
// The state is set first, so the resume triggered by ion_event lands in case 1.
this.state = 1;
parent._startcreatedocument(_mimetype,_title);
// Resumes at state 1 when the picker's result raises ion_Event: result code, then the intent.
parent.__c.WaitFor("ion_event", ba, this, null);
return;
case 1:
this.state = -1;
// The order matches the arguments that _startcreatedocument's callback passes to raiseEvent:
// result code, then intent.
_resultcode = (Integer) result[0];
_result = (Intent) result[1];
_success = parent.__c.False;
// A cancelled picker gives RESULT_CANCELED and a null intent, so nothing is written and the sub
// completes with False.
if (_resultcode==android.app.Activity.RESULT_OK && _result!=null && _result.getData()!=null) {
_success = parent._copytodocument(_source.getObject(),_result);
}
parent.__c.ReturnFromResumableSub(this,(Object)(_success));
return;
            }
        }
    }
}

// inline Java: asks for a new document of the given type and proposed name, for a result.
public void _startcreatedocument(String mimeType, String title) {
    Intent i = new Intent(Intent.ACTION_CREATE_DOCUMENT);
    // CATEGORY_OPENABLE asks for a document that can be opened as a stream, which _copytodocument
    // needs.
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType(mimeType);
    i.putExtra(Intent.EXTRA_TITLE, title);
    // The callback raises ion_event on this module's BA. A sub already waiting for that event
    // takes it ahead of any sub of that name.
    ba.startActivityForResult(new IOnActivityResult() {
        @Override
        public void ResultArrived(int resultCode, Intent intent) {
            ba.raiseEvent(null, "ion_event", resultCode, intent);
        }
    }, i);
}

// inline Java: copies the stream into the document; False when it can't be written.
public boolean _copytodocument(InputStream in, Intent result) {
    // Only the output stream is closed here; the input stream stays open for its owner.
    try (OutputStream out = BA.applicationContext.getContentResolver().openOutputStream(result.getData())) {
        byte[] buffer = new byte[8192];
        // The loop stops at end of stream, when read returns -1, and also on a read of 0.
        for (int n; (n = in.read(buffer)) > 0; )
            out.write(buffer, 0, n);
        return true;
    } catch (Exception e) {
        // Any failure here, from opening or writing, becomes False.
        return false;
    }
}

@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Returning SubNotFound makes raiseEvent2 fall back to the subs table after recording the sender.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
