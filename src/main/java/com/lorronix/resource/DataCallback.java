/*
 * Callback that receives a batch load's results as one map, keyed by download URL.
 */
package com.lorronix.resource;

import java.util.Map;

public interface DataCallback {

    public void onDataLoaded(Map resourceInfos);
}
