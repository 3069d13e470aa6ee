/*
 * Resource kinds; ResourceLoader picks its processing for each from this value.
 */
package com.lorronix.resource;

public enum ResourceType {
	BITMAP, BITMAP_ONLY_CACHE, ZIP_PACKAGE, AD_POP, AD_APP_WALL, AD_MINI
}
