/*
 * Applies one load state to a StateView's three panels as a Runnable, so StateView can either run
 * it at once or post it to the main thread.
 */
package com.lorronix.loadstate;

import android.view.View;

class StateUpdater implements Runnable {
    final StateView view;
    final LoadState state;

    StateUpdater(StateView view, LoadState state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void run() {
        // Hiding every panel first means the previous state needs no tracking; UNLOAD falls to the
        // default branch and leaves all panels hidden.
        setVisibility(view.loadingView, View.GONE);
        setVisibility(view.errorView, View.GONE);
        setVisibility(view.networkView, View.GONE);
        switch (state) {
            case LOADING:
                setVisibility(view.loadingView, View.VISIBLE);
                break;
            case ERROR:
                setVisibility(view.errorView, View.VISIBLE);
                break;
            case NETWORK_DISABLE:
                setVisibility(view.networkView, View.VISIBLE);
                break;
            default:
                break;
        }

    }

    /** A create method that returned null left no view to change. */
    private static void setVisibility(View child, int visibility) {
        if (child != null) {
            child.setVisibility(visibility);
        }
    }

}
