package com.belronex.niushoushan.Niushoushan.Model.DB.Helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.belronex.hmdatabase.FinalDb;
import com.belronex.niushoushan.Niushoushan.Model.Team.TeamHistoryAllMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

/** The cache DB as the DAOs use it: the small ORM over @Table/@Id/@Property classes, and raw SQL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DBHelperTest {

    @Test
    public void ormSaveFindDeleteAndRawQueryNeverNull() {
        DBHelper.init(RuntimeEnvironment.getApplication());
        DBHelper cache = DBHelper.getCacheInstance();
        FinalDb db = cache.getmFinalDb();
        db.deleteAll(TeamHistoryAllMsg.class);
        for (String text : new String[]{"hello", "world"}) {
            TeamHistoryAllMsg m = new TeamHistoryAllMsg();
            m.setMessageID("id-" + text);
            m.setMsgContent(text);
            m.setTeamId(7);
            db.save(m);
        }
        List<TeamHistoryAllMsg> found = db.findAllByWhere(TeamHistoryAllMsg.class, "message = 'world'");
        assertEquals(1, found.size());
        assertEquals(7, found.get(0).getTeamId());
        assertTrue(found.get(0).getID() > 0);
        db.deleteByWhere(TeamHistoryAllMsg.class, "message = 'hello'");
        assertEquals(1, db.findAll(TeamHistoryAllMsg.class).size());

        List<Map<String, String>> rows = cache.rawQuery("select message from TB_Team_Message where message_id = 'id-world'");
        assertEquals("world", rows.get(0).get("message"));
        assertEquals(0, cache.rawQuery("select * from no_such_table").size());
        assertTrue(!cache.rawUpdate("delete from no_such_table"));
    }
}
