/*
 * Title bar text view that keeps the BaseAdView it belongs to and shows a single line, ending in
 * an ellipsis when the text is too long.
 */
package com.lorronix.appwall;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * The title bar's label: one line, cut with an ellipsis.
 */
class TitleTextView extends TextView {
	final BaseAdView host;

	TitleTextView(BaseAdView host, Context context) {
		super(context);
		this.host = host;
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
	}
}
