/*
 * Checks the timed arm/disarm screen against the panels that NetManage loads from its panels file.
 * It covers how many rows each panel format shows, how area panels switch their list, and how
 * editing row 1 is sent with SetArmTimer and kept. An edit goes through the hour/minute dialog,
 * filled by setTime, followed by an arm-type list dialog for the new format or a second time
 * dialog for the old format. After a save, each check reopens the screen with open, so the values
 * come from NetManage's stored slots and not from the edited screen.
 */
package com.activity.defense;

import static com.activity.defense.ScreenLauncher.idle;
import static com.activity.defense.ScreenLauncher.open;
import static com.activity.defense.ScreenLauncher.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sdxingbaoquan.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The stand-in keeps stored slots all run: only the edit tests change or read row 1 of PANEL-NEW/PANEL-OLD. */
@RunWith(RobolectricTestRunner.class)
public class SettingTimeDefenseEnActivityTest {

    /** Sets the latest time dialog to h:m and presses OK; returns the hour and minute it opened at. */
    private static List<Integer> setTime(int h, int m) {
        // The latest dialog must be the hour/minute dialog; the picker values read before changing
        // them are the time the screen opened it at.
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker npHour = dialog.findViewById(R.id.np_hour), npMinute = dialog.findViewById(R.id.np_minute);
        List<Integer> listOpenedAt = List.of(npHour.getValue(), npMinute.getValue());
        npHour.setValue(h);
        npMinute.setValue(m);
        // Pressing OK closes this dialog and moves the screen on to its next step.
        dialog.findViewById(R.id.btn_ok).performClick();
        return listOpenedAt;
    }

    private static void tapRow1(SettingTimeDefenseEnActivity activity) {
        ((ListView) activity.findViewById(R.id.lv_setting_system)).performItemClick(null, 1, 1);
    }

    @Test
    public void nonAreaPanelsShowEverySlotOfEveryPage() {
        List<String> listOld = screen(open("PANEL-OLD", 0));
        // Six slots come back although NetManage returns at most four per GetArmTimer, so the
        // screen must have requested a second page.
        assertEquals(1 + 2 * 6, listOld.size());
        assertEquals(List.of("Timed arm/disarm", "Arm time: 08:30", "Disarm time: 17:30"), listOld.subList(0, 3));
        assertEquals(List.of("Arm time: 22:00", "Disarm time: 06:00"), listOld.subList(11, 13));

        List<String> listNew = screen(open("PANEL-NEW", 0));
        assertEquals(1 + 2 * 3, listNew.size());
        assertEquals(List.of("Set time: 07:00:00", "Arm type: Arm"), listNew.subList(1, 3));
    }

    @Test
    public void areaPanelShowsTheChosenAreasSlots() {
        // Type 59 makes the area row visible; the screen opens on the first area, Hall.
        SettingTimeDefenseEnActivity activity = open("PANEL-AREA", 59);
        assertEquals(List.of("Timed arm/disarm", "Area: Hall", "Set time: 08:00:00", "Arm type: Arm",
                "Set time: 18:00:00", "Arm type: Disarm"), screen(activity));

        activity.findViewById(R.id.tv_AreaName).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertArrayEquals(new CharSequence[] { "Hall", "Garage" }, shadowOf(dialog).getItems());
        // Item 1 is Garage, which is AreaNo 2. Its five slots give 2 + 2*5 lines, so subList(10,
        // 12) is the fifth slot.
        shadowOf(dialog).clickOnItem(1);
        idle();
        List<String> listLine = screen(activity);
        assertEquals(2 + 2 * 5, listLine.size());
        assertEquals(List.of("Area: Garage", "Set time: 06:00:00", "Arm type: Disarm"), listLine.subList(1, 4));
        assertEquals(List.of("Set time: 23:00:00", "Arm type: Stay"), listLine.subList(10, 12));
    }

    @Test
    public void newFormatSlotIsSetWithTimeAndArmType() {
        SettingTimeDefenseEnActivity activity = open("PANEL-NEW", 0);
        tapRow1(activity);
        // Row 1 is expected to open at its stored 12:00. Item 2 of the type list is then chosen
        // and confirmed, and Stay is expected to be saved.
        assertEquals(List.of(12, 0), setTime(21, 15));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Set time: 21:15:00", "Arm type: Stay"), screen(open("PANEL-NEW", 0)).subList(3, 5));

        // Again on the same screen, OK on the type dialog as it opens (first item checked) sends that item.
        tapRow1(activity);
        // The type dialog's first item is shown as Stop when the screen is reopened.
        setTime(21, 20);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Set time: 21:20:00", "Arm type: Stop"), screen(open("PANEL-NEW", 0)).subList(3, 5));
    }

    @Test
    public void oldFormatSlotIsSetWithStartAndEndTime() {
        tapRow1(open("PANEL-OLD", 0));
        // The first dialog sets the arm time and opens at the stored 9:00; OK then opens a second
        // time dialog titled "Disarm time" for the end.
        assertEquals(List.of(9, 0), setTime(6, 45));
        assertEquals("Disarm time", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_channel)).getText());
        setTime(23, 10);
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Arm time: 06:45", "Disarm time: 23:10"), screen(open("PANEL-OLD", 0)).subList(3, 5));
    }

    @Test
    public void oldFormatSlotIsSetInTheChosenArea() {
        // The old format on an area panel: Garage is chosen before row 1 is tapped, so the save
        // goes to area 2. The reopened screen starts on the first area again, so Garage is chosen
        // once more before reading.
        SettingTimeDefenseEnActivity activity = open("PANEL-AREA-OLD", 59);
        activity.findViewById(R.id.tv_AreaName).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        tapRow1(activity);
        setTime(12, 5);
        setTime(13, 5);
        idle();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        activity = open("PANEL-AREA-OLD", 59);
        activity.findViewById(R.id.tv_AreaName).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // Row 0 of Garage keeps 06:00 to 07:00, showing that only the tapped slot changed.
        assertEquals(List.of("Area: Garage", "Arm time: 06:00", "Disarm time: 07:00", "Arm time: 12:05",
                "Disarm time: 13:05"), screen(activity).subList(1, 6));
    }
}
