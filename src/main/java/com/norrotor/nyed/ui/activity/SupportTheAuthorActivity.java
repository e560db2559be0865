/*
 * Shows a fixed support message in the layout's text view. The message is written in code rather
 * than read from string resources.
 */
package com.norrotor.nyed.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.norrotor.nyed.R;

import base.BaseActivity;

/**
 * 支持作者
 */
public class SupportTheAuthorActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_the_author);
        TextView content = findViewById(R.id.text);
        content.setText("如果您觉得此软件帮助到了你，你可以请作者喝一杯咖啡以表支持");
    }
}
