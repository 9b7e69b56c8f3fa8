/*
 * Robolectric tests for calls the application and the shared widget code offer to the rest of the
 * program: push channel subscription through the application object, the static version number,
 * BitmapUtil's recolouring of a resource bitmap, and CustomDialog's texts and click wiring. Each
 * test starts from Host.setUp() and the application Robolectric provides. The push tests read
 * their results straight from the "avoscloud" preferences, where channels sit as a string set
 * under "channels" and a callback class name sits under "callback." plus the channel. The dialog
 * tests give each dialog a bare Activity as owner and inspect the shown views by id.
 */
package com.garrolio.ubossmerchant;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.garrolio.ubossmerchant.common.Contents;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.util.BitmapUtil;
import com.garrolio.widget.R;
import com.garrolio.widget.view.CustomDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Public calls: push channels and version, a bitmap's recolour, the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    /**
     * The application under test, cast so openPush, subscribe and closePush can be called; it is
     * fetched again before each test.
     */
    private UBossApplication app;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        app = (UBossApplication) RuntimeEnvironment.getApplication();
    }

    private SharedPreferences push() {
        return app.getSharedPreferences("avoscloud", Context.MODE_PRIVATE);
    }

    private HashSet<String> channels() {
        // Copies the stored set so the test owns what it compares; an absent key yields an empty
        // set, so a test with no channels compares against an empty set rather than null.
        return new HashSet<String>(push().getStringSet("channels", new HashSet<String>()));
    }

    @Test
    public void pushChannelsFollowTheLogInAndVersionIsTheManifests() throws Exception {
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
        // The user id comes from the user file the log-in wrote, and is the channel openPush is
        // expected to add beside the shared one.
        String id = app.getSharedPreferences(Contents.USER_FILE_NAME, Context.MODE_PRIVATE).getString("id", null);
        app.openPush();
        assertEquals(new HashSet<String>(Arrays.asList(id, "com.uboss.garrolio")), channels());
        // openPush must record MainActivity as the callback class for the user's own channel.
        assertEquals(MainActivity.class.getName(), push().getString("callback." + id, null));
        // closePush removes only the channels openPush added: a channel subscribed by name in
        // between survives, so the set ends as just shop-news.
        app.subscribe("shop-news");
        app.closePush();
        assertEquals(new HashSet<String>(Arrays.asList("shop-news")), channels());
        assertEquals(1, UBossApplication.getVersion());
    }

    @Test
    public void withoutLogInOnlyTheSharedChannelOpensAndNothingCloses() {
        // With no log-in there is no stored user id, so openPush adds only the shared channel, and
        // closePush leaves that channel in place.
        app.openPush();
        app.closePush();
        assertEquals(new HashSet<String>(Arrays.asList("com.uboss.garrolio")), channels());
    }

    /**
     * Native graphics mode gives decodeResource and getPixel real pixel data; the xhdpi qualifier
     * fixes which density of the logo both bitmaps are decoded from.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "xhdpi")
    public void bitmapRecolourMakesWhiteClearAndTheRestOneColour() {
        int id = com.garrolio.ubossmerchant.R.mipmap.logo;
        Bitmap before = BitmapFactory.decodeResource(app.getResources(), id);
        // Built from the same resource id as before, so the two bitmaps line up pixel for pixel in
        // the loop below.
        Bitmap after = new BitmapUtil(app, id).getmBitmap();
        int white = 0, clear = 0, ink = 0;
        for (int y = 0; y < before.getHeight(); y++) {
            for (int x = 0; x < before.getWidth(); x++) {
                int was = before.getPixel(x, y), is = after.getPixel(x, y);
                white += was == Color.WHITE ? 1 : 0;
                clear += is == Color.TRANSPARENT ? 1 : 0;
                ink += is == 0xFF151C2B ? 1 : 0;
                // The rule checked at every pixel: opaque white or fully transparent input becomes
                // transparent, and any other input, whatever its colour or alpha, becomes the
                // single opaque ink colour 0xFF151C2B.
                assertEquals(was == Color.WHITE || was == Color.TRANSPARENT ? Color.TRANSPARENT : 0xFF151C2B, is);
            }
        }
        // Keeps the test from passing on a blank or all-white image: white input must exist, ink
        // must be drawn, and clear must exceed white, which proves transparent input existed too;
        // 100 white and 50 transparent pixels give clear = 150.
        assertTrue(white > 0 && clear > white && ink > 0);
    }

    @Test
    public void confirmDialogCallsLeftAndRight() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<String> calls = new ArrayList<String>();
        // The four strings are title, content, left text and right text; the content and left text
        // are checked once the dialog is shown.
        CustomDialog dialog = new CustomDialog(activity, "解绑", "确定解绑这张卡?", "再想想", "解绑");
        dialog.setClickListener(new CustomDialog.ClickListener() {
            public void onClickLeft() {
                calls.add("left");
            }

            public void onClickRight() {
                calls.add("right");
            }
        });
        dialog.show();
        assertEquals("确定解绑这张卡?", ((TextView) dialog.findViewById(R.id.tv_dialog_content)).getText().toString());
        assertEquals("再想想", ((TextView) dialog.findViewById(R.id.btn_dialog_left)).getText().toString());
        // Left then right must reach the listener in that order, each button calling only its own
        // method once.
        dialog.findViewById(R.id.btn_dialog_left).performClick();
        dialog.findViewById(R.id.btn_dialog_right).performClick();
        assertEquals(Arrays.asList("left", "right"), calls);
    }

    @Test
    public void confirmDialogWithoutButtonTextsShowsCancelAndOk() {
        // A null title and no button texts: the dialog must fall back to warm_prompt for the title
        // and to the widget library's cancel and ok strings.
        CustomDialog dialog = new CustomDialog(Robolectric.setupActivity(Activity.class), null, "内容");
        dialog.show();
        assertEquals(app.getString(R.string.warm_prompt),
                ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals(app.getString(R.string.cancel), ((TextView) dialog.findViewById(R.id.btn_dialog_left)).getText().toString());
        assertEquals(app.getString(R.string.ok), ((TextView) dialog.findViewById(R.id.btn_dialog_right)).getText().toString());
    }

    @Test
    public void dialogFromABuilderAloneShows() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // CustomDialogBuilder is an inner class, so a throwaway CustomDialog exists only to create
        // the builder; the dialog under test is built from that builder alone, with initView doing
        // nothing, and must still show.
        CustomDialog dialog = new CustomDialog(new CustomDialog(activity).new CustomDialogBuilder(activity,
                R.layout.layout_custom_dialog) {
            public void initView(View inflaterLayout) {
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
    }
}
