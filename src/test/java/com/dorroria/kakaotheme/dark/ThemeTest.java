/*
 * Checks under Robolectric that ThemeHostExample.installedThemes finds this package with its
 * label, icon and a non-empty theme_title. It also checks that every public field in R.color,
 * R.string and R.drawable resolves by name to the same id and loads. Finally, it checks that each
 * listed state-list drawable shows the expected piece when its state is set and when it is
 * cleared. The three fields give every test the application's PackageManager, its Resources and a
 * package name, which all lookups by name use.
 */
package com.dorroria.kakaotheme.dark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.function.IntConsumer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {
    private final PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
    private final Resources resources = RuntimeEnvironment.getApplication().getResources();
    /**
     * The name comes from R's Java package. Both getIdentifier and the package comparison in
     * hostRecognisesTheTheme rely on it equalling the installed package's name.
     */
    private final String packageName = R.class.getPackage().getName();

    @Test
    public void hostRecognisesTheTheme() throws Exception {
        List<PackageInfo> themes = ThemeHostExample.installedThemes(packageManager);
        // Exactly one installed package must declare the permission, and the next line requires it
        // to be this one.
        assertEquals(1, themes.size());
        assertEquals(packageName, themes.get(0).packageName);
        ApplicationInfo application = themes.get(0).applicationInfo;
        // The resources are loaded through the package manager from the found ApplicationInfo, as
        // a host would, not from the test's own context.
        Resources theme = packageManager.getResourcesForApplication(application);
        // The manifest label, loaded through the package manager, must equal the app_name string
        // read from the theme's own resources.
        assertEquals(theme.getString(R.string.app_name), application.loadLabel(packageManager).toString());
        assertEquals(R.drawable.icon, application.icon);
        assertFalse(theme.getString(R.string.theme_title).isEmpty());
    }

    /**
     * Reads each public static int field of an R inner class and uses the class's simple name,
     * such as "color", as the resource type for a lookup by field name. The field name is the
     * failure message, so a mismatch names the entry. The load step then fails if the id cannot be
     * used.
     */
    private void assertEachLoadsByName(Class<?> type, IntConsumer load) throws Exception {
        for (Field field : type.getFields()) {
            int id = field.getInt(null);
            assertEquals(field.getName(), id, resources.getIdentifier(field.getName(), type.getSimpleName(), packageName));
            load.accept(id);
        }
    }

    @Test
    public void everyColourAndStringLoadsByNameAtItsId() throws Exception {
        // The colour value is discarded; only whether the load throws matters.
        assertEachLoadsByName(R.color.class, id -> resources.getColor(id, null));
        assertEachLoadsByName(R.string.class, resources::getString);
    }

    @Test
    public void everyDrawableLoadsByNameAtItsIdAndStateListsShowTheirPieces() throws Exception {
        // getCreatedFromResId shows that each drawable was inflated from the id asked for.
        assertEachLoadsByName(R.drawable.class, id -> assertEquals(id, shadowOf(resources.getDrawable(id, null)).getCreatedFromResId()));
        int selected = android.R.attr.state_selected;
        int pressed = android.R.attr.state_pressed;
        // In the last two rows the pieces are colour resources, so their ids come from R.color.
        int[][] stateLists = { // drawable, state, piece then, otherwise
            {R.drawable.thm_tab_chatting_icon, selected, R.drawable.thm_tab_chatting_icon_selected, R.drawable.thm_tab_chatting_icon_normal},
            {R.drawable.thm_tab_friend_icon, selected, R.drawable.thm_tab_friend_icon_selected, R.drawable.thm_tab_friend_icon_normal},
            {R.drawable.thm_tab_more_icon, selected, R.drawable.thm_tab_more_icon_selected, R.drawable.thm_tab_more_icon_normal},
            {R.drawable.thm_tab_recommend_icon, selected, R.drawable.thm_tab_recommend_icon_selected, R.drawable.thm_tab_recommend_icon_normal},
            {R.drawable.thm_tab_indicator_bg, pressed, R.drawable.tab_indicator_p_bg, R.drawable.tab_indicator_bg},
            {R.drawable.thm_passlock_keypad_0_button_icon, pressed, R.drawable.num_0_p, R.drawable.num_0_n},
            {R.drawable.thm_passlock_keypad_1_button_icon, pressed, R.drawable.num_1_p, R.drawable.num_1_n},
            {R.drawable.thm_passlock_keypad_2_button_icon, pressed, R.drawable.num_2_p, R.drawable.num_2_n},
            {R.drawable.thm_passlock_keypad_3_button_icon, pressed, R.drawable.num_3_p, R.drawable.num_3_n},
            {R.drawable.thm_passlock_keypad_4_button_icon, pressed, R.drawable.num_4_p, R.drawable.num_4_n},
            {R.drawable.thm_passlock_keypad_5_button_icon, pressed, R.drawable.num_5_p, R.drawable.num_5_n},
            {R.drawable.thm_passlock_keypad_6_button_icon, pressed, R.drawable.num_6_p, R.drawable.num_6_n},
            {R.drawable.thm_passlock_keypad_7_button_icon, pressed, R.drawable.num_7_p, R.drawable.num_7_n},
            {R.drawable.thm_passlock_keypad_8_button_icon, pressed, R.drawable.num_8_p, R.drawable.num_8_n},
            {R.drawable.thm_passlock_keypad_9_button_icon, pressed, R.drawable.num_9_p, R.drawable.num_9_n},
            {R.drawable.thm_passlock_keypad_back_button_icon, pressed, R.drawable.num_back_p, R.drawable.num_back_n},
            {R.drawable.thm_passlock_keypad_button_bg, pressed, R.drawable.btn_keypad_p, R.drawable.btn_keypad_n},
            {R.drawable.thm_chatroom_button_bg, pressed, R.drawable.chatroom_button_bg_p, R.drawable.chatroom_button_bg_n},
            {R.drawable.thm_general_push_popup_button_bg, pressed, R.drawable.general_push_popup_button_p, R.drawable.general_push_popup_button_n},
            {R.drawable.thm_minipf_button_bg, pressed, R.drawable.minipf_button_p, R.drawable.minipf_button_n},
            {R.drawable.thm_new_chatroom_start_icon, pressed, R.drawable.thm_chat_start_p, R.drawable.thm_chat_start_n},
            {R.drawable.thm_chat_plus_bg, pressed, R.color.btn_chat_plus_press, R.color.btn_chat_plus_nor},
            {R.drawable.thm_general_default_list_item_bg, pressed, R.color.default_list_selected_background, R.color.default_list_background},
        };
        for (int[] row : stateLists) {
            Drawable drawable = resources.getDrawable(row[0], null);
            // A state array holding only this attribute makes the state list pick its matching
            // item, and getCurrent returns that child. For example, selecting
            // thm_tab_chatting_icon gives thm_tab_chatting_icon_selected.
            drawable.setState(new int[] {row[1]});
            // The entry name of the state-list drawable labels a failure.
            assertEquals(resources.getResourceEntryName(row[0]), row[2], shadowOf(drawable.getCurrent()).getCreatedFromResId());
            // An empty state matches only an item with no required state, so the fallback piece in
            // the last column is expected.
            drawable.setState(new int[0]);
            assertEquals(resources.getResourceEntryName(row[0]), row[3], shadowOf(drawable.getCurrent()).getCreatedFromResId());
        }
    }
}
