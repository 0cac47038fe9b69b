/*
 * Contract for a pull-to-zoom view that wraps a root view of type T. It exposes the header, zoom
 * and root views, reports its hide, parallax, enabled and zooming flags, and reads styled
 * attributes.
 */
package com.pelsato.enhance.gre3k.myview;

import android.content.res.TypedArray;
import android.view.View;

public interface IPullToZoom<T extends View> {

    public View getHeaderView();

    public View getZoomView();

    public T getPullRootView();

    public boolean isHideHeader();

    public boolean isParallax();

    public boolean isPullToZoomEnabled();

    public boolean isZooming();

    public void handleStyledAttributes(TypedArray a);
}
