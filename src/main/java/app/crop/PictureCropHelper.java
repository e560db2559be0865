/*
 * Builds uCrop option bundles from the shared SelectorConfig and starts the single-image or
 * multi-image crop screens for a result. buildCropOptions fills each config value under a string
 * key. Where a color or status-bar flag is unset, it falls back to a theme attribute. Both start
 * methods call it, then add input and output URIs and launch with their own request code.
 */
package app.crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.media.MediaFile;

import com.norrotor.nyed.R;
import com.yalantis.ucrop.PictureMultiCuttingActivity;
import com.yalantis.ucrop.UCropActivity;

import crop.CropOptions;

import java.io.File;
import java.util.ArrayList;

import selector.PathTypes;
import selector.SelectorConfig;

import text.TextJoiner;

import util.AttrUtils;
import util.FileUtils;
import util.PictureUtils;
import util.ToastUtils;

public class PictureCropHelper {

    /**
     * 构建裁剪配置
     */
    public static CropOptions buildCropOptions(Context context) {
        // One shared config instance is read, so every value here comes from whatever the selector
        // last set.
        SelectorConfig selectorConfig = SelectorConfig.Holder.INSTANCE;
        // 状态栏
        boolean openWhiteStatusBar = selectorConfig.openWhiteStatusBar;
        // Only a false config flag is checked against the theme. A true config value always wins.
        if (!openWhiteStatusBar) {
            openWhiteStatusBar = AttrUtils.getBoolean(context, R.attr.picture_statusFontColor);
        }
        // 标题栏背景色
        int toolbarColor = selectorConfig.cropToolbarColor;
        // A value of 0 means "not set", so the theme attribute is used instead. The same rule
        // applies to the status and title colors below.
        if (toolbarColor == 0) {
            toolbarColor = AttrUtils.getColor(context, R.attr.picture_crop_toolbar_bg);
        }
        // 状态栏背景色
        int statusColor = selectorConfig.cropStatusBarColor;
        if (statusColor == 0) {
            statusColor = AttrUtils.getColor(context, R.attr.picture_crop_status_color);
        }
        // 标题栏文字颜色
        int titleColor = selectorConfig.cropTitleColor;
        if (titleColor == 0) {
            titleColor = AttrUtils.getColor(context, R.attr.picture_crop_title_color);
        }

        // 初始化裁剪配置
        CropOptions options = new CropOptions();
        options.optionBundle.putBoolean("com.yalantis.ucrop.CircleDimmedLayer", selectorConfig.circleDimmedLayer);
        options.optionBundle.putInt("com.yalantis.ucrop.DimmedLayerColor", selectorConfig.dimmedLayerColor);
        options.optionBundle.putBoolean("com.yalantis.ucrop.ShowCropFrame", selectorConfig.showCropFrame);
        options.optionBundle.putBoolean("com.yalantis.ucrop.ShowCropGrid", selectorConfig.showCropGrid);
        options.optionBundle.putBoolean("com.yalantis.ucrop.HideBottomControls", selectorConfig.hideBottomControls);
        // The compression quality is fixed at 90 and does not come from the config.
        options.optionBundle.putInt("com.yalantis.ucrop.CompressionQuality", 90);
        options.optionBundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", selectorConfig.freeStyleCrop);
        options.optionBundle.putFloat("com.yalantis.ucrop.AspectRatioX", selectorConfig.aspectRatioX);
        options.optionBundle.putFloat("com.yalantis.ucrop.AspectRatioY", selectorConfig.aspectRatioY);
        // Both limits must be positive, or neither key is written. A config of 1000×0 leaves the
        // maximum output size unset.
        if (selectorConfig.maxSizeX > 0 && selectorConfig.maxSizeY > 0) {
            options.optionBundle.putInt("com.yalantis.ucrop.MaxSizeX", selectorConfig.maxSizeX);
            options.optionBundle.putInt("com.yalantis.ucrop.MaxSizeY", selectorConfig.maxSizeY);
        }
        options.optionBundle.putBoolean("com.yalantis.ucrop.openWhiteStatusBar", openWhiteStatusBar);
        options.optionBundle.putInt("com.yalantis.ucrop.ToolbarColor", toolbarColor);
        options.optionBundle.putInt("com.yalantis.ucrop.StatusBarColor", statusColor);
        options.optionBundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", titleColor);
        // 自定义裁剪文件名
        options.optionBundle.putString("com.yalantis.ucrop.RenameCropFileName", selectorConfig.renameCropFileName);
        // An unspecified orientation and isCamera false are fixed for every crop.
        options.optionBundle.putInt("com.yalantis.ucrop.activityOrientation", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        options.optionBundle.putBoolean("com.yalantis.ucrop.isCamera", false);
        options.optionBundle.putBoolean("com.yalantis.ucrop.isWithVideoImage", selectorConfig.withVideoImage);
        options.optionBundle.putBoolean("com.yalantis.ucrop.isMultipleAnimation", selectorConfig.multipleAnimation);
        // The border color and the stroke width are only added when configured. This leaves the
        // crop screen's own defaults in place otherwise.
        if (selectorConfig.dimmedLayerBorderColor != 0) {
            options.optionBundle.putInt("com.yalantis.ucrop.DimmedLayerBorderColor", selectorConfig.dimmedLayerBorderColor);
        }
        if (selectorConfig.circleStrokeWidth > 0) {
            // 圆形裁剪框线宽
            options.optionBundle.putInt("com.yalantis.ucrop.CircleStrokeWidth", selectorConfig.circleStrokeWidth);
        }
        options.optionBundle.putBoolean("com.yalantis.ucrop.DragCropFrame", selectorConfig.dragCropFrame);
        options.optionBundle.putBoolean("com.yalantis.ucrop.scale", selectorConfig.scaleEnabled);
        options.optionBundle.putBoolean("com.yalantis.ucrop.rotate", selectorConfig.rotateEnabled);
        options.optionBundle.putInt("com.yalantis.ucrop.FreeStyleCropMode", selectorConfig.freeStyleCropMode);
        options.optionBundle.putBoolean("com.yalantis.ucrop.DragSmoothToCenter", selectorConfig.dragSmoothToCenter);
        options.optionBundle.putBoolean("com.yalantis.ucrop.skip_multiple_crop", selectorConfig.skipMultipleCrop);
        // 自定义动画效果
        options.optionBundle.putInt("com.yalantis.ucrop.WindowAnimation", R.anim.picture_anim_exit);
        // Bitmap.CompressFormat.valueOf throws IllegalArgumentException when the name matches no
        // enum constant, for example "png" instead of "PNG". An empty name skips the key.
        if (!TextUtils.isEmpty(selectorConfig.compressFormatName)) {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.valueOf(selectorConfig.compressFormatName);
            options.optionBundle.putString("com.yalantis.ucrop.CompressionFormatName", compressFormat.name());
        }
        return options;
    }

    /**
     * 开始裁剪
     *
     * @param cutPath  裁剪路径
     * @param mimeType 资源类型
     */
    public static void startCrop(Activity activity,
                                 String cutPath, String mimeType) {
        // Repeated taps in quick succession are ignored, so only one crop screen opens.
        if (PictureUtils.isFastDoubleClick()) {
            return;
        }
        // An empty path shows a toast and launches nothing.
        if (TextUtils.isEmpty(cutPath)) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.picture_not_crop_data));
            return;
        }
        SelectorConfig selectorConfig = SelectorConfig.Holder.INSTANCE;
        boolean isHttp = PathTypes.isHttp(cutPath);
        // Turns a MIME type into a file suffix, for example "image/jpeg" becomes ".jpeg".
        String newSuffix = mimeType.replace("image/", ".");
        // The output goes into the crop directory. It uses the configured rename when set,
        // otherwise a name that TextJoiner builds from "IMG_CROP_" and the suffix.
        File outFile = new File(FileUtils.getCropDir(activity.getApplicationContext()),
                TextUtils.isEmpty(selectorConfig.renameCropFileName)
                        ? TextJoiner.join("IMG_CROP_", new StringBuilder(), newSuffix) :
                        selectorConfig.renameCropFileName);
        Uri inputUri;
        // http and content paths are already URIs and are parsed as they are. Any other path is
        // treated as a local file and wrapped as a file URI.
        if (isHttp || PathTypes.isContent(cutPath)) {
            inputUri = Uri.parse(cutPath);
        } else {
            inputUri = Uri.fromFile(new File(cutPath));
        }

        // 构建裁剪配置
        CropOptions options = buildCropOptions(activity);
        Uri destinationUri = Uri.fromFile(outFile);

        // 启动裁剪
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
        // The crop options are merged in after the two URIs. None of the option keys are the URI
        // keys, so the merge does not replace them.
        bundle.putAll(options.optionBundle);
        intent.setClass(activity, UCropActivity.class);
        intent.putExtras(bundle);
        // The crop result is delivered to this activity's onActivityResult with request code 69.
        activity.startActivityForResult(intent, 69);
        activity.overridePendingTransition(R.anim.picture_anim_enter, R.anim.ucrop_anim_fade_in);
    }

    /**
     * 开始多图裁剪
     */
    public static void startMultiCrop(Activity activity,
                                      ArrayList<MediaFile> list) {
        if (PictureUtils.isFastDoubleClick()) {
            return;
        }
        // A null or empty list shows a toast and launches nothing.
        if (list == null || list.size() == 0) {
            ToastUtils.show(activity.getApplicationContext(), activity.getString(R.string.picture_not_crop_data));
            return;
        }

        SelectorConfig selectorConfig = SelectorConfig.Holder.INSTANCE;
        CropOptions options = buildCropOptions(activity);
        // The whole list travels to the multi-crop screen. Only the first item picks the starting
        // input and output URIs below.
        options.optionBundle.putParcelableArrayList("com.yalantis.ucrop.cuts", list);
        int count = list.size();
        if (count > 0) {
            MediaFile media = list.get(0);
            boolean isHttp = PathTypes.isHttp(media.path);
            String newSuffix = media.getMimeType().replace("image/", ".");
            Uri inputUri;
            // If the first item already has a cut path, that earlier crop result is used as a
            // local file. Otherwise its original path is used, following the same
            // http/content/file rule as startCrop.
            if (TextUtils.isEmpty(media.cutPath)) {
                if (isHttp || PathTypes.isContent(media.path)) {
                    inputUri = Uri.parse(media.path);
                } else {
                    inputUri = Uri.fromFile(new File(media.path));
                }
            } else {
                inputUri = Uri.fromFile(new File(media.cutPath));
            }
            // With a rename configured, a single item keeps the name exactly. Two or more items
            // pass it through PictureUtils.rename.
            File outFile = new File(FileUtils.getCropDir(activity),
                    TextUtils.isEmpty(selectorConfig.renameCropFileName)
                            ? TextJoiner.join("IMG_CROP_", new StringBuilder(), newSuffix)
                            : (count == 1 ? selectorConfig.renameCropFileName
                            : PictureUtils.rename(selectorConfig.renameCropFileName)));

            Uri destinationUri = Uri.fromFile(outFile);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
            bundle.putAll(options.optionBundle);
            intent.setClass(activity, PictureMultiCuttingActivity.class);
            intent.putExtras(bundle);
            // The result arrives with request code 609, which keeps it apart from the single-crop
            // code 69.
            activity.startActivityForResult(intent, 609);
            activity.overridePendingTransition(R.anim.picture_anim_enter, R.anim.ucrop_anim_fade_in);
        }
    }
}
