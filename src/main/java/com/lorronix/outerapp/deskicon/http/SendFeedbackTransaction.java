/*
 * Sends a feedback text to the server's feedback interface on a background thread. The constructor
 * builds the JSON params with the device UDID, a fixed source tag and the content. execute queues
 * this object on the common pool, and run posts it and only logs the status code.
 */
package com.lorronix.outerapp.deskicon.http;

import android.content.Context;

import com.lorronix.outerapp.deskicon.server.ServerInfo;
import com.lorronix.outerapp.deskicon.util.LorroNixDeviceUtil;
import com.lorronix.outerapp.deskicon.util.LogFileUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SendFeedbackTransaction extends BaseTranscation implements Runnable {

    private static final String TAG = "SendFeedbackTransaction";
    
    /**
     * Built once when the class loads, from the A/B-testing server address and the feedback path.
     */
    private static final String URL = ServerInfo.getAbTestingServerAddressEnum().getAddress()
            + ServerInfo.ServerInterfaceEnum.FEEDBACK.getInterfaceUrl();
    
    private String content;
    
    public SendFeedbackTransaction(Context context, String content) {
        // content must be assigned before prepare, which copies it into params.
        this.content = content;
        prepare(context);
    }
    
    public void execute() {
        super.execute(this);
    }

    @Override
    void prepare(Context context) {
        params = new JSONObject();
        try {
            params.put("UDID", LorroNixDeviceUtil.getUDID(context));
            params.put("source", "DESKICON");
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        LogFileUtil.d(TAG, "Feedback ResponseCode: " + HttpUtil.getResponseCodeFromPost(URL, params));
    }

}
