package com.lorronix.outerapp.deskicon.rocketskin;

import android.view.View;
import android.view.ViewGroup;

/**
 * DustbinDeskIcon implements this by ignoring the arguments and closing all its overlays.
 */
public interface IClickPerformer {

	/**
	 * Called when a button to perform its function
	 * 
	 * @param rootLayout: The ViewGroup whose has clickedView
	 * @param clickedView The View to be clicked
	 * @param tag Tag
	 * @param object Anything
	 */
	void onPerform(ViewGroup rootLayout, View clickedView, String tag, Object object);
}
