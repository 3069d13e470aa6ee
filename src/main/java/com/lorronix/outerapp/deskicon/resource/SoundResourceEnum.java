/*
 * Lists the bundled sound clips, keeping both the bare file name, which SoundResourceLoader uses
 * for the copy on disk, and the class-path path the clip is read from.
 */
package com.lorronix.outerapp.deskicon.resource;

import java.io.File;

public enum SoundResourceEnum {
    ROCKET_SHOOTING_YELL("yell.mp3"),
    ROCKET_SHOOTING_YAHOO("yahoo.mp3"),
    ROCKET_SHOOTING_LAUNCH("launch.mp3");

    final String soundResourcePath = "com/lorronix/outerapp/deskicon/resource";
    String path;
    String fileName;

    private SoundResourceEnum(String fn) {
        fileName = fn;
        path = soundResourcePath + File.separator + fn;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPath() {
        return path;
    }
}
