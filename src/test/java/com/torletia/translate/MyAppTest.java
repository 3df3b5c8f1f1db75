package com.torletia.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.torletia.common.utils.SPUtils;
import com.torletia.translate.entity.LoginUser;
import com.torletia.translate.entity.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * MyApp at start: the login saved under "user" comes back, and the record database keeps its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAppTest {

    @Test
    public void restartKeepsLoginAndRecords() {
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertNull("no login before one was saved", app.getmLoginInfo());

        // saved the way the login, VIP purchase and refund screens save it
        LoginUser user = new LoginUser();
        user.setToken("tok-42");
        user.setMemberId(42);
        user.setVipCode("period");
        user.setSearchTimes(3);
        user.setFreeSearchTimes(5);
        user.setHideMobile("");
        SPUtils.getInstance().put("user", new Gson().toJson(user));
        Record record = new Record();
        record.setContentFrom("你好");
        MyApp.getDaoInstant().insertOrReplace(record);

        // restart: the process comes back with an empty login and runs onCreate again
        app.setmLoginInfo(null);
        app.onCreate();

        LoginUser restored = MyApp.getInstance().getmLoginInfo();
        assertNotNull(restored);
        assertEquals("tok-42", restored.getToken());
        assertEquals(42, restored.getMemberId());
        assertEquals("period", restored.getVipCode());
        assertEquals(3, restored.getSearchTimes());
        assertEquals(5, restored.getFreeSearchTimes());
        assertEquals(1, MyApp.getDaoInstant().getRecordDao().count());
        assertEquals("你好", MyApp.getDaoInstant().getRecordDao().loadAll().get(0).getContentFrom());
    }
}
