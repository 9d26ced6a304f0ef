/*
 * Robolectric tests of role data and custom events, run after Host.prepare, startGame and login.
 * Role data from the bridge or from doCustomizeEvent is expected in HmsStandIn.playerInfos as
 * UserExtraData. Event names are mapped to data types, and event fields are merged into a cached
 * role. Events and properties also reach the analytics server as /ta/sync requests with common
 * fields added. role reads a playerInfos entry by index, and map builds event parameters from
 * key-value pairs.
 */
package com.bellevel.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.HmsStandIn;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.eventlog.GameRoleData;
import com.ly.sdk.eventlog.LYProPertiesType;
import com.ly.sdk.platform.LYPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/**
 * Job 6: role data and events.
 */
@RunWith(RobolectricTestRunner.class)
public class RoleTest {
    private static final String ROLE = "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\",\"serverId\":\"s1\","
            + "\"serverName\":\"S1\",\"eevenType\":3,\"coinNumber\":10,\"createTime\":1700000000,\"upLevelTime\":1700000100}";

    @Before
    public void setUp() throws Exception {
        Host.prepare();
        Host.startGame();
        Host.login();
    }

    private UserExtraData role(int index) {
        return (UserExtraData) HmsStandIn.playerInfos.get(index);
    }

    /**
     * Pairs arguments as key then value, so map("a", 1) gives {a=1}. An odd count throws
     * ArrayIndexOutOfBoundsException, and a non-String key throws ClassCastException.
     */
    private static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void enteringTheGameReachesTheChannelWithOneCreateRole() {
        Host.bridge().submitRoleInfo(ROLE);
        Host.idle();
        Host.bridge().submitRoleInfo(ROLE);
        Host.idle();

        // Two submits give three entries: data type 2 first, then type 3 for each submit, so the
        // type-2 entry is sent only once.
        assertEquals(3, HmsStandIn.playerInfos.size());
        assertEquals(2, role(0).getDataType());
        assertEquals(3, role(1).getDataType());
        assertEquals(3, role(2).getDataType());
        assertEquals("r1", role(1).getRoleID());
        assertEquals("Hero", role(1).getRoleName());
        assertEquals("S1", role(1).getServerName());
    }

    @Test
    public void eventsMergeTheRoleAndMapTheirDataType() {
        // Keys come in both camelCase and snake_case. levelup is expected as data type 4,
        // enter_game as 3 and rename as -1.
        LYPlatform.getInstance().doCustomizeEvent(Host.activity, "levelup", map("roleId", "r5", "roleLevel", "4", "level", 5));
        LYPlatform.getInstance().doCustomizeEvent(Host.activity, "enter_game", map("role_name", "Mage", "server_id", "s9"));
        LYPlatform.getInstance().doCustomizeEvent(Host.activity, "rename", map("roleName", "Sage"));
        Host.idle();

        assertEquals(4, role(0).getDataType());
        // The level value 5 wins over roleLevel 4, and roleId r5 from this event stays cached for
        // the next one.
        assertEquals("5", role(0).getRoleLevel());
        assertEquals("r5", role(0).getRoleID());
        assertEquals(3, role(1).getDataType());
        assertEquals("r5", role(1).getRoleID());
        assertEquals("Mage", role(1).getRoleName());
        assertEquals("s9", role(1).getServerID());
        assertEquals(-1, role(2).getDataType());
        assertEquals("Sage", role(2).getRoleName());
    }

    @Test
    public void aMoneyWithADecimalPointOrEmptyStillReachesTheChannel() {
        LYPlatform.getInstance().doCustomizeEvent(Host.activity, "levelup", map("roleId", "r5", "moneyNum", "12.5"));
        // 12.5 is cut to 12 as soon as the call returns, before any idle. An empty moneyNum then
        // gives 0, and both events still add an entry that keeps r5.
        assertEquals(12, GameRoleData.getRoleDataInstance().getMoneyNum());
        LYPlatform.getInstance().doCustomizeEvent(Host.activity, "login", map("moneyNum", ""));
        Host.idle();

        assertEquals(0, GameRoleData.getRoleDataInstance().getMoneyNum());
        assertEquals(2, HmsStandIn.playerInfos.size());
        assertEquals("r5", role(1).getRoleID());
    }

    @Test
    public void eventsReachTheAnalyticsServerWithCommonFieldsAndTheCachedRole() {
        LYPlatform.getInstance().doCustomizeEvent(Host.activity, "create_new_role", map("role_id", "r7", "server_id", "s7", "gift", "sword"));
        LYPlatform.getInstance().doCustomizeEvent(Host.activity, "enter_dungeon", "dungeon_1", map("stage", 3));
        Host.waitFor("events", () -> Host.received("/ta/sync").toString().contains("enter_dungeon"));

        // Keeps the last request whose body contains the create_new_role event, or an empty string
        // if none does.
        String created = "";
        for (String event : Host.received("/ta/sync")) {
            created = event.contains("\"create_new_role\"") ? event : created;
        }
        assertTrue(created, created.contains("\"role_id\":\"r7\""));
        assertTrue(created, created.contains("\"channel_sort_id\":\"hw01\""));
        assertTrue(created, created.contains("\"package_name\":\"com.bellevel.sdk\""));
        assertTrue(created, created.contains("\"#app_id\":\"ta-bellevel\""));
        // The last /ta/sync request is taken as the enter_dungeon event. It must carry server_id
        // s7, cached from the create event, but not that event's gift. Its second argument must
        // appear as #first_check_id.
        String dungeon = Host.received("/ta/sync").get(Host.received("/ta/sync").size() - 1);
        assertTrue(dungeon, dungeon.contains("\"server_id\":\"s7\""));
        assertTrue(dungeon, dungeon.contains("\"#first_check_id\":\"dungeon_1\""));
        assertTrue(created, created.contains("\"gift\":\"sword\""));
        assertFalse(dungeon, dungeon.contains("gift"));
    }

    @Test
    public void propertiesEventsSendEachType() {
        LYPlatform.getInstance().doPropertiesEvent(Host.activity, LYProPertiesType.user_set, map("vip", 3));
        LYPlatform.getInstance().doPropertiesEvent(Host.activity, LYProPertiesType.user_setOnce, map("first_pay", 1));
        LYPlatform.getInstance().doPropertiesEvent(Host.activity, LYProPertiesType.user_add, map("coins", 60));
        Host.waitFor("properties", () -> Host.received("/ta/sync").toString().contains("user_add"));

        String sent = Host.received("/ta/sync").toString();
        // Property values are expected as strings, for example vip 3 sent as "3", with each call's
        // type in #type.
        assertTrue(sent.contains("\"#type\":\"user_set\"") && sent.contains("\"vip\":\"3\""));
        assertTrue(sent.contains("\"#type\":\"user_setOnce\"") && sent.contains("\"first_pay\":\"1\""));
        assertTrue(sent.contains("\"coins\":\"60\""));
    }

    @Test
    public void badRoleJsonIsReported() {
        Host.bridge().submitRoleInfo("[");
        Host.idle();
        // Unparsable role JSON shows a toast and must add nothing to playerInfos.
        assertEquals("角色信息解析失败", ShadowToast.getTextOfLatestToast());
        assertTrue(HmsStandIn.playerInfos.isEmpty());
    }
}
