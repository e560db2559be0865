/*
 * A centered consent popup showing the service-agreement and privacy-policy text, with links that
 * open AgreementActivity and PrivacyPolicyActivity. Declining dismisses the popup and finishes
 * every task of the app. Agreeing stores a Setting with type 700 and value true through settingDao
 * on a background thread, inserting or updating depending on whether settings was null. It then
 * asks the host, used as a DirsActivity, to request permissions.
 */
package com.norrotor.nyed.popup;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.norrotor.nyed.R;
import com.norrotor.nyed.ui.activity.AgreementActivity;
import com.norrotor.nyed.ui.activity.DirsActivity;
import com.norrotor.nyed.ui.activity.PrivacyPolicyActivity;

import java.util.List;

import dao.SettingDao;
import entity.Setting;

@SuppressLint("ViewConstructor")
public class PermissionFullScreenPopup extends CenterPopupView {

    /**
     * Both writes run on threads started by the popup, so the DAO is used off the main thread.
     */
    public final SettingDao settingDao;
    public final Context context;
    /**
     * A null value means no stored row exists yet, which makes the agree button insert rather than
     * update.
     */
    public Setting settings;
    /**
     * The host must be a DirsActivity for the agree button's cast to succeed.
     */
    public final DirsHost host;

    @SuppressLint("SetTextI18n")
    @Override
    public void onCreate() {
        TextView title = findViewById(R.id.title);
        TextView content = findViewById(R.id.content);
        TextView describe = findViewById(R.id.describe);
        TextView protocol = findViewById(R.id.protocol);
        TextView policy = findViewById(R.id.policy);
        TextView cancel = findViewById(R.id.cancel);
        TextView yes = findViewById(R.id.yes);
        title.setText("隐私政策和服务协议");
        content.setText("　　 请你务必审慎阅读、充分理解\"服务协议”和“隐私政策\"各条款，包括但不限于:为了向你提供文件加密、解密、写入文件等服务,我们可能需要收集你的设备信息、操作日志等个人信息。你可以手机系统设置\"中查看、变更、删除个人信息并管理你的授权。\n ");
        describe.setText("　　 你可点击阅读如下协议和政策了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务");
        protocol.setText("　　 1.《服务协议》");
        policy.setText("　　 2.《隐私政策》");
        protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links start activities from the context given to the constructor.
                Intent intent = new Intent(context, AgreementActivity.class);
                context.startActivity(intent);
            }
        });
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrivacyPolicyActivity.class);
                context.startActivity(intent);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                //结束应用的所有任务
                ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                // The list holds this app's tasks, and each one is finished and removed, so
                // declining closes the whole app.
                List<ActivityManager.AppTask> appTaskList = manager.getAppTasks();
                for (ActivityManager.AppTask appTask : appTaskList) {
                    appTask.finishAndRemoveTask();
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no settings, a new row is built and settingDao.insert runs. With existing
                // ones, settingDao.update runs. Both paths first set type to 700 and value to
                // true.
                if (settings == null) {
                    settings = new Setting();
                    settings.type = 700;
                    settings.value = Boolean.TRUE;
                    // The insert runs off the main thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            settingDao.insert(settings);
                        }
                    }).start();
                } else {
                    settings.type = 700;
                    settings.value = Boolean.TRUE;
                    // This writes the same object that was passed in. Its type and value were
                    // already changed on the main thread before the update runs.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            settingDao.update(settings);
                        }
                    }).start();
                }
                // The host must be a DirsActivity. Permissions are requested right away, without
                // waiting for the database thread.
                dismiss();
                ((DirsActivity) host).requestPermissions();
            }
        });
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.permission_fullscreen_popup;
    }

    public PermissionFullScreenPopup(@NonNull Context context, SettingDao settingDao, Setting settings, DirsHost host) {
        super(context);
        this.context = context;
        this.settingDao = settingDao;
        this.settings = settings;
        this.host = host;
    }

    /**
     * This interface declares no methods. The popup only casts the host to DirsActivity.
     */
    public interface DirsHost {
    }
}
