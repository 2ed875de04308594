package b4a.sonosurlink;

import anywheresoftware.b4a.BA;

/**
 * Code module of helpers shared by the other modules.
 */
public class misc {
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.sonosurlink.main _main = null;
public b4a.sonosurlink.starter _starter = null;
public b4a.sonosurlink.b4xpages _b4xpages = null;
public b4a.sonosurlink.b4xcollections _b4xcollections = null;
/**
 * A printable ASCII byte as itself; any other byte as its code in angle brackets, e.g. <0D> for CR.
 */
public static String  _printablecharacter(anywheresoftware.b4a.BA _ba,byte _b) throws Exception{
if (_b>=32 && _b<127) { 
if (true) return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(_b));};
if (true) return "<"+String.format("%02X", _b & 0xFF)+">";
return "";
}
}
