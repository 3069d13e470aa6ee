/*
 * Enumerates the four drawer slide directions that getSlideWallLayout passes on to DrawerManager.
 */
package com.lorronix;

/**
 * define the parameters for use of DRAWER, it includes four direction type of left/right/top/bottom
 *
 */
public enum DIRECTIONS {
	RIGHT_2_LEFT, BOTTOM_2_TOP, LEFT_2_RIGHT, TOP_2_BOTTOM
};
