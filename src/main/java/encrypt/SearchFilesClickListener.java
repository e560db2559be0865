/*
 * On every click, shows a new search popup for the search activity. The popup has a shadowed
 * background, drag turned off, and click-through turned on; the activity is passed as both
 * arguments.
 */
package encrypt;

import android.view.View;

import com.lxj.xpopup.core.BasePopupView;
import com.norrotor.nyed.popup.SearchFilesPopup;
import com.norrotor.nyed.ui.activity.SearchActivity;

import com.lxj.xpopup.core.PopupInfo;

public class SearchFilesClickListener implements View.OnClickListener {
    public final SearchActivity activity;
    public SearchFilesClickListener(SearchActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PopupInfo options = new PopupInfo();
        options.smartDrag = Boolean.FALSE;
        options.hasShadowBg = true;
        // isClickThrough lets touches pass to views beneath the popup.
        options.isClickThrough = true;
        BasePopupView view = new SearchFilesPopup(activity, activity);
        view.popupInfo = options;
        view.show();
    }
}
