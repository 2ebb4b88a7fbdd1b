/*
 * Checks the exchange centre after one gold-box exchange. The screen first loads home info with 50
 * gold coins and one award. The home reply is then swapped to 40 coins and no awards before the
 * exchange, so the reload after the result dialog closes shows the new values. Both tests share
 * exchangeGoldBox and differ only in what they read: the gold coin text or the award list's
 * children.
 */
package com.bralavio.fullparent.Parent.Activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.AppHost;

/** The exchange centre: boxes, coins and the awards that can be exchanged. */
@RunWith(RobolectricTestRunner.class)
public class PExchangeCenterActivityTest {
    /**
     * Holds the home info path. It is set in setUp and set again in exchangeGoldBox, so the same
     * key serves both the first view and the reloaded one.
     */
    private static final String HOME = "sz/api/parent/integral/award/getExchangeHomeInfo";
    private ParentDataFolderServer server;

    @Before
    public void setUp() throws Exception {
        server = new ParentDataFolderServer()
                .ok(HOME, "{\"myGoldCoin\":50,\"mySilverCoin\":0,\"boxList\":[{\"type\":2,\"num\":10}],"
                        + "\"awardList\":[{\"awardId\":\"a1\",\"awardName\":\"Lamp\",\"stock\":3,\"jigsawList\":[]}]}")
                .ok("xy/mall/exchangeGoods", "{\"title\":\"Got\",\"name\":\"Lamp\",\"num\":1,\"jigsawNo\":\"lamp_1\"}")
                .start();
        UserPrefs.setShowInteralEx(true);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Exchanges a gold box, after which the server has 40 gold coins and no awards left, and closes the result. */
    private Activity exchangeGoldBox() throws Exception {
        Activity activity = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), PExchangeCenterActivity.class));
        // The reply is replaced only after the screen has started, so the first load still saw 50
        // coins and one award. Only a later request gets 40 coins and an empty list.
        server.ok(HOME, "{\"myGoldCoin\":40,\"mySilverCoin\":0,\"boxList\":[{\"type\":2,\"num\":10}],\"awardList\":[]}");
        activity.findViewById(R.id.gold_box_button).performClick();
        // Two dialogs come in order: the exchange confirm, then the result that follows the
        // exchangeGoods request. The settles give the result time to appear and the reload time to
        // finish.
        AppHost.shownDialog().findViewById(R.id.exchange_button).performClick();
        AppHost.settle(2500);
        AppHost.shownDialog().findViewById(R.id.con_close).performClick();
        AppHost.settle(1500);
        return activity;
    }

    @Test
    public void anExchangeShowsTheCoinsLeft() throws Exception {
        Activity activity = exchangeGoldBox();

        assertEquals("40", ((TextView) activity.findViewById(R.id.my_gold_text)).getText().toString());
    }

    @Test
    public void aReloadWithNoAwardsEmptiesTheAwardList() throws Exception {
        Activity activity = exchangeGoldBox();

        // A child count of 0 means no row is left from the first load's single award.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.award_recycler)).getChildCount());
    }
}
