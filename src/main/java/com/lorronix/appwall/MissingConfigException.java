/*
 * Unchecked exception thrown by BaseAdView's constructor when getBaseAppViewConfig returns null;
 * it keeps the failing view in host.
 */
package com.lorronix.appwall;

public class MissingConfigException extends RuntimeException
{
    final BaseAdView host;

    public MissingConfigException(BaseAdView adView)
    {
        super("Can not found your BaseAppViewConfig !Please check your getBaseAppViewConfig() Method's return value! You can not return NULL!");
        host = adView;
    }
}
