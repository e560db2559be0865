/*
 * Lists files returned by a search. The toolbar image's clicks go to SearchFilesClickListener, and
 * results come in as a MediaStore cursor passed to loadFilesFromCursor. That method refills the
 * inherited pendingFiles list, which the file adapter displays directly, and then updates the
 * title count.
 */
package com.norrotor.nyed.ui.activity;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dirs.FileListAdapter;

import com.norrotor.nyed.R;
import com.norrotor.nyed.popup.SearchFilesPopup;

import encrypt.EncryptActivity;
import encrypt.SearchFilesClickListener;

import java.io.File;

/**
 * 查找文件
 */
public class SearchActivity extends EncryptActivity implements SearchFilesPopup.SearchHost {

    //    标题
    public TextView titleView;
    //    文件夹列表RecyclerView
    public RecyclerView listView;
    public String keyword;
    public static final int INITIAL_INDEX = 0;

    /**
     * 系统返回事件处理
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBackPressed() {
        // Back leaves the screen only when no files are selected. The adapter is notified in
        // either case, so the list redraws.
        if (selectedFiles == null || selectedFiles.size() <= 0) {
            super.onBackPressed();
        }
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ConstraintLayout layout = findViewById(R.id.toolbar);
        ImageView img = layout.findViewById(R.id.img);
        titleView = layout.findViewById(R.id.title);
//        菜单按钮
        ImageView menu = layout.findViewById(R.id.menu);
        listView = findViewById(R.id.list);
        //刷新一次标题
        updateTitle();
        img.setOnClickListener(new SearchFilesClickListener(this));
        // The adapter wraps pendingFiles itself, so loadFilesFromCursor only has to refill that
        // list and notify.
        fileAdapter = new FileListAdapter(SearchActivity.this, pendingFiles, SearchActivity.this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(SearchActivity.this, RecyclerView.VERTICAL, false);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        listView.setLayoutManager(layoutManager);
        fileAdapter.setHasStableIds(true);
        listView.setAdapter(fileAdapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void loadFilesFromCursor(Cursor cursor) {
        pendingFiles.clear();

        // Each row's DATA column is read as a file path, so the cursor's projection must include
        // it. The cursor is read to the end and closed here, so callers must not reuse it.
        while (cursor.moveToNext()) {
            int columnIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            String path = cursor.getString(columnIndex);
            File file = new File(path);
            pendingFiles.add(file);
        }
        cursor.close();
        fileAdapter.notifyDataSetChanged();
        updateTitle();
    }

    public final void updateTitle() {
        // Example: 5 results show "(5)项"; no results show 查找文件.
        titleView.setText(pendingFiles.size() > 0 ? "(" + pendingFiles.size() + ")" + "项" : "查找文件");
    }
}
