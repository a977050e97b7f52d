/*
 * Stand-in for the GuideView (ShowCaseView) library's Gravity enum, which the registry does not serve:
 * where the message box goes: auto = beside the target (below it, or above when there is no room), center = centred on the screen.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    auto, center
}
