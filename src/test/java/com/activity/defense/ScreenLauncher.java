/*
 * Opens SettingTimeDefenseEnActivity for a given device id and type under Robolectric and turns
 * what it shows into lines of text. The launch test prints those lines, and the defense tests
 * reuse open, idle and screen. open clears NetManage's handlers first, so only the new screen gets
 * the replies to its requests. It then idles the main looper so those replies arrive before the
 * screen is read.
 */
package com.activity.defense;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ndk.manage.NetManage;
import com.sdxingbaoquan.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start: mvn -q test -Dtest=ScreenLauncher -Ddev=PANEL-OLD -Dtype=0 prints the timer screen of a panel. */
@RunWith(RobolectricTestRunner.class)
public class ScreenLauncher {
    @Test
    public void launch() {
        // Long.getLong falls back to type 0; a missing "dev" property passes a null device id.
        screen(open(System.getProperty("dev"), Long.getLong("type", 0))).forEach(System.out::println);
    }

    /** Opens the screen for a panel and lets the stand-in's replies arrive. */
    static SettingTimeDefenseEnActivity open(String strDevId, long s64Type) {
        // Screens from earlier tests are still registered with the singleton; without this reset
        // they would also handle the replies.
        NetManage.getSingleton().resetHandlers();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingTimeDefenseEnActivity.class)
                .putExtra("IT_DEV_ID", strDevId).putExtra("IT_DEV_TYPE", s64Type);
        SettingTimeDefenseEnActivity activity = Robolectric.buildActivity(SettingTimeDefenseEnActivity.class, intent)
                .setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title, the area name where shown, then each row's two lines. */
    static List<String> screen(Activity activity) {
        // The list is a mutable copy because List.of is immutable and lines are appended to it.
        List<String> listLine = new ArrayList<>(List.of(activity.getTitle().toString()));
        // A panel without areas therefore yields the title followed directly by the row lines.
        if (activity.findViewById(R.id.ly_area).getVisibility() == View.VISIBLE) {
            listLine.add(activity.getString(R.string.setting_area) + ": "
                    + ((TextView) activity.findViewById(R.id.tv_AreaName)).getText());
        }
        ListView lv = activity.findViewById(R.id.lv_setting_system);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Passing a null convertView builds a fresh row for every position, so rows that would
            // be off screen are read too.
            View row = lv.getAdapter().getView(i, null, lv);
            listLine.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            listLine.add(((TextView) row.findViewById(R.id.tv_title2)).getText().toString());
        }
        return listLine;
    }
}
