// Stand-in for the push service SDK's feedback.FeedbackAgent: opens the stand-in feedback thread screen.
package com.avos.avoscloud.feedback;

import android.content.Context;
import android.content.Intent;

public class FeedbackAgent {
    private final Context mContext;

    public FeedbackAgent(Context context) {
        mContext = context;
    }

    public void sync() {
        // No feedback server: there are no replies to fetch.
    }

    public void startDefaultThreadActivity() {
        Intent intent = new Intent(mContext, ThreadActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
