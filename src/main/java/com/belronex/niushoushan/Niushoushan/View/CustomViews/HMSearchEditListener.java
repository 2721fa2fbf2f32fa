/*
 * Callbacks for a search text field: focus changes, text changes with TextWatcher-style offsets
 * and counts, and clear-button clicks.
 */
package com.belronex.niushoushan.Niushoushan.View.CustomViews;

import android.view.View;

public interface HMSearchEditListener
{
    public void onSearchTextFocusChange(View v, boolean hasFocus);
    public void onSearchTextChanged(CharSequence s, int start, int before, int count);

    public void onClearButtonClicked();
}
