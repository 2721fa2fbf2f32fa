package com.belronex.hmslidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.belronex.hmslidingmenu.SlidingMenu;

/**
 * Contract for hosting a SlidingMenu: the three setBehindContentView overloads set the view shown
 * behind the main content.
 */
public interface SlidingActivityBase {

	/**
	 * Same as setBehindContentView(View), but with explicit layout parameters.
	 */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	/**
	 * Gets the sliding menu.
	 * 
	 * @return the sliding menu
	 */
	public SlidingMenu getSlidingMenu();

	/**
	 * Toggle.
	 */
	public void toggle();

	/**
	 * Show content.
	 */
	public void showContent();

	/**
	 * Show menu.
	 */
	public void showMenu();

	/**
	 * Show secondary menu.
	 */
	public void showSecondaryMenu();

	/**
	 * Sets the slidingActionBarEnabled
	 * 
	 * @param slidingActionBarEnabled
	 *            true if your content view uses the sliding action bar
	 *            components
	 */
	public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);

	/**
	 * Sets the behind content view.
	 * 
	 * @param id
	 *            The desired content to display.
	 */
	public void setBehindContentView(int id);

	/**
	 * Sets the behind content view.
	 * 
	 * @param view
	 *            The desired content to display.
	 */
	public void setBehindContentView(View view);
}
