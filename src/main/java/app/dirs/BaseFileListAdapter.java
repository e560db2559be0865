/*
 * A RecyclerView adapter that lists files and directories, showing each entry's name, modification
 * time, and either its size or its number of children, plus an icon. onCreateViewHolder inflates
 * dir_item into an ItemHolder, and onBindViewHolder fills it from the shared files list. For
 * regular files the icon is chosen in order: the CryptTask header check first, then the MIME type
 * from MimeTypeResolver. Images are loaded through loadThumbnail and videos through
 * VideoThumbnailLoader. Each bound row gets fresh click, touch and long-click listeners that
 * receive this adapter, the file and its position.
 */
package app.dirs;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.norrotor.nyed.R;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.crypt.AppContext;
import app.crypt.CryptTask;
import app.mime.MimeTypeResolver;
import app.video.VideoThumbnailLoader;
import app.touch.TouchFeedback;
import app.touch.TouchFeedbackListener;
import callback.FileListCallback;

/**
 * Extends the raw Adapter type, so bound holders arrive as RecyclerView.ViewHolder and are cast
 * back to ItemHolder in onBindViewHolder.
 */
public class BaseFileListAdapter extends RecyclerView.Adapter  {
    /**
     * Serves as the context for drawables, Glide requests, the package manager and the touch
     * feedback state.
     */
    public final Activity activity;
    /**
     * Holds the caller's list by reference, so changes the caller makes to it show up here; the
     * caller must notify the adapter after changing it.
     */
    public final ArrayList<File> files;
    public final FileListCallback listener;

    public BaseFileListAdapter(Activity activity, FileListCallback listener, ArrayList<File> files) {
        this.activity = activity;
        this.listener=listener;
        this.files=files;
    }
    /**
     * Caches the row's icon and three text views so binding does not look them up again.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView nameView;
        public final TextView countView;
        public final TextView timeView;


        public ItemHolder(View itemView) {
            super(itemView);
            ConstraintLayout item = itemView.findViewById(R.id.item);
            icon = itemView.findViewById(R.id.dir);
            nameView = itemView.findViewById(R.id.name);
            countView = itemView.findViewById(R.id.count);
            timeView = itemView.findViewById(R.id.time);
        }
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 final int position) {

        // Position must lie within files.size(), which getItemCount reports.
        File file =files.get(position);
        // Safe only because onCreateViewHolder never builds anything other than an ItemHolder.
        ItemHolder h = (ItemHolder) holder;

        // 名称
        h.nameView.setText(file.getName());

        // 时间格式化
        long timeStamp = file.lastModified();
        // If the file does not exist, lastModified gives 0, so the date falls in the epoch year
        // and the full date format is used.
        Date date = new Date(timeStamp);
        // The current year must be read before setTime below, because the same Calendar is reused
        // for the file's date.
        Calendar now = Calendar.getInstance();//获取当前系统时间
        int year = now.get(Calendar.YEAR);//获取当前年份
        now.setTime(date);
        int dirYear = now.get(Calendar.YEAR);
        // A file from an earlier year is shown as yyyy-MM-dd HH:mm; a file from the current year
        // drops the year and shows MM-dd HH:mm.
        boolean thisYear = year == dirYear;
        SimpleDateFormat sdf;
        if (!thisYear) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm"
                    , Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("MM-dd HH:mm"
                    , Locale.getDefault());
        }
        String strTime = sdf.format(date);
        h.timeView.setText(strTime);
        // Anything that is not a regular file, including a missing path, goes to the directory
        // branch.
        if(file.isFile()){
            h.countView.setText(getFileSize(file.length()));
            try {
                // A file that passes the header check always gets the app icon, whatever its
                // extension or MIME type; an IOException from the check falls through to the
                // generic file icon in the catch block.
                if (CryptTask.INSTANCE.checkHeader(file)) {
                    h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_app));

                } else {
                    String mimeType = MimeTypeResolver.resolve(file.getAbsolutePath());
                    Log.e("f","mimeType: "+mimeType);
                    // This null check must stay ahead of the switch, because switching on a null
                    // String throws a NullPointerException.
                    if (mimeType == null) {
                        h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_file));

                    } else {
                        Drawable drawable;
                        switch (mimeType) {
                            case "text/plain":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_txt));
                                break;
                            case "application/x-zip-compressed":
                            case "application/zip":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_zip));
                                break;
                            case "application/x-rar":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_rar));

                                break;
                            case "application/x-7z-compressed":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_7z));

                                break;
                            case "audio/mpeg":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_music));

                                break;
                            case "application/vnd.android.package-archive":
                                // 读取安装包自身的图标
                                AppContext appContext = AppContext.INSTANCE;
                                String apkPath = file.getAbsolutePath();
                                appContext.context = activity;
                                appContext.packageManager = activity.getPackageManager();
                                PackageInfo packageInfo = appContext.packageManager
                                        .getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
                                if (packageInfo != null) {
                                    ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                                    appContext.applicationInfo = applicationInfo;
                                    // Pointing both source directories at the archive path lets
                                    // loadIcon read the icon from the uninstalled APK instead of
                                    // failing to find its resources.
                                    applicationInfo.sourceDir = apkPath;
                                    applicationInfo.publicSourceDir = apkPath;
                                } else {
                                    // Cleared here so that an earlier APK's info cannot leak into
                                    // this row.
                                    appContext.applicationInfo = null;
                                }
                                if (appContext.applicationInfo != null) {
                                    drawable = appContext.applicationInfo.loadIcon(appContext.packageManager);
                                } else {
                                    drawable = ContextCompat.getDrawable(appContext.context, R.drawable.ic_apk);
                                }
                                // A second guard, so that a null from either lookup still ends
                                // with the APK icon.
                                if(drawable==null){
                                    drawable =  ContextCompat.getDrawable(activity, R.drawable.ic_apk);
                                }
                                h.icon.setImageDrawable(drawable);
                                break;
                            case "text/xml":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_xml));

                                break;
                            case "application/msword":
                            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_word));

                                break;
                            case "application/vnd.ms-excel":
                            case "application/x-excel":
                            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_excel));

                                break;
                            case "application/vnd.ms-powerpoint":
                            case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_ppt));

                                break;
                            case "application/json":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_json));

                                break;

                            case "image/png":
                                // The given drawable is shown both while Glide loads and if
                                // decoding fails.
                                loadThumbnail(h.icon,file, R.drawable.ic_png);

                                break;
                            case "image/jpeg":
                                loadThumbnail(h.icon,file, R.drawable.ic_jpeg);

                                break;
                            case "image/webp":
                                loadThumbnail(h.icon,file, R.drawable.ic_webp);

                                break;
                            case "image/gif":
                                loadThumbnail(h.icon,file, R.drawable.ic_gif);

                                break;
                            case "application/x-bittorrent":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_bittorrent));

                                break;

                            case "application/pdf":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_pdf));

                                break;

                            case "video/mp4":
                                // The same video drawable serves as both the placeholder and the
                                // error image.
                                VideoThumbnailLoader.load(activity, file.getAbsolutePath(), h.icon, R.drawable.ic_video, R.drawable.ic_video);
                                break;
                            case "text/html":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_html));

                                break;
                            case "application/vnd.rn-realmedia":

                                // These types also go through Glide, which will usually fail to
                                // decode them as images and show the error drawable. loadThumbnail
                                // still clears the padding and sets center-crop on the icon view.
                                loadThumbnail(h.icon,file, R.drawable.ic_rm);
                                break;
                            case "text/x-java":
                                loadThumbnail(h.icon,file, R.drawable.ic_java);
                                break;
                            case "application/java-archive":
                                loadThumbnail(h.icon,file, R.drawable.ic_jar);
                                break;
                            case "application/x-msdos-program":
                                loadThumbnail(h.icon,file, R.drawable.ic_exe);
                                break;
                            case "text/x-c++src":
                                loadThumbnail(h.icon,file, R.drawable.ic_cpp);
                                break;
                            case "application/x-tar":
                                loadThumbnail(h.icon,file, R.drawable.ic_tar);
                                break;
                            case "video/x-ms-wmv":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_wmv));
                                break;
                            case "video/x-msvideo":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_avi));
                                break;

                            case "application/vnd.rn-realmedia-vbr":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_rmvb));
                                break;

                            case "video/x-matroska":
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_mkv));
                                break;


                            default:
                                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_file));

                                break;

                        }
                    }
                }
            } catch (IOException e) {
                // The trace goes to standard error; the row still shows the generic file icon.
                e.printStackTrace();
                h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_file));
            }

        }else{
            h.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_dir));

            // listFiles returns null when the path is not a readable directory, so the count stays
            // 0 and the row shows "0项".
            File[] children = file.listFiles();
            int count = 0;
            if (children != null) {
                count = children.length;
            }
            h.countView.setText(count + "项");
        }

        View view = holder.itemView;
        // The listeners are replaced on every bind, so a holder never keeps the file or position
        // from an earlier bind.
        view.setOnClickListener(new FileClickListener(this,file,position));
        // A single state object is passed to both the touch and the long-click listeners, so they
        // share one feedback state per row.
        TouchFeedback.TouchFeedbackState mState = new TouchFeedback.TouchFeedbackState(activity);
        view.setOnTouchListener(new TouchFeedbackListener(mState));
        view.setOnLongClickListener(new FileLongClickListener(this,file,mState));

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses a holder built for
        // one position at a different position.
        return position;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return new ItemHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dir_item, parent, false)
        );
    }

    /**
     * @param fileSize 输入文件的大小
     * @return 处理后的文件大小的字符串
     */
    public static String getFileSize(long fileSize) {
        // Covers empty files, and also avoids log10(0), which is negative infinity.
        if (fileSize <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The power of 1024 comes from floor(log10(size) / log10(1024)). For example, 1536 gives
        // about 1.058, so the index is 1 and the result is "1.5 KB", while 500 gives 0 and the
        // result is "500 B".
        int digitGroups = (int) (Math.log10(fileSize) / Math.log10(1024));
        // The pattern keeps at most one decimal digit and adds grouping separators; the separators
        // follow the default locale.
        return new DecimalFormat("#,##0.#").format(fileSize / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }
    @Override
    public long getItemId(int pos) {
        // The ID is just the position, so it changes whenever items shift.
        return pos;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than throwing.
        return files==null?0:files.size();
    }
    /**
     * Loads the file as an image into the view, using localErr as both the placeholder and the
     * error drawable.
     */
    public void loadThumbnail(final ImageView imageView,File file, int localErr) {

        // Clearing the padding and using center-crop makes the thumbnail fill the whole icon area.
        // Nothing here restores these settings for later binds.
        imageView.setPadding(0, 0, 0, 0);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Glide 载入本地图片的方法
        Glide.with(activity).load(file.getAbsolutePath())
                .placeholder(localErr)
                .error(localErr)
                .transform(
                        new CenterCrop(),
                        new RoundedCorners(16)
                )
                .into(imageView);


    }
}
