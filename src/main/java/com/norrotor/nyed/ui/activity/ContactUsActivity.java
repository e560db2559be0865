/*
 * Shows a fixed contact message in the layout's text view. The message is written in code rather
 * than read from string resources.
 */
package com.norrotor.nyed.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norrotor.nyed.R;

import base.BaseActivity;

/**
 * 联系作者
 */
public class ContactUsActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        TextView content = findViewById(R.id.text);
        content.setText("如果您遇到问题，包括但不限于问题反馈、侵权、合作、意见和建议，发送邮件到：" +
                "support@mail.example，作者会给您答复。");
    }
}
