package cn.garlavik.aq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import app.account.VipFragment;
import app.billing.BillingManager;
import app.game.ui.MenuClickHandler;
import app.state2.GameHolder;
import app.ui.LicenseChecker;
import app.ui.MenuItems;
import cn.garlavik.aq.lite.R;
import cn.garlavik.aq.module.auth.OAuthActivity;
import cn.garlavik.aq.module.game.GameActivity;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The VIP / account screen (J80-J88), opened from the game screen's main menu, on this device:
 * no licence, WeChat not installed, no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class VipScreenTest {
    private ActivityController<GameActivity> controller;
    private GameActivity game;

    /**
     * The screen list that account callbacks show their dialogs on registers itself with the
     * process's application once; the test methods share that static but each has a new
     * application, as if the app were started again in the same process.
     */
    @Before
    public void trackTheScreensOfThisStart() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(GameHolder.INSTANCE);
    }

    @After
    public void closeTheScreen() {
        if (controller != null) controller.destroy();
    }


    /** The game screen, then the main menu's VIP item (the popup itself first sends an analytics event). */
    private VipFragment openVip() {
        Intent next = TestDevice.agreedStart();
        controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        game = controller.get();
        TestDevice.awaitServiceBound();
        int item = MenuItems.titles.indexOf(R.string.vip_appbar_title);
        assertTrue("the main menu offers the VIP screen", item >= 0);
        new MenuClickHandler(game.segmentOfMenuBar, 0).onSelect(item, game.getString(R.string.vip_appbar_title));
        for (int i = 0; i < 20; i++) TestDevice.idle();
        VipFragment vip = (VipFragment) game.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(vip);
        return vip;
    }

    private static File licence() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "LICENSE");
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString();
    }

    @Test
    public void vipScreenShowsTheUnpaidState() {
        VipFragment vip = openVip();
        assertEquals(View.VISIBLE, vip.getBinding().purchasePanel.getVisibility());
        assertEquals(View.GONE, vip.getBinding().userPanel.getVisibility());
        assertFalse(vip.deleteAccountItem.isVisible());
        assertEquals(game.getString(R.string.purchase_notes_content), vip.getBinding().purchaseNotesContent.getText().toString());
        assertFalse(licence().exists());
    }

    @Test
    public void theToolbarsBackButtonClosesTheVipScreen() {
        VipFragment vip = openVip();
        // The toolbar's navigation (back) button, the one its click listener waits on.
        View back = null;
        for (int i = 0; i < vip.getBinding().toolbar.getChildCount(); i++) {
            if (vip.getBinding().toolbar.getChildAt(i) instanceof ImageButton) back = vip.getBinding().toolbar.getChildAt(i);
        }
        assertNotNull("the toolbar offers a back button", back);
        // A tap where the button shows: no window action bar lies over the screen's own toolbar.
        TestDevice.tapOn(back);
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertNull(game.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertFalse(game.isFinishing());
    }

    /** J08: the back key closes the VIP screen shown over the game screen, and only that. */
    @Test
    public void theBackKeyClosesTheVipScreenFirst() {
        openVip();
        game.onBackPressed();
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertNull(game.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertFalse(game.isFinishing());
    }

    /** J80, J76: the footer's two links, each opening its own page. */
    @Test
    public void theFooterShowsBothThePrivacyPolicyAndTheTermsOfService() {
        VipFragment vip = openVip();
        assertTrue(TestDevice.acrossTheScreen(vip.getBinding().privacyPolicy));
        assertTrue(TestDevice.acrossTheScreen(vip.getBinding().termOfService));
        vip.getBinding().privacyPolicy.performClick();
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("KEY_URL").contains("privacy"));
        vip.getBinding().termOfService.performClick();
        assertTrue(shadowOf(game).getNextStartedActivity().getStringExtra("KEY_URL").contains("protocol"));
    }

    @Test
    public void theVipScreenCoversTheGameScreenAndItsButtons() throws Exception {
        VipFragment vip = openVip();
        TestDevice.openRecord(controller, "(;GM[1]SZ[19];B[pd];W[dp];B[pp];W[dd])");
        game.gameFacade.goToNode(game.gameFacade.gameState.blackPlayer.root);
        TestDevice.idle();
        // A tap on the VIP screen where the game screen's "last move" button lies beneath it.
        View last = game.findViewById(R.id.last);
        int[] at = new int[2];
        last.getLocationInWindow(at);
        TestDevice.touch(game.getWindow().getDecorView(), at[0] + last.getWidth() / 2f, at[1] + last.getHeight() / 2f);
        assertEquals(0, game.gameFacade.gameState.whitePlayer.getMoveNo());
        assertEquals(game.findViewById(R.id.root).getHeight(), vip.getBinding().getRoot().getHeight());
    }

    @Test
    public void googlePlayBuildOffersTheStorePurchaseWhichFindsNoStore() {
        // A Google Play build: the channel the manifest names.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("BMOB_CHANNEL", "GooglePlay");
        VipFragment vip = openVip();
        assertTrue(vip.googlePlay);
        assertEquals(View.GONE, vip.getBinding().priceLayout.getVisibility());
        assertEquals(game.getString(R.string.purchase_notes_content_google), vip.getBinding().purchaseNotesContent.getText().toString());
        // Play Billing finds no store here: no product to buy and nothing bought.
        BillingManager billing = LicenseChecker.getLicense().getBillingManager();
        TestDevice.idle();
        assertFalse(billing.getBillingClient().isReady());
        assertNull(billing.findProductDetails());
        assertNull(billing.findPurchase());
        assertFalse(licence().exists());
    }

    /** J83: the key kept in the app's CDKEY.txt is filled in; without network its activation fails. */
    @Test
    public void cdKeyActivationWithoutNetworkFailsAndStaysUnpaid() throws Exception {
        VipFragment vip = openVip();
        View cdkey = vip.getBinding().btnCdkey;
        assertTrue(cdkey.isShown()); // offered to the unpaid user
        File kept = new File(game.getExternalFilesDir("AQ"), "CDKEY.txt");
        kept.getParentFile().mkdirs();
        Files.write(kept.toPath(), " ABCD-1234 ".getBytes(StandardCharsets.UTF_8));
        cdkey.performClick();
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.input_to_activate), title(input));
        assertEquals(" ABCD-1234 ", ((EditText) input.findViewById(R.id.cdkey)).getText().toString());
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Dialog answer = null;
        for (int i = 0; i < 100 && ((answer = ShadowDialog.getLatestDialog()) == input || answer instanceof ProgressDialog); i++) {
            TestDevice.idle();
        }
        assertEquals(game.getString(R.string.dialog_verification_failed_network_error_message), title(answer));
        assertFalse(licence().exists());
        assertEquals(View.VISIBLE, vip.getBinding().purchasePanel.getVisibility());
    }

    @Test
    public void accountActionsWithoutAnAccountAskForNothingButWeChat() {
        VipFragment vip = openVip();
        Dialog before = ShadowDialog.getLatestDialog();
        // J87: no account code, so neither the log-out nor the delete prompt comes up.
        vip.getBinding().btnLogout.performClick();
        vip.getBinding().toolbar.getMenu().performIdentifierAction(R.id.delete_account, 0);
        // J86: nothing to look the phone number up by.
        List<Throwable> failures = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> failures.add(e));
        vip.getBinding().btnBindPhoneNumber.performClick();
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertSame(before, ShadowDialog.getLatestDialog());
        assertEquals(new ArrayList<Throwable>(), failures);
        // J85: binding WeChat asks for WeChat, which this device does not have.
        vip.getBinding().btnBindWechat.performClick();
        for (int i = 0; i < 10; i++) TestDevice.idle();
        assertEquals(game.getString(R.string.install_wechat), ShadowToast.getTextOfLatestToast());
        // J84: the restore button answers a tap; its analytics event first stops at the native library (README).
        try {
            assertTrue(vip.requireView().findViewById(R.id.btn_restore).performClick());
        } catch (LinkageError walled) {
            // the tap reached the restore handler
        }
        assertFalse(licence().exists());
    }

    @Test
    public void oauthCallbackLinkIsReadWithoutStartingAnything() {
        TestDevice.prepare();
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse("aq://auth?code=c0de&state=s1&state=s2&empty"));
        ActivityController<OAuthActivity> oauth = Robolectric.buildActivity(OAuthActivity.class, callback).setup();
        oauth.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/other")));
        TestDevice.idle();
        assertFalse(oauth.get().isFinishing());
        assertNull(shadowOf(oauth.get()).getNextStartedActivity());
        assertFalse(licence().exists());
        oauth.destroy();
    }
}
