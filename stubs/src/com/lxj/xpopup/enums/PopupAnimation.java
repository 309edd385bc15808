// Stand-in for XPopup (com.lxj.xpopup), which no registry serves: the animation names (the Dialog does not animate).
package com.lxj.xpopup.enums;

public enum PopupAnimation {
    /**
     * Only one value here; the library has many.
     */
    ScaleAlphaFromCenter
}
