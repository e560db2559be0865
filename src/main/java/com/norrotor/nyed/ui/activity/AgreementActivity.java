/*
 * Shows the service agreement screen. It puts a string resource in the shared toolbar's title,
 * hides the toolbar's image and menu buttons, and renders the agreement string resource as HTML.
 */
package com.norrotor.nyed.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.norrotor.nyed.R;

import base.BaseActivity;

/**
 * 服务协议
 */
public class AgreementActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ConstraintLayout layout = findViewById(R.id.toolbar);
        TextView title = layout.findViewById(R.id.title);
        ImageView img = layout.findViewById(R.id.img);
        ImageView menu = layout.findViewById(R.id.menu);
        title.setText(getResources().getString(R.string.agreement_title));
        // The toolbar layout is shared with other screens, so the image and menu buttons it brings
        // along are hidden here.
        img.setVisibility(View.GONE);
        menu.setVisibility(View.GONE);
        TextView content = findViewById(R.id.content);
        //html格式文本 支持直接加载
        Spanned htmlSpan = Html.fromHtml(getResources().getString(R.string.agreement), Html.FROM_HTML_MODE_COMPACT);
        // With a scrolling movement method the text view can scroll long agreement text by itself.
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        content.setText(htmlSpan);
    }
}
