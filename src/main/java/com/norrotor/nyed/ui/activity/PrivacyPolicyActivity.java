/*
 * Shows the privacy policy screen. It puts a string resource in the shared toolbar's title, hides
 * the toolbar's image and menu buttons, and renders the policy string resource as HTML in the
 * content view.
 */
package com.norrotor.nyed.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrotor.nyed.R;

import base.BaseActivity;

/**
 * 隐私政策
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        ConstraintLayout layout = findViewById(R.id.toolbar);
        TextView title = layout.findViewById(R.id.title);
        ImageView img = layout.findViewById(R.id.img);
        ImageView menu = layout.findViewById(R.id.menu);
        title.setText(getResources().getString(R.string.privacy_policy_title));
        img.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);

        TextView content = findViewById(R.id.content);
        //html格式文本 支持直接加载
        Spanned htmlSpan = Html.fromHtml(getResources().getString(R.string.privacy_policy), Html.FROM_HTML_MODE_COMPACT);
        content.setText(htmlSpan);
    }
}
