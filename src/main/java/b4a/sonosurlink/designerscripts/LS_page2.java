/*
 * Runs the same general designer-script step as the main page layout, setting a 0.3 scale rate and
 * scaling every view in er.
 */
package b4a.sonosurlink.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

public class LS_page2{

public static void LS_general(BA ba, android.view.View rootPanelT, LayoutValues lvs, java.util.Map propertiesMap, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> er, int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.3);
// Must follow the rate call above; swapping them would scale with whatever rate was set before.
LayoutBuilder.scaleAll(er);
}
}
