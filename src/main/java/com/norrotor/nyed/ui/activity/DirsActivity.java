/*
 * Runs the file browser. On create it reads a stored setting on a background thread, then either
 * requests storage permissions at once or shows a full-screen permission popup first. Once access
 * is granted, it lists the external storage root into a horizontal strip of directory tabs and a
 * vertical file list. dirTabs holds the path from the root to the directory being shown, and the
 * inherited outputDir names that directory; refreshList, onBackPressed and the EventBus handler
 * keep the two in step. The toolbar menu opens the contact, support, privacy and agreement
 * screens.
 */
package com.norrotor.nyed.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dirs.DirTabAdapter;
import app.dirs.FileListAdapter;

import callback.DirTabCallback;

import collection.KeyValueMap;

import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.impl.AttachListPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.norrotor.nyed.R;
import com.norrotor.nyed.dataBase.AppDataBase;
import com.norrotor.nyed.popup.PermissionFullScreenPopup;

import dao.SettingDao;

import encrypt.EncryptActivity;

import entity.Setting;

import permission.PermissionHelper;
import permission.PermissionRequest;

import util.FileSorter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import androidx.room.RoomDatabase;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件目录
 */
public class DirsActivity extends EncryptActivity implements DirTabCallback, PermissionFullScreenPopup.DirsHost {

    //    文件目录Adapter
    public DirTabAdapter dirAdapter;

    public static final int INITIAL_INDEX = 0;

    //    根目录
    public File rootDir;

    //    文件目录标题集合
    public ArrayList<File> dirTabs = new ArrayList<>();
    /**
     * Toolbar title, rewritten by updateTitle with the current item count.
     */
    public TextView titleView;
    //    文件目录RecyclerView
    public RecyclerView dirTabsRecycler;
    //    文件夹列表RecyclerView
    public RecyclerView fileListRecycler;

    //    用于持久存储设置信息
    public SettingDao database;
    /**
     * Setting row with type 700, loaded or created on the background thread in onCreate. Its
     * boolean value decides whether permissions are requested directly or the permission popup
     * comes first.
     */
    public Setting setting;

    /**
     * Opens the given activity class from the browser; the toolbar menu uses it for every entry.
     */
    public static void launch(DirsActivity activity, Class cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * 系统返回事件处理
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBackPressed() {
        //                有选中文件时不返回上级目录
        if (dirTabs.size() >= 2) {
            // Example: tabs [root, A, B] become [root, A], outputDir becomes A, and refreshList
            // then lists A's contents.
            if (selectedFiles == null || selectedFiles.size() <= 0) {
                outputDir = dirTabs.get(dirTabs.size() - 2);
                dirTabs.remove(dirTabs.size() - 1);
                refreshList();
            }
        } else {
            // With fewer than two tabs there is no parent to return to, so back falls through to
            // the default behaviour and leaves the activity.
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dir);
        // 注册 EventBus 订阅者
        EventBus.getDefault().register(this);
        ConstraintLayout layout = findViewById(R.id.toolbar);
        ImageView img = layout.findViewById(R.id.img);
        titleView = layout.findViewById(R.id.title);
//        菜单按钮
        ImageView menu = layout.findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                PopupInfo pv = new PopupInfo();
                pv.atView = v;

                // Menu positions 0 to 3 match these labels, the icon array below and the switch
                // cases in the same order, so all three must change together.
                String[] menuItems = {"联系作者", "支持作者", "隐私政策", "服务协议"};
                OnSelectListener listener = new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        switch (position) {
                            case 0:
                                launch(DirsActivity.this, ContactUsActivity.class);
                                break;
                            case 1:
                                launch(DirsActivity.this, SupportTheAuthorActivity.class);
                                break;
                            case 2:
                                launch(DirsActivity.this, PrivacyPolicyActivity.class);
                                break;
                            case 3:
                                launch(DirsActivity.this, AgreementActivity.class);
                                break;
                            default:
                        }
                    }
                };

                AttachListPopupView attachListPopup = new AttachListPopupView(DirsActivity.this, 0, 0);
                attachListPopup.data = menuItems;
                attachListPopup.iconIds = new int[]{R.drawable.ic_inter, R.drawable.ic_support, R.drawable.ic_policy, R.drawable.ic_protocol};
                attachListPopup.contentGravity = Gravity.CENTER;
                attachListPopup.selectListener = listener;
                attachListPopup.popupInfo = pv;
                attachListPopup.show();

            }
        });
        img.setVisibility(View.GONE);
        // Room does not allow queries on the main thread by default, so the setting is read on a
        // plain thread and UI work is handed back through runOnUiThread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                AppDataBase appDataBase;
                // The shared database is built lazily under AppDataBase.LOCK so concurrent callers
                // cannot build it twice; the application context keeps the instance from holding
                // this activity.
                synchronized (AppDataBase.LOCK) {
                    if (AppDataBase.instance == null) {
                        Context applicationContext = getApplicationContext();
                        AppDataBase.instance = (AppDataBase) new RoomDatabase.Builder<>(applicationContext, AppDataBase.class,
                                "nyed_db.db").build();
                    }
                    appDataBase = AppDataBase.instance;
                }
                database = appDataBase.settingDao();
                // When no row of type 700 exists, a default of false is inserted and then read
                // back, so setting always reflects what is stored.
                setting = database.findById(700);
                if (setting == null) {
//                        保存默认值
                    setting = new Setting();
                    setting.type = 700;
                    setting.value = false;
                    database.insert(setting);
                    setting = database.findById(700);
                }

                // A stored true value goes straight to requestPermissions. False or a missing
                // value shows the popup, which is given the DAO, the setting and this activity as
                // its host.
                if (setting != null && setting.value != null && setting.value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            requestPermissions();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PopupInfo pv = new PopupInfo();
                            // Outside taps and the back key cannot close the popup, so the user
                            // has to answer it.
                            pv.dismissOnTouchOutside = pv.dismissOnBackPressed = false;
                            PermissionFullScreenPopup popup = new PermissionFullScreenPopup(DirsActivity.this, database, setting, DirsActivity.this);
                            popup.popupInfo = pv;
                            popup.show();
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public void onDestroy() {
        // 注销 EventBus 订阅者
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * Reloads the file list for outputDir. A non-null directory other than the root is listed, and
     * it is added to dirTabs unless it is already the last tab. Otherwise loadRootDir resets
     * everything to the root. Both adapters are then notified, the title is updated, and the tab
     * strip scrolls to its last tab. rootDir and both adapters must already exist, which
     * requestPermissions ensures.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void refreshList() {
//        当前目录为空或是根目录时，重新读取根目录
        if (outputDir != null && !rootDir.equals(outputDir)) {
            File[] files = outputDir.getAbsoluteFile().listFiles();
            // listFiles returns null for an unreadable path or a non-directory; then the files,
            // tabs and adapters are left untouched.
            if (files != null) {
                pendingFiles.clear();
                pendingFiles.addAll(Arrays.asList(files));
                if (!dirTabs.get(dirTabs.size() - 1).equals(outputDir)) {
                    dirTabs.add(outputDir);
                }
                FileSorter.sort(pendingFiles);
                dirAdapter.notifyDataSetChanged();
                fileAdapter.notifyDataSetChanged();
                Log.e("DirsActivity", "dirTabs.size:: " + dirTabs.size());
            }
        } else {
            loadRootDir();
            FileSorter.sort(pendingFiles);
            dirAdapter.notifyDataSetChanged();
            fileAdapter.notifyDataSetChanged();
        }
        updateTitle();
        fileListRecycler.scrollToPosition(fileCount);
        dirTabsRecycler.scrollToPosition(dirTabs.size() - 1);
    }

    //     申请权限
    public final void requestPermissions() {
        // Asks for read and write external storage through PermissionHelper and handles each
        // emitted result in onNext.
        PermissionHelper helper = new PermissionHelper(this);
        PermissionRequest request = new PermissionRequest(helper, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE});

        request.apply(Observable.just(PermissionHelper.CHECKER)).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                Log.e("DirsActivity", "onSubscribe: ");
            }

            @Override
            public void onNext(Boolean granted) {
                Log.e("DirsActivity", "onNext: " + granted);
                // The lists are built only when the permission result is true and the app also
                // holds all-files access, which Environment.isExternalStorageManager reports on
                // Android 11 and later.
                if (granted && Environment.isExternalStorageManager()) {
                    // The root is loaded and sorted before the adapters are made, because the
                    // adapters are handed the dirTabs and pendingFiles lists themselves and show
                    // whatever those lists hold.
                    loadRootDir();
                    FileSorter.sort(pendingFiles);
                    dirTabsRecycler = findViewById(R.id.hr);
                    dirAdapter = new DirTabAdapter(DirsActivity.this, dirTabs, DirsActivity.this);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DirsActivity.this, RecyclerView.VERTICAL, false);
                    // The manager is created vertical and then switched to horizontal, so the
                    // directory tabs scroll sideways.
                    linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    dirTabsRecycler.setLayoutManager(linearLayoutManager);
                    dirAdapter.setHasStableIds(true);
                    dirTabsRecycler.setAdapter(dirAdapter);
                    updateTitle();
                    fileListRecycler = findViewById(R.id.r);
                    fileAdapter = new FileListAdapter(DirsActivity.this, pendingFiles, DirsActivity.this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(DirsActivity.this, RecyclerView.VERTICAL, false);
                    layoutManager.setOrientation(RecyclerView.VERTICAL);
                    fileListRecycler.setLayoutManager(layoutManager);
                    fileAdapter.setHasStableIds(true);
                    fileListRecycler.setAdapter(fileAdapter);
                    updateTitle();
                } else {
                    // Without all-files access, the system settings page for this package is
                    // opened. Its result arrives in onActivityResult, which runs the permission
                    // check again.
                    if (!Environment.isExternalStorageManager()) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivityForResult(intent, 777);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                Log.e("DirsActivity", "onError: " + e);
            }

            @Override
            public void onComplete() {
                Log.e("DirsActivity", "onComplete: ");
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, including request code 777 from the settings page, starts a fresh permission
        // check. Coming back from settings therefore either builds the lists or reopens settings.
        super.onActivityResult(requestCode, resultCode, data);
        requestPermissions();
    }

    /**
     * 目录变化事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsDirsChanged(KeyValueMap map) {
        // Only a Boolean true under dirsUpdate causes a refresh; a missing key gives null and is
        // ignored. The subscription delivers on the main thread, so refreshList can touch views
        // directly.
        Boolean isChanged = (Boolean) map.get("dirsUpdate");
        if (null != isChanged && isChanged) {
            refreshList();
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateTitle() {
        // Example: 12 entries give "文件目录 (12) 项"; an empty list shows the bare title.
        if (pendingFiles.size() > 0) {
            titleView.setText("文件目录 (" + pendingFiles.size() + ") 项");
        } else {
            titleView.setText("文件目录");
        }
    }

    /**
     * Lists the external storage root. On success, pendingFiles is replaced with its entries and
     * dirTabs is reset to just the root; a null listing leaves both lists as they were. Nothing is
     * sorted here, so callers sort afterwards.
     */
    public final void loadRootDir() {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        rootDir = new File(filePath);
        File[] files = rootDir.getAbsoluteFile().listFiles();
        if (files != null) {
            pendingFiles.clear();
            dirTabs.clear();
            pendingFiles.addAll(Arrays.asList(files));
            dirTabs.add(rootDir);
        }
    }
}
