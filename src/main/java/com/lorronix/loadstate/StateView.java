/*
 * Stacks the loading, data-error and network-error panels in one FrameLayout and switches which
 * one is visible through setState. The panels come from three overridable create methods, and a
 * null return omits that panel. setState records the state and runs a StateUpdater, which reads
 * the package-private view fields directly.
 */
package com.lorronix.loadstate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.lorronix.util.DrawableFactory;

public class StateView extends FrameLayout {
    private LoadState state;
    View loadingView;
    View errorView;
    View networkView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public StateView(Context context, OnClickListener clickListener) {
        super(context);
        // The create methods run from this constructor, so a subclass override runs before that
        // subclass's own fields are initialized.
        initViews(clickListener);
    }

    private void initViews(OnClickListener clickListener) {
        loadingView = createLoadingView();
        errorView = createErrorView();
        networkView = createNetworkView(clickListener);
        if (loadingView != null) {
            // Added panels start visible, so they all overlap until the first setState or reset.
            addView(loadingView, DrawableFactory.createFrameParams(false, false));
        }
        if (errorView != null) {
            addView(errorView, DrawableFactory.createFrameParams(false, false));
        }
        if (networkView != null) {
            addView(networkView, DrawableFactory.createFrameParams(false, false));
        }
    }

    /** 创建网络错误view */
    protected View createNetworkView(OnClickListener clickListener) {
        return new NetworkErrorView(getContext(), clickListener);
    }

    /** 重置状态 */
    public void reset() {
        setState(LoadState.UNLOAD);
    }

    /** 创建加载icon */
    protected View createLoadingView() {
        return new LoadingView(getContext());
    }

    /** 创建错误view */
    protected View createErrorView() {
        return new DataErrorView(getContext());
    }

    /** 改变状态 */
    public synchronized void setState(LoadState state) {
        this.state = state;
        Runnable runnable = new StateUpdater(this, state);
        // On the main thread the update applies at once; from any other thread it is queued on the
        // main looper, because Android views may only be changed on the main thread.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
