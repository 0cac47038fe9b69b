/*
 * Contract for list adapters that report one of three pinned-header states for each position and
 * set up the header view for that position.
 */
package com.pelsato.enhance.gre3k.myview;

import android.view.View;

public interface IPinnedHeader 
{
	public static final int PINNED_HEADER_GONE = 0;
    public static final int PINNED_HEADER_VISIBLE = 1;
    public static final int PINNED_HEADER_PUSHED_UP = 2;
    
    int getPinnedHeaderState(int position); 
    void configurePinnedHeader(View header, int position);

}
