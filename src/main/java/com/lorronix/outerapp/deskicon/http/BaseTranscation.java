/*
 * Base for HTTP transactions: subclasses fill params in prepare and queue work on the HttpPool
 * common executor through the two execute overloads.
 */
package com.lorronix.outerapp.deskicon.http;

import android.content.Context;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.json.JSONObject;

public class BaseTranscation {
    JSONObject params;

    void prepare(Context context) {

    }

    Future execute(Callable command) {
        return HttpPool.execute(command);
    }

    void execute(Runnable command) {
        HttpPool.execute(command);
    }
}
