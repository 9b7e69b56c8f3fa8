// Stand-in for the push service SDK's feedback thread screen: the lines sent are listed below the input.
package com.avos.avoscloud.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ThreadActivity extends Activity {
    private final List<String> mLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("意见反馈");
        final EditText input = new EditText(this);
        Button send = new Button(this);
        send.setText("发送");
        final TextView thread = new TextView(this);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (text.length() > 0) {
                    // Sent lines live only in this activity's memory, unlike the SDK screen, which
                    // posts them to the feedback server.
                    mLines.add(text);
                    thread.setText(TextUtils.join("\n", mLines));
                    input.setText("");
                }
            }
        });
        root.addView(title);
        root.addView(input);
        root.addView(send);
        root.addView(thread);
        setContentView(root);
    }
}
