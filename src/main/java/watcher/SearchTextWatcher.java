/*
 * Copies the edit field's text into the popup's query after every change; the before and
 * during-change callbacks do nothing.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;

import com.norrotor.nyed.popup.SearchFilesPopup;

/**
 * Keeps the popup's query equal to the text typed.
 */
public class SearchTextWatcher implements TextWatcher {
    public final SearchFilesPopup popup;

    public SearchTextWatcher(SearchFilesPopup popup) {
        this.popup = popup;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The query is replaced whole, so an emptied field gives an empty query string.
        popup.query = s.toString();
    }
}
