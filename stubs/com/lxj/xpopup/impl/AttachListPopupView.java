/*
 * Stand-in for the XPopup library's AttachListPopupView (com.lxj.xpopup): a list of items with
 * icons, shown below popupInfo.atView; a click hands the item to selectListener.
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

import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends BasePopupView {
    /**
     * Item texts.
     */
    public String[] data;
    /**
     * Item icons, in the order of data.
     */
    public int[] iconIds;
    /**
     * Gravity of the item texts.
     */
    public int contentGravity;
    /**
     * Told of the clicked item.
     */
    public OnSelectListener selectListener;

    /**
     * This stub ignores both layout ids and builds its rows in code, unlike XPopup, which uses
     * them as the popup's and each item's layout.
     */
    public AttachListPopupView(Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
    }

    @Override
    public void onCreate() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = new TextView(getContext());
            item.setText(data[i]);
            item.setGravity(contentGravity);
            item.setPadding(32, 24, 32, 24);
            // Here iconIds must be set and as long as data, unlike XPopup, which shows no icon
            // when they are missing.
            item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectListener.onSelect(position, data[position]);
                    if (popupInfo.autoDismiss) {
                        dismiss();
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
        popupInfo.atView.getLocationOnScreen(location);
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = location[0];
        params.y = location[1] + popupInfo.atView.getHeight();
    }
}
