/*
 * Base for action handlers that keep their pending actions in a local file, giving subclasses two
 * shared action names and the directory for that file.
 */
package com.lorronix.outerapp.action.base;

import android.content.Context;

import com.lorronix.outerapp.action.Handlers;

public class ActionCacheBase extends Handlers {

    public static final String ACTION_CONFIG_PULL = "CONFIG_PULL";

    public static final String ACTION_DEVICE_UPDATE = "DEVICE_UPDATE";

    /**
     * Directory passed to SDKUtils together with each subclass's file name when cached action data
     * is read or written.
     */
    public static final String sPath = "/Android/data/com.lorronix/ActionCache";

    public ActionCacheBase(Context context) {
        super(context);
    }

}
