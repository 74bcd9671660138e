/*
 * Calls SobotUtils.startSobot and sendGoodsCard with a user and a goods parsed from JSON by Gson,
 * then reads the Information each call added to SobotApi.startedChats. The plain chat maps
 * nickName, phone, userId and headUrl to nick, tels, partnerid and face, and has no content. The
 * goods card keeps the same partnerid and takes the goods name as its card title.
 */
package com.lc.galdero.sobot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import com.google.gson.Gson;
import com.lc.galdero.net.netbean.goods.GoodsResData;
import com.lc.galdero.net.netbean.user.UserInfoResData;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Customer service chat with the user's data, and a goods card. */
@RunWith(RobolectricTestRunner.class)
public class SobotUtilsTest {
    @Test
    public void chatCarriesTheUserAndTheGoodsCard() {
        Application app = RuntimeEnvironment.getApplication();
        UserInfoResData user = new Gson().fromJson(
                "{\"userId\":\"user7\",\"nickName\":\"小麦\",\"phone\":\"13900000007\",\"headUrl\":\"http://h/1.png\"}",
                UserInfoResData.class);
        // Cleared first so the two chats of this test sit at index 0 and 1.
        SobotApi.startedChats.clear();
        SobotUtils.startSobot(app, user);
        Information info = SobotApi.startedChats.get(0);
        assertEquals("小麦", info.getUser_nick());
        assertEquals("13900000007", info.getUser_tels());
        assertEquals("user7", info.getPartnerid());
        assertEquals("http://h/1.png", info.getFace());
        assertNull(info.getContent());

        GoodsResData goods = new Gson().fromJson(
                "{\"name\":\"代餐粉\",\"webUrl\":\"http://h/g1\",\"mainImage\":{\"url\":\"http://h/g1.png\"}}", GoodsResData.class);
        SobotUtils.sendGoodsCard(app, user, goods);
        Information card = SobotApi.startedChats.get(1);
        assertEquals("代餐粉", card.getContent().getSobotGoodsTitle());
        assertEquals("user7", card.getPartnerid());
    }
}
