/*
 * Receives the app wall content and whether the refresh request succeeded.
 */
package com.lorronix.appwall;

public interface RefreshCallback {

    public void onDataRefreshed(String data, boolean success);

}
