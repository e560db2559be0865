/*
 * Opens the toolbar menu and a row's long-press menu of DirsActivity. It checks their item labels,
 * icons and anchor views, and where each item leads. The info screens are also launched on their
 * own to check the text they show. Host supplies the app start, the latest popup and that popup's
 * item views.
 */
package com.norrotor.nyed.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrotor.nyed.Host;
import com.norrotor.nyed.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Reads each menu item's text in order, taking every child to be a TextView.
     */
    public static List<String> texts(ViewGroup menu) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            texts.add(((TextView) menu.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    public static List<Integer> icons(ViewGroup menu) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Index 0 of the compound drawables is the left one, which holds the item's icon.
            icons.add(shadowOf(((TextView) menu.getChildAt(i)).getCompoundDrawables()[0]).getCreatedFromResId());
        }
        return icons;
    }

    public static String shownText(Class<? extends Activity> screen, int id) {
        // Starts a fresh instance of the screen and reads the text of the view with this id.
        return ((TextView) Robolectric.setupActivity(screen).findViewById(id)).getText().toString();
    }

    @Test
    public void toolbarMenuOpensEachInfoScreen() throws Exception {
        Host.prepare(folder.getRoot(), true);
        DirsActivity activity = Host.agreedStart();
        View menuButton = activity.findViewById(R.id.toolbar).findViewById(R.id.menu);
        Class<?>[] screens = {ContactUsActivity.class, SupportTheAuthorActivity.class,
                PrivacyPolicyActivity.class, AgreementActivity.class};
        // The menu is opened again for each item, and item i must start screens[i].
        for (int i = 0; i < screens.length; i++) {
            menuButton.performClick();
            ViewGroup menu = Host.menu();
            assertEquals(Arrays.asList("联系作者", "支持作者", "隐私政策", "服务协议"), texts(menu));
            assertEquals(Arrays.asList(R.drawable.ic_inter, R.drawable.ic_support, R.drawable.ic_policy,
                    R.drawable.ic_protocol), icons(menu));
            // The popup is anchored to the menu button.
            assertSame(menuButton, Host.popup().popupInfo.atView);
            menu.getChildAt(i).performClick();
            // Each start is taken off the queue here, so the next pass sees only its own.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        assertTrue(shownText(ContactUsActivity.class, R.id.text).contains("support@mail.example"));
        assertTrue(shownText(SupportTheAuthorActivity.class, R.id.text).contains("请作者喝一杯咖啡"));
        assertTrue(shownText(PrivacyPolicyActivity.class, R.id.content).contains("不收集也不上传任何个人信息"));
        // The privacy policy and agreement screens use the same content and title ids, each with
        // its own title text.
        assertEquals("隐私政策", shownText(PrivacyPolicyActivity.class, R.id.title));
        assertTrue(shownText(AgreementActivity.class, R.id.content).contains("忘记密钥的文件无法解密"));
        assertEquals("服务协议", shownText(AgreementActivity.class, R.id.title));
    }

    @Test
    public void longPressOnRowOpensCryptMenuThere() throws Exception {
        // A single file makes it row 0.
        folder.newFile("note.txt");
        Host.prepare(folder.getRoot(), true);
        DirsActivity activity = Host.agreedStart();
        View row = Host.row(activity.fileListRecycler, 0);
        Host.longPress(row);
        ViewGroup menu = Host.menu();
        assertEquals(Arrays.asList("加密", "解密"), texts(menu));
        assertEquals(Arrays.asList(R.drawable.ic_encryption, R.drawable.ic_decrypt), icons(menu));
        // The crypt menu is anchored to the pressed row.
        assertSame(row, Host.popup().popupInfo.atView);

        // Choosing the first item opens a new popup, and its title is read from the latest dialog.
        menu.getChildAt(0).performClick();
        assertEquals("加密文件", ((TextView) Host.popup().findViewById(R.id.title)).getText().toString());
    }
}
