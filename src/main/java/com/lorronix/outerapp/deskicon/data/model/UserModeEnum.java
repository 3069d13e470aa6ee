/*
 * Lists the user modes, stored by name in SystemConfigModel.userMode.
 */
package com.lorronix.outerapp.deskicon.data.model;

public enum UserModeEnum {
    DISABLE, ENABLE, LOW_MEMORY_SHOW
}
