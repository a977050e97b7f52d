/*
 * Stand-in for the GuideView (ShowCaseView) library's DismissType enum, which the registry does not serve:
 * which touch dismisses the guide: outside the box, anywhere, on the target (which then gets the click), on the box.
 */
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    outside, anywhere, targetView, selfView
}
