/*
 * Groups a page width and height with rectangles on that page.
 */
package com.evbelor.lib_ft800.data

import android.graphics.RectF

data class LocationEntity(val pageWidth:Float,val pageHeight:Float,val locationList:List<RectF>)
