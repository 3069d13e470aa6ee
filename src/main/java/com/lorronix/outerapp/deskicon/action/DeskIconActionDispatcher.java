/*
 * Single shared dispatcher that routes an Action by its handler name. Actions with a delay below 1
 * run at once, and longer ones go to the inherited updateAction. handleAction deletes a stored
 * action only after it succeeds. HANDLER_APP actions go to a DeskIconAppActionManager, which also
 * supplies the file storage used by the inherited action cache.
 */
package com.lorronix.outerapp.deskicon.action;

import android.content.Context;

import com.lorronix.outerapp.action.Action;
import com.lorronix.outerapp.action.ContextActionManager;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

/**
 * 根据Action的handler，选择并执行对应的处理
 */
public class DeskIconActionDispatcher extends ContextActionManager {

    private static final String TAG = DeskIconActionDispatcher.class.getSimpleName();

    private final DeskIconAppActionManager mAppActionManager;

    /**
     * Created on the first getInstance call; later calls return the same instance and ignore the
     * context they pass.
     */
    private static DeskIconActionDispatcher mInstance;

    private DeskIconActionDispatcher(Context context) {
        super(context);
        mAppActionManager = new DeskIconAppActionManager(context);
    }

    private boolean doHandleAction(Context context, Action action) {
        LogFileUtil.i(TAG, "doHandleAction " + action.toString());

        boolean flag = true;

        String handler = action.mHandler;
        // Any handler name other than the two listed throws IllegalArgumentException, and
        // HANDLER_DEV reports false, so such an action is never deleted.
        if (handler.equals("HANDLER_APP")) {// App内部处理Action

            flag = mAppActionManager.handleAction(context, action);

        } else if (handler.equals("HANDLER_DEV")) {// 开发者注册Action，暂未处理

            flag = false;

        } else {
            throw new IllegalArgumentException("error handler!");
        }

        return flag;
    }

    public static DeskIconActionDispatcher getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new DeskIconActionDispatcher(context);
        }

        return mInstance;
    }

    @Override
    public void dispatchAction(Context context, Action action) {
        LogFileUtil.i(TAG, "dispatchAction " + action.toString());

        long delay = action.getDelay();

        // Example: delay 0 runs now, and delay 3600 goes to updateAction. The immediate path
        // ignores the result and deletes nothing.
        if (delay < 1L) {// 延时时间 < 1执行doHandleAction
            doHandleAction(context, action);
        } else {// 反之，执行updateAction
            updateAction(context, action);
        }
    }

    @Override
    public void handleAction(Context context, Action action) {
        // A false result keeps the action stored, so both HANDLER_DEV actions and failed helpers
        // remain cached.
        if (doHandleAction(context, action)) {
            deleteAction(context, action);
        }
    }

    @Override
    public String readDataFromLocal(Context context) {
        return mAppActionManager.readDataFromLocal(context);
    }

    @Override
    public void saveDataToLocal(Context context, String data) {
        mAppActionManager.saveDataToLocal(context, data);
    }

}
