/*
 * Stand-in for the phone's Nokia UI library (no registry serves it): hands out the DirectGraphics
 * view of a Graphics.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class DirectUtils {

    private DirectUtils() {
    }

    public static DirectGraphics getDirectGraphics(final Graphics graphics) {
        return new DirectGraphics() {
            public void drawImage(Image image, int x, int y, int anchor, int manipulation) {
                graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(),
                        transform(manipulation), x, y, anchor);
            }
        };
    }

    /**
     * Turns flip bits (horizontal 0x2000, vertical 0x4000) and a counter-clockwise turn of 90, 180
     * or 270 degrees into the Sprite transform that mirrors first, then turns clockwise.
     */
    static int transform(int manipulation) {
        boolean mirror = (manipulation & DirectGraphics.FLIP_HORIZONTAL) != 0;
        int degrees = manipulation & 0x1FF;
        if ((manipulation & 0x4000) != 0) {
            // A vertical flip is a horizontal flip turned by 180 degrees.
            mirror = !mirror;
            degrees += 180;
        }
        switch ((360 - degrees % 360) % 360) {
            case 90:
                return mirror ? Sprite.TRANS_MIRROR_ROT90 : Sprite.TRANS_ROT90;
            case 180:
                return mirror ? Sprite.TRANS_MIRROR_ROT180 : Sprite.TRANS_ROT180;
            case 270:
                return mirror ? Sprite.TRANS_MIRROR_ROT270 : Sprite.TRANS_ROT270;
            default:
                return mirror ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        }
    }
}
