package com.lorronix.loadstate;

import android.view.View;

/**
 * Applies one LoadState to a StateView's children; runs on the main thread.
 */
class StateUpdater implements Runnable {
    final StateView view;
    final LoadState state;

    StateUpdater(StateView view, LoadState state) {
        this.view = view;
        this.state = state;
    }

    @Override
    public void run() {
        // Hide all three first, so afterwards exactly one is visible, or none for UNLOAD.
        view.loadingView.setVisibility(View.GONE);
        view.errorView.setVisibility(View.GONE);
        view.networkView.setVisibility(View.GONE);
        switch (state) {
            case LOADING:
                view.loadingView.setVisibility(View.VISIBLE);
                break;
            case ERROR:
                view.errorView.setVisibility(View.VISIBLE);
                break;
            case NETWORK_DISABLE:
                view.networkView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

    }

}
