/*
 * Drives the personal centre's gift flow under Robolectric. Gifts are seeded through CentreRoutes,
 * an account signs in, the centre opens, and the gift list dialog is found by its fragment tag.
 * Clicking a row makes the centre start McGiftsDetailActivity for result. That start is only
 * recorded, so each test builds the detail page itself from the captured intent and then clicks
 * its buttons. Gift state in CentreRoutes outlives a test, so each test clears it first and relies
 * on rows keeping the order in which gifts were added.
 */
package com.weldatra.paysdk.activity;

import static com.weldatra.paysdk.activity.CentreTest.await;
import static com.weldatra.paysdk.activity.CentreTest.openCentre;
import static com.weldatra.paysdk.activity.CentreTest.signIn;
import static com.weldatra.paysdk.activity.CentreTest.text;
import static com.weldatra.paysdk.activity.CentreTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import standin.CentreRoutes;

/** The centre's gifts: the list dialog, a gift's details, claiming and copying its code. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

    /** Opens the centre's gift list and waits for its dialog. */
    private static DialogFragment openGifts(final MCPersonalCenterActivity centre) throws Exception {
        view(centre, "qw_gifs").performClick();
        // The dialog is not there right after the click, so the test polls until the fragment
        // manager holds the tagged dialog.
        await(() -> centre.getFragmentManager().findFragmentByTag("PlatformGiftDialog") != null);
        return (DialogFragment) centre.getFragmentManager().findFragmentByTag("PlatformGiftDialog");
    }

    /** Clicks row position of the gift list; returns the details request it starts. */
    private static ShadowActivity.IntentForResult openGift(MCPersonalCenterActivity centre, DialogFragment gifts,
                                                           int position) {
        // The list's id is resolved from its resource name at runtime, and the lookup is limited
        // to the dialog's own view.
        ListView list = (ListView) gifts.getView().findViewById(
                centre.getResources().getIdentifier("qw_gifs_listview", "id", centre.getPackageName()));
        list.performItemClick(null, position, position);
        // The row click makes the centre start the details page for result, which the centre's
        // shadow records and hands back here.
        return shadowOf(centre).getNextStartedActivityForResult();
    }

    private static String clipboard(Activity activity) {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void claimGiftShowsCodeAndCopiesIt() throws Exception {
        // Clearing first keeps gifts from other tests out of the list, so this gift is row 0.
        CentreRoutes.clearGifts();
        CentreRoutes.Gift gift = CentreRoutes.addGift("g1", "新手礼包", "铜钱x1000", "1700000000", "1900000000",
                "NEW-1", "NEW-2");
        MCPersonalCenterActivity centre = openCentre(signIn("gift01"));
        DialogFragment gifts = openGifts(centre);

        Intent intent = openGift(centre, gifts, 0).intent;
        assertEquals("-1", intent.getStringExtra("novice"));
        // The intent is only recorded, never launched, so the detail page is built from it by
        // hand.
        final McGiftsDetailActivity detail = Robolectric.buildActivity(McGiftsDetailActivity.class, intent)
                .setup().get();
        assertEquals("新手礼包", text(detail, "qw_gifts_lq_name"));
        // The count reads 2 because two codes were added to the gift above.
        assertEquals("2", text(detail, "qw_gifts_lq_num"));
        // With no code held, this button claims one: the first code added, NEW-1, appears
        // asynchronously, the count drops from 2 to 1 and one code is left on the gift.
        view(detail, "qw_gifts_lq_copy").performClick();
        await(() -> "NEW-1".equals(text(detail, "qw_gifts_lq_jhm")));
        assertEquals("1", text(detail, "qw_gifts_lq_num"));
        assertEquals(1, gift.codes.size());
        // Once a code is shown, the same button copies it instead of claiming again.
        view(detail, "qw_gifts_lq_copy").performClick();
        assertEquals("NEW-1", clipboard(detail));
    }

    @Test
    public void heldCodeSoldOutBackAndClose() throws Exception {
        CentreRoutes.clearGifts();
        Activity game = signIn("gift02");
        // The held map is keyed by this user's id, so the first row already has HELD-9, while the
        // second gift gets no codes and is sold out.
        CentreRoutes.addGift("g2", "周卡礼包", "元宝x50", "1700000000", "1900000000")
                .held.put(standin.AccountRoutes.byAccount("gift02").userId, "HELD-9");
        CentreRoutes.addGift("g3", "限量礼包", "坐骑x1", "1700000000", "1900000000");
        MCPersonalCenterActivity centre = openCentre(game);
        DialogFragment gifts = openGifts(centre);

        // a code already held: shown and copied, no claim
        McGiftsDetailActivity held = Robolectric.buildActivity(McGiftsDetailActivity.class,
                openGift(centre, gifts, 0).intent).setup().get();
        assertEquals("HELD-9", text(held, "qw_gifts_lq_jhm"));
        view(held, "qw_gifts_lq_copy").performClick();
        assertEquals("HELD-9", clipboard(held));
        assertEquals("礼包码已复制到剪切板!", ShadowToast.getTextOfLatestToast());
        view(held, "qw_gifts_lq_back").performClick();
        assertTrue(held.isFinishing());
        // Back finishes with result code 1 and no data, unlike close below, which returns an
        // isClose extra.
        assertEquals(1, shadowOf(held).getResultCode());
        assertEquals(null, shadowOf(held).getResultIntent());

        // none left: the server's text
        ShadowActivity.IntentForResult request = openGift(centre, gifts, 1);
        final McGiftsDetailActivity soldOut = Robolectric.buildActivity(McGiftsDetailActivity.class, request.intent)
                .setup().get();
        view(soldOut, "qw_gifts_lq_copy").performClick();
        await(() -> "礼包已领完".equals(ShadowToast.getTextOfLatestToast()));
        // Claiming from a gift with no codes leaves the code field empty.
        assertEquals("", text(soldOut, "qw_gifts_lq_jhm"));

        // close hands "isClose" back, and the gift list closes too
        view(soldOut, "qw_gifts_lq_close").performClick();
        assertEquals("1", shadowOf(soldOut).getResultIntent().getStringExtra("isClose"));
        // The result is fed back by hand against the original request, and the main looper is
        // idled so the centre's dismissal of the gift dialog runs before the check.
        shadowOf(centre).receiveResult(request.intent, shadowOf(soldOut).getResultCode(),
                shadowOf(soldOut).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(centre.getFragmentManager().findFragmentByTag("PlatformGiftDialog") == null);
    }
}
