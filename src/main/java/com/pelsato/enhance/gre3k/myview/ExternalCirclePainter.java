/*
 * Marker subtype of Painter that adds no methods of its own.
 */
package com.pelsato.enhance.gre3k.myview;

public interface ExternalCirclePainter extends Painter
{

}
