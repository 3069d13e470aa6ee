/*
 * Holds the on-disk location of the shared system config file, built by appending a fixed name to
 * the desk icon directory.
 */
package com.lorronix.outerapp.deskicon.data;

import com.lorronix.outerapp.deskicon.versionmanager.Constant;

enum FileEnum {
    
    SYSTEM_CONFIG_FILE(Constant.PATH_DESK_ICON + "/SYSTEM_CONFIG");
    
    private String filePath;
    
    FileEnum(String filePath){
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

}
