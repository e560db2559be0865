/*
 * Stand-in for the XPopup library's AttachListPopupView (com.lxj.xpopup): a list of items with
 * icons, shown below d.atView; a click hands the item to I.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;

import selection.OnSelectListener;

public class AttachListPopupView extends BasePopupView {
    /**
     * Item texts.
     */
    public String[] G;
    /**
     * Item icons, in the order of G.
     */
    public int[] H;
    /**
     * Gravity of the item texts.
     */
    public int F;
    /**
     * Told of the clicked item.
     */
    public OnSelectListener I;

    public AttachListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
    }

    @Override
    public void q() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < G.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(G[i]);
            item.setGravity(F);
            item.setPadding(32, 24, 32, 24);
            item.setCompoundDrawablesWithIntrinsicBounds(H[i], 0, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    I.onSelect(position, G[position]);
                    if (d.autoDismiss) {
                        h();
                    }
                }
            });
            list.addView(item);
        }
        addView(list);
    }

    @Override
    public void placeWindow(WindowManager.LayoutParams params) {
        int[] location = new int[2];
        d.atView.getLocationOnScreen(location);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location[0];
        params.y = location[1] + d.atView.getHeight();
    }
}
