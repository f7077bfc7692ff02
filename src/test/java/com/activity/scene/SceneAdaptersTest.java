/*
 * Renders rows from the four scene list adapters under Robolectric and reads back their texts,
 * images, visibility, checkboxes and SwitchView marks. Item data is built from JSON with Gson into
 * ReqLocalSceneItemInfo.Item. areas() maps area numbers to names, and lamp() supplies device "5",
 * named Lamp. marks writes each SwitchView child as 1 when its background colour is COLOR_ON. The
 * scene test also records the adapter's switch callbacks to check which changes are reported and
 * how they line up with the stored enable flag.
 */
package com.activity.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdxingbaoquan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SceneAdaptersTest {
    private final Context m_context = RuntimeEnvironment.getApplication();
    /**
     * The parent is only passed to getView, so inflated rows get layout params; it is never
     * attached or measured.
     */
    private final FrameLayout m_parent = new FrameLayout(m_context);
    private final Gson m_gson = new Gson();

    private List<ReqLocalSceneItemInfo.Item> items(String json) {
        // The anonymous TypeToken subclass keeps the generic list type, which Gson needs to build
        // Item objects rather than maps.
        return m_gson.fromJson(json, new TypeToken<List<ReqLocalSceneItemInfo.Item>>() {}.getType());
    }

    private HashMap<String, ReqLocalDevInfo.Dev> lamp() {
        HashMap<String, ReqLocalDevInfo.Dev> hmDev = new HashMap<>();
        hmDev.put("5", m_gson.fromJson("{\"N\":\"Lamp\",\"U\":3}", ReqLocalDevInfo.Dev.class));
        return hmDev;
    }

    private HashMap<Integer, String> areas() {
        HashMap<Integer, String> hmArea = new HashMap<>();
        hmArea.put(1, "Hall");
        hmArea.put(3, "Gate");
        return hmArea;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The marks of a SwitchView as 1 (on) and 0 (off). */
    private static String marks(View row) {
        SwitchView sv = row.findViewById(R.id.sv_status);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < sv.getChildCount(); i++) {
            // Each child's background is cast to ColorDrawable; any other drawable would throw
            // ClassCastException.
            sb.append(((ColorDrawable) sv.getChildAt(i).getBackground()).getColor() == SwitchView.COLOR_ON ? 1 : 0);
        }
        return sb.toString();
    }

    @Test
    public void sceneRowsReportSwitchAndButtons() {
        // The last argument chooses the row kind: the test expects 1 to show the enable switch and
        // 2 to show the open and close buttons.
        List<StructImageTextSwitch> list = new ArrayList<>(Arrays.asList(
                new StructImageTextSwitch(android.R.drawable.star_on, "Home", false, 1),
                new StructImageTextSwitch(0, "Gate", false, 2)));
        AdapterScene adapter = new AdapterScene(m_context, list);
        List<String> reports = new ArrayList<>();
        // Each report holds the position, the reported state and the list item's enable flag at
        // the moment of the callback.
        adapter.setOnItemSwitchListener((position, isChecked) -> reports.add(position + "=" + isChecked
                + "/" + list.get(position).isEnable()));

        View row = adapter.getView(0, null, m_parent);
        assertEquals("Home", text(row, R.id.tv_option));
        ImageView iv = row.findViewById(R.id.iv_image);
        assertEquals(android.R.drawable.star_on, shadowOf(iv.getDrawable()).getCreatedFromResId());
        Switch sw = row.findViewById(R.id.sw_enable);
        assertEquals(View.GONE, row.findViewById(R.id.layout_manual).getVisibility());
        sw.setChecked(true); // set from code: not reported
        // performClick toggles the switch from the true set just before back to false, which is
        // why the report says false.
        sw.setPressed(true);
        sw.performClick(); // touched: reported with the old flag, then stored
        assertEquals(Arrays.asList("0=false/false"), reports);
        assertFalse(list.get(0).isEnable());

        View manual = adapter.getView(1, null, m_parent);
        assertEquals(View.GONE, manual.findViewById(R.id.sw_enable).getVisibility());
        // Open is expected to report true and Close to report false, with the item's enable flag
        // left false both times.
        manual.findViewById(R.id.btn_open).performClick();
        manual.findViewById(R.id.btn_close).performClick();
        assertEquals(Arrays.asList("0=false/false", "1=true/false", "1=false/false"), reports);
    }

    @Test
    public void manualRowsShowSystemStateWithAreasAndDeviceSwitches() {
        AdapterSceneManual adapter = new AdapterSceneManual(m_context,
                items("[{\"Y\":1,\"M\":0,\"D\":3,\"L\":[{\"A\":1},{\"A\":3}]},{\"Y\":2,\"M\":1,\"D\":5,\"I\":\"5\"}]"),
                areas(), lamp());

        View system = adapter.getView(0, null, m_parent);
        assertEquals("1", text(system, R.id.tv_num));
        assertEquals("Arm", text(system, R.id.tv_name));
        // Area numbers are expected to be looked up in areas() and joined with ", ".
        assertEquals("Hall, Gate", text(system, R.id.tv_area));
        assertEquals(View.GONE, system.findViewById(R.id.sv_status).getVisibility());

        View device = adapter.getView(1, null, m_parent);
        // The manual adapter is expected to show "(5)" for this device even though lamp() names it
        // Lamp.
        assertEquals("(5)", text(device, R.id.tv_name));
        assertEquals(View.VISIBLE, device.findViewById(R.id.sv_status).getVisibility());
        assertEquals("101", marks(device));
    }

    @Test
    public void relateRowsShowNumberRelationDeviceAndState() {
        AdapterSceneRelate adapter = new AdapterSceneRelate(m_context,
                items("[{\"Y\":4,\"O\":\"Door open\",\"I\":\"5\",\"D\":2}]"), lamp());

        View row = adapter.getView(0, null, m_parent);
        assertEquals("4", text(row, R.id.tv_num));
        assertEquals("Door open", text(row, R.id.tv_relate));
        assertEquals("5", text(row, R.id.tv_action));
        assertEquals("010", marks(row));
    }

    @Test
    public void timerRowsShowTimeWeekdaysAndTarget() {
        AdapterSceneTimer adapter = new AdapterSceneTimer(m_context,
                items("[{\"T\":\"07:30\",\"W\":\"1000001\",\"M\":0,\"D\":1,\"L\":[{\"A\":3}]},"
                        + "{\"T\":\"22:00\",\"W\":\"0111110\",\"M\":1,\"D\":4,\"I\":\"5\"},"
                        + "{\"T\":\"23:00\",\"W\":\"\",\"M\":1,\"D\":1,\"I\":\"9\"}]"),
                areas(), lamp());

        View system = adapter.getView(0, null, m_parent);
        assertEquals("07:30", text(system, R.id.tv_time));
        assertTrue(((CheckBox) system.findViewById(R.id.cb_w0)).isChecked());
        assertFalse(((CheckBox) system.findViewById(R.id.cb_w3)).isChecked());
        assertTrue(((CheckBox) system.findViewById(R.id.cb_w6)).isChecked());
        // D 1 on a system-wide item is expected to read "Disarm", and its single area 3 to read
        // "Gate".
        assertEquals("Disarm", text(system, R.id.tv_name));
        assertEquals("Gate", text(system, R.id.tv_area));

        View device = adapter.getView(1, null, m_parent);
        // In the timer adapter a known device is expected to show its name before the id in
        // brackets.
        assertEquals("Lamp(5)", text(device, R.id.tv_name));
        assertTrue(((CheckBox) device.findViewById(R.id.cb_w3)).isChecked());
        assertEquals("001", marks(device));

        // Device "9" is not in lamp(), so only the bracketed id is expected.
        assertEquals("(9)", text(adapter.getView(2, null, m_parent), R.id.tv_name));
        // A system-wide item in a row that showed a device hides the device's status.
        assertEquals(View.GONE, adapter.getView(0, device, m_parent).findViewById(R.id.sv_status).getVisibility());
    }
}
