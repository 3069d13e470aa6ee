/*
 * Empty class with no members, state or behavior.
 */
package com.lorronix.outerapp.deskicon.action;

public class DeskIconActionFactory {

}
