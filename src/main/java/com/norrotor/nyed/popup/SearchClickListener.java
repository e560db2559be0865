/*
 * Handles the search popup's button. When the query is not blank, it runs a MediaStore query over
 * external files whose display name contains the query and that have a size and a MIME type. The
 * cursor goes to SearchActivity.loadFilesFromCursor, and the activity's pendingFiles are then
 * sorted. The keyword and query are always reset and the popup dismissed after a search attempt. A
 * blank query does nothing and leaves the popup open.
 */
package com.norrotor.nyed.popup;

import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.norrotor.nyed.ui.activity.SearchActivity;

import util.FileSorter;
import util.ToastUtils;

public class SearchClickListener implements View.OnClickListener {
    public final SearchFilesPopup popup;

    public SearchClickListener(SearchFilesPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        // The query must not be null here. SearchFilesPopup starts it as "" so the trim cannot
        // throw before it is set.
        if (!popup.query.trim().equals("")) {
            String query = popup.query;
            SearchActivity activity = (SearchActivity) popup.host;
            // The keyword is set first because the query's selection argument is built from
            // activity.keyword.
            activity.keyword = query;
            try {
                Cursor cursor;
                //按文件名模糊查询外部存储中的文件
                if (query != null && !"".equals(query.trim())) {
                    // The LIKE pattern wraps the keyword in %, so "rep" matches "report.pdf". Any
                    // % or _ in the keyword also acts as a wildcard.
                    cursor = activity.getContentResolver()
                            .query(MediaStore.Files.getContentUri("external"), null,
                            "_display_name like ? AND _size IS NOT NULL  AND mime_type IS NOT NULL ",
                            new String[]{"%" + activity.keyword + "%"}, null);
                } else {
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("");
                    cursor = activity.getContentResolver()
                            .query(MediaStore.Files.getContentUri("external"), null,
                            "mime_type=? AND _size IS NOT NULL  AND mime_type IS NOT NULL ",
                            new String[]{mimeType}, null);
                }
                // Any exception from the query, loading or sorting is logged and its text shown in
                // a toast, and the popup still closes below.
                activity.loadFilesFromCursor(cursor);
                FileSorter.sort(activity.pendingFiles);
            } catch (Exception e) {
                Log.e("SearchActivity", "queryAllFiles: " + e);
                ToastUtils.show(activity, e.toString(), Toast.LENGTH_SHORT);
            }
            // Both are cleared after every attempt, so the next search starts empty.
            activity.keyword = "";
            popup.query = "";
            popup.dismiss();
        }
    }
}
