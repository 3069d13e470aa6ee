/*
 * Application-side handler. It looks up the helper registered for an action's name through
 * DeskIconActionInterpreter and delegates the action to it. It also keeps the cached action data
 * in one fixed file inside the base class directory.
 */
package com.lorronix.outerapp.deskicon.action;

import android.content.Context;

import com.lorronix.outerapp.action.Action;
import com.lorronix.outerapp.action.base.ActionCacheBase;
import com.lorronix.outerapp.action.base.ActionHandler;
import com.lorronix.SDKUtils;

/**
 * 应用内的ActionManager<br>
 * 1.持有一个mHelperInterpreter<br>
 * 2.对于不同的ACTION调用其对应的Helper<br>
 */
public class DeskIconAppActionManager extends ActionCacheBase {

    public static final String ACTION_AD_SHOW = "AD_SHOW";

    /**
     * Evaluates to 3600; the AD_SHOW default below is 24 times this value, 86400.
     */
    public static final long ACTION_DEFAULT_DELAY = 60L * 60;

    public static final long ACTION_AD_SHOW_DEFAULT_DELAY = 60L * 60 * 24;

    private static final String sFileName = "DeskIconAppAction.dat";

    private final DeskIconActionInterpreter mHelperInterpreter;

    public DeskIconAppActionManager(Context context) {
        super(context);

        mHelperInterpreter = new DeskIconActionInterpreter(context);// HelperRegistry
    }

    public boolean handleAction(Context context, Action action) {
        String actionName = action.getAction();
        // The lookup uses only the action name, and the helper's boolean goes back unchanged to
        // the dispatcher, which deletes the action on true.
        ActionHandler mHelper = mHelperInterpreter.interpretHelper(actionName);
        return mHelper.handleAction(context, action);
    }

    @Override
    public String readDataFromLocal(Context context) {
        // Reads and writes use the same file name and directory, so what saveDataToLocal writes is
        // what this method loads.
        return SDKUtils.loadStringFromLocal(context, sFileName, sPath);
    }

    @Override
    public void saveDataToLocal(Context context, String data) {
        SDKUtils.saveDataToLocal(context, data, sFileName, sPath, false);
    }
}
