package com.lorronix.outerapp.action.base;

/**
 * 各动作Helper的基类。<br>
 */
public abstract class BaseAction {

}
