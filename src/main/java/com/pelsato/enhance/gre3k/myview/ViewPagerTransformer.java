/*
 * Fades and slides ViewPager pages by their distance from the current page, measured after
 * offsetting for the pager's right padding.
 */
package com.pelsato.enhance.gre3k.myview;

import android.annotation.TargetApi;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ViewPagerTransformer implements ViewPager.PageTransformer {

    @Override
    @TargetApi(11)
    public void transformPage(View view, float position) {
            // Subtracts the right padding as a fraction of page width: padding 100 and width 400
            // turn position 0.25 into offset 0.
            float offset = position - ( ((ViewPager)view.getParent()).getPaddingRight() / (float)(view.getWidth()) );
            // Pages a full page width or more away are fully transparent.
            if(offset<= -1.0f || offset >= 1.0f){
                view.setAlpha(0.0f);
                view.setTranslationX(0);
            }else if(-0.0001f < offset &&  offset < 0.0001f){
                view.setAlpha(1.0f);
                view.setTranslationX(1.0f);
            }else if(offset <= 0 || offset <= 1){

                // (-1,0] ---> (0,1],  (0,1) ---> (1,0)
                float margin = -(float)(((ViewPager)view.getParent()).getPageMargin())/(float)(view.getWidth());
                // Alpha falls linearly with the distance scaled by 1 - margin; with margin 0 an
                // offset of 0.5 gives alpha 0.5 and a translation of -0.5 × width / 1.5.
                float tmp_factor = offset /  (1 - margin) ;
                view.setAlpha(tmp_factor > 0 ? ( 1 - tmp_factor ) : ( tmp_factor + 1 ) );

            view.setTranslationX( -offset * (view.getWidth() / 1.5f) );

            }
    }
}
