/*
 * Converts dp to pixels by display density, rounding half up: 10 dp at 1.5 gives 15.
 */
package com.esri.android.map.popup;

import android.content.Context;

public class PopupUtil {
	
    public static int convertDpInPixels(Context context, int dp){
        final float scale =context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

}
