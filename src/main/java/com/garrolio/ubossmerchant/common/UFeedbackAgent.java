package com.garrolio.ubossmerchant.common;

import android.content.Context;

import com.avos.avoscloud.feedback.FeedbackAgent;

/**
 * The app's feedback agent, kept by UBossApplication.
 */
public class UFeedbackAgent extends FeedbackAgent {

    public UFeedbackAgent(Context context) {
        super(context);
    }
}
