/*
 * Finds every installed package that declares a permission named Manifest.permission.V1, then
 * prints each one's theme_title string and the resources listed in the names system property.
 * installedThemes is the shared lookup that ThemeTest also calls. run resolves each asked
 * type/name to an id inside that package's own Resources and formats the value by its type.
 */
package com.dorroria.kakaotheme.dark;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.content.res.Resources;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the host app's part, which can't be had here: finds the installed themes by the permission
 * they declare and prints the values asked in -Dnames (type/name, comma separated) from each.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeHostExample {

    static List<PackageInfo> installedThemes(PackageManager packageManager) {
        List<PackageInfo> themes = new ArrayList<>();
        for (PackageInfo info : packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            // Packages that declare no permissions have a null array, so an empty array is looped
            // over instead to avoid a NullPointerException.
            for (PermissionInfo permission : info.permissions == null ? new PermissionInfo[0] : info.permissions) {
                if (Manifest.permission.V1.equals(permission.name)) {
                    // The inner loop does not break, so a package listing the permission twice
                    // would be added twice.
                    themes.add(info);
                }
            }
        }
        return themes;
    }

    @Test
    public void run() throws Exception {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        for (PackageInfo theme : installedThemes(packageManager)) {
            // Resources are fetched per package so that getIdentifier searches the theme's own
            // table rather than this test's.
            Resources resources = packageManager.getResourcesForApplication(theme.packageName);
            int title = resources.getIdentifier("theme_title", "string", theme.packageName);
            System.out.println(theme.packageName + ": " + resources.getString(title));
            // With names unset, split gives one empty entry, which has no slash and so prints a
            // single "not in the theme" line.
            for (String asked : System.getProperty("names", "").split(",")) {
                String[] typeAndName = asked.split("/", 2);
                // The limit of 2 keeps any later slash inside the name. For example,
                // "color/primary" gives type "color" and name "primary". getIdentifier returns 0
                // for an absent entry.
                int id = typeAndName.length < 2 ? 0 : resources.getIdentifier(typeAndName[1], typeAndName[0], theme.packageName);
                if (id == 0) {
                    System.out.println(asked + ": not in the theme");
                    continue;
                }
                // Colours print as eight ARGB hex digits, so 0xFF000000 becomes #ff000000. Any
                // type other than color or string is loaded as a drawable, and only its class name
                // is printed.
                Object value = typeAndName[0].equals("color") ? String.format("#%08x", resources.getColor(id, null))
                        : typeAndName[0].equals("string") ? resources.getString(id)
                        : resources.getDrawable(id, null).getClass().getSimpleName();
                System.out.printf("%s 0x%08x: %s%n", asked, id, value);
            }
        }
    }
}
