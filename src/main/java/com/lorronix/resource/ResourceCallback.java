/*
 * Callback handed one ResourceInfo after its request and load finish.
 */
package com.lorronix.resource;

public interface ResourceCallback {
    public void onResourceReady(ResourceInfo resourceInfo);
}
