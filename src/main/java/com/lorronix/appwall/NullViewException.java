/*
 * Unchecked, so callers need no throws clause; the BaseAdView that failed is kept in host.
 */
package com.lorronix.appwall;

public class NullViewException extends RuntimeException
{
    final BaseAdView host;

    public NullViewException(BaseAdView adView)
    {
        // Thrown while BaseAdView builds its layout, when createContentView returns null.
        super("createContentView() returned null! It must return the view of your content.");
        host = adView;
    }
}
