/*
 * A bottom popup with a search field sized to 70% of the screen width and a button. The popup
 * itself holds the shared state: query starts empty and is read by SearchClickListener, which also
 * reads host. The field's watcher and the button's listener each receive this popup.
 */
package com.norrotor.nyed.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;
import com.norrotor.nyed.R;

import watcher.SearchTextWatcher;

@SuppressLint("ViewConstructor")
public class SearchFilesPopup extends BottomPopupView {

    /**
     * Starting as "" keeps the click listener's trim from failing before any text is entered.
     */
    public String query = "";
    public final SearchHost host;
    /**
     * The context must be an Activity, because onCreate casts it to reach the WindowManager.
     */
    public final Context context;

    @Override
    public int getImplLayoutId() {
        return R.layout.search_files_popup;
    }

    @Override
    public void onCreate() {
        EditText editText = findViewById(R.id.edit_text);
        Button btn = findViewById(R.id.btn);
        final Activity activity = (Activity) context;
        WindowManager wm = activity.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // The width comes from 70% of the screen width, e.g. 756 px on a 1080 px wide display.
        editText.setWidth((int) (dm.widthPixels * 0.7));
        editText.addTextChangedListener(new SearchTextWatcher(this));
        // Clicks are handled by SearchClickListener, which reads query and host from this popup
        // and dismisses it.
        btn.setOnClickListener(new SearchClickListener(this));
    }

    public SearchFilesPopup(@NonNull Context context, SearchHost host) {
        super(context);
        this.context = context;
        this.host = host;
    }


    /**
     * This interface declares no methods. SearchClickListener casts the host to SearchActivity.
     */
    public interface SearchHost {
    }
}
