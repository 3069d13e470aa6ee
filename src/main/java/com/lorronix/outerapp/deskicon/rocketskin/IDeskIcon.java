package com.lorronix.outerapp.deskicon.rocketskin;

/**
 * A desk icon is movable.
 *
 */
public interface IDeskIcon {
	/**
	 * Moves this desk icon by certain pixels in X-Axis
	 * 
	 * @param delta
	 */
	void moveX(int delta);
	
	/**
	 * Moves this desk icon by certain pixels in Y-Axis
	 * 
	 * @param delta
	 */
	void moveY(int delta);
	
	/**
	 * Change the location of this desk icon.
	 * 
	 * @param x x 
	 */
	void setX(int x);
	
	/**
	 * Change the location of this desk icon.
	 * 
	 * @param y y 
	 */
	void setY(int y);
	
	/**
	 * Get the location of this desk icon.
	 * 
	 * @return the location of this desk icon.
	 */
	int getX();
	
	/**
	 * Get the location of this desk icon.
	 * 
	 * @return the location of this desk icon.
	 */
	int getY();
	
	/**
	 * refresh the window manager when its data/content are changed
	 */
	void refreshWindow();
	
	/**
	 * Add this desk icon to windows manager
	 */
	void show();
	
	/**
	 * Remove this desk icon from windows manager
	 */
	void hide();
}
