/*
 * Drawing contract: draw onto a canvas, get and set a colour, and react to size changes.
 */
package com.pelsato.enhance.gre3k.myview;

import android.graphics.Canvas;

public interface Painter
{
    void draw(Canvas canvas);
    void setColor(int color);
    int getColor();
    void onSizeChanged(int x, int y);
}
