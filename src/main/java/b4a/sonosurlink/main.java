package b4a.sonosurlink;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * The launcher activity. B4XPages runs every page inside it; activity results are handed on to the
 * module that asked for them.
 */
public class main extends Activity {
    private static HashMap<String, Method> htSubs;
    public static main mostCurrent;
    public BA activityBA;

    public anywheresoftware.b4a.keywords.Common __c = null;
    public b4a.sonosurlink.starter _starter = null;
    public b4a.sonosurlink.misc _misc = null;
    public b4a.sonosurlink.b4xpages _b4xpages = null;
    public b4a.sonosurlink.b4xcollections _b4xcollections = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        BA.activity = this;
        BA.applicationContext = getApplicationContext();
        activityBA = new BA(null, this, htSubs, "b4a.sonosurlink.main");
        if (htSubs == null) {
            activityBA.loadHtSubs(this.getClass());
            htSubs = activityBA.htSubs;
        }
        activityBA.raiseEvent(null, "activity_create", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BA.onActivityResult(requestCode, resultCode, data);
    }

public String  _activity_create(boolean _firsttime) throws Exception{
 // Sub Activity_Create(FirstTime As Boolean)
 // Dim pm As B4XPagesManager
b4a.sonosurlink.b4xpagesmanager _pm = null;
_pm = new b4a.sonosurlink.b4xpagesmanager();
 // pm.Initialize(Activity)
_pm._initialize(mostCurrent.activityBA);
 // End Sub
return "";
}
}
