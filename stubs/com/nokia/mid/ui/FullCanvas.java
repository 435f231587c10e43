/*
 * Stand-in for the phone's Nokia UI library (no registry serves it): a Canvas that covers the
 * whole screen.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
