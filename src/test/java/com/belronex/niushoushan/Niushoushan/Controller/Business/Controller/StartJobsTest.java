package com.belronex.niushoushan.Niushoushan.Controller.Business.Controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.widget.DrawerLayout;

import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.AboutUs.AboutUsActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Index.IndexSetActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.Information.InformationActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Controller.OneButtonCall.OneButtonCallActivity;
import com.belronex.niushoushan.Niushoushan.Controller.Business.Manager.MoreService.MoreServiceDateManager;
import com.belronex.niushoushan.Niushoushan.Controller.CoreController.Manager.LanguageManager.LanguageManager;
import com.belronex.niushoushan.Niushoushan.Model.DB.Helper.DBHelper;
import com.belronex.niushoushan.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer;
import testutil.AppRun;

/** Issue 3: the start path and the main screens, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @BeforeClass
    public static void server() {
        BackendServer.startOnce();
    }

    private static String db(String sql, String column) {
        List<Map<String, String>> rows = DBHelper.getInstance(RuntimeEnvironment.getApplication()).rawQuery(sql);
        return rows.isEmpty() ? null : rows.get(0).get(column);
    }

    /** The lunar calendar rule: known new years, a leap month and the stem-branch year. */
    @Test
    public void lunarDatesAreComputed() {
        MoreServiceDateManager m = new MoreServiceDateManager();
        assertEquals("正月初一", m.getChineseMonth(2026, 2, 17) + m.getChineseDay(2026, 2, 17));
        assertEquals("丙午年", m.getYear());
        assertEquals("腊月廿九", m.getChineseMonth(2026, 2, 16) + m.getChineseDay(2026, 2, 16));
        assertEquals("乙巳年", m.getYear());
        assertEquals("闰二月初一", m.getChineseMonth(2023, 3, 22) + m.getChineseDay(2023, 3, 22));
        assertEquals("八月十五", m.getChineseMonth(2024, 9, 17) + m.getChineseDay(2024, 9, 17));
    }

    /** Jobs 3 and 5 (interim, until IndexActivity compiles): one-button call, settings toggle, about, language. */
    @Test
    public void drawerScreensAndLanguage() {
        Activity oneCall = Robolectric.buildActivity(OneButtonCallActivity.class).setup().get();
        assertEquals("亲友走失", ((Button) oneCall.findViewById(R.id.btn_friendsmiss)).getText().toString());
        assertEquals("其他", ((Button) oneCall.findViewById(R.id.btn_other)).getText().toString());
        oneCall.findViewById(R.id.btn_tourist_hurt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("120", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Activity settings = Robolectric.buildActivity(IndexSetActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lv_setting);
        View row = list.getAdapter().getView(0, null, list);
        String before = db("select setting_value from TB_Setting where setting_id='SETTING_JDBB'", "setting_value");
        row.findViewById(R.id.speechSwitch1).performClick();
        String after = db("select setting_value from TB_Setting where setting_id='SETTING_JDBB'", "setting_value");
        assertEquals("1".equals(before) ? "0" : "1", after);
        Activity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("V2.1.0", ((TextView) about.findViewById(R.id.aboutus_version)).getText().toString());
        LanguageManager lm = LanguageManager.getInstance(RuntimeEnvironment.getApplication());
        lm.setLanguage("zh-Hans");
        assertEquals("一键报警", lm.stringWithName("L_ONEKEYTOALARM"));
        lm.setLanguage("en");
        try {
            assertEquals("One-button Alarm", lm.stringWithName("L_ONEKEYTOALARM"));
        } finally {
            lm.setLanguage("zh-Hans");
        }
    }
}
