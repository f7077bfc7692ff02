package com.activity.scene;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sdxingbaoquan.R;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneAdaptersTest {
    private final Context m_context = RuntimeEnvironment.getApplication();
    private final Gson m_gson = new Gson();

    private List<ReqLocalSceneItemInfo.Item> items(String json) {
        return m_gson.fromJson(json, new TypeToken<List<ReqLocalSceneItemInfo.Item>>() {}.getType());
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void manualRowsShowSystemStateWithAreasAndDeviceSwitches() {
        HashMap<Integer, String> hmArea = new HashMap<>();
        hmArea.put(1, "Hall");
        hmArea.put(3, "Gate");
        HashMap<String, ReqLocalDevInfo.Dev> hmDev = new HashMap<>();
        hmDev.put("5", m_gson.fromJson("{\"N\":\"Lamp\",\"U\":3}", ReqLocalDevInfo.Dev.class));
        AdapterSceneManual adapter = new AdapterSceneManual(m_context,
                items("[{\"Y\":1,\"M\":0,\"D\":3,\"L\":[{\"A\":1},{\"A\":3}]},{\"Y\":2,\"M\":1,\"D\":5,\"I\":\"5\"}]"),
                hmArea, hmDev);
        FrameLayout parent = new FrameLayout(m_context);

        View system = adapter.getView(0, null, parent);
        assertEquals("1", text(system, R.id.tv_num));
        assertEquals("Arm", text(system, R.id.tv_name));
        assertEquals("Hall, Gate", text(system, R.id.tv_area));

        View device = adapter.getView(1, null, parent);
        assertEquals("(5)", text(device, R.id.tv_name));
        SwitchView sv = device.findViewById(R.id.sv_status);
        assertEquals(View.VISIBLE, sv.getVisibility());
        assertEquals(3, sv.getChildCount());
    }
}
