/*
 * A Painter that draws its bitmap shrunk to 4 by 4 pixels along the top edge of the canvas,
 * shifted sideways by an offset computed in onSizeChanged. The colour calls have no effect, and
 * getColor returns 0.
 */
package com.pelsato.enhance.gre3k.myview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class IconPainter implements Painter
{
    private Bitmap image;
    private int width;
    private int height;
    private int centreX;
    private int centreY;
    
    public IconPainter(Bitmap image)
    {
        this.image = image;
    }
    
    private void initBitmap()
    {
        // Overwrites the stored bitmap with the 4x4 copy, so after the first draw the full-size
        // image is gone until setImage supplies a new one.
        image = Bitmap.createScaledBitmap(image, 4, 4, false);
    }

    @Override
    public void draw(Canvas canvas)
    {
        initBitmap();
        canvas.drawBitmap(image, centreX , 0, new Paint());
    }

    @Override
    public void setColor(int color)
    {
       
    }

    @Override
    public int getColor()
    {
        return 0;
    }

    @Override
    public void onSizeChanged(int x, int y)
    {
        this.width = y;
        this.height = x;
        // Centres the 4-pixel-wide bitmap across the second size argument: a value of 20 gives (20
        // - 4) / 2 = 8.
        centreX = (width - 4)/2;
        centreY = (height - 4)/2;
    }
    
    public void setImage(Bitmap image)
    {
        this.image = image;
    }

}
