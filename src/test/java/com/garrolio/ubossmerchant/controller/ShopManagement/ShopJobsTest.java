/*
 * Tests the shop screen and its editor against the test server, starting from the home grid.
 * openFromHome taps row 3 of the main screen's grid and builds ShopActivity from the intent that
 * tap started; openEditor taps the shop's right title button, which must finish the shop screen
 * and start ChangeShopInforActivity. Whether an edit was saved is judged by store(), which reads
 * the server's store record directly, separately from what the screens show. The later tests cover
 * a call without phone permission, a store with no banners and leaving the editor without saving.
 */
package com.garrolio.ubossmerchant.controller.ShopManagement;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.controller.index.BankCardJobsTest;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static merchantserver.MerchantServer.SEED_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shop and edit shop, from the home grid's 门店管理. */
@RunWith(RobolectricTestRunner.class)
public class ShopJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
    }

    private static JSONObject store() throws Exception {
        // Reads the store straight from the server with the seeded credentials and returns its
        // data object.
        return new JSONObject(Host.call("GET", "admin/service_store", null, SEED_LOGIN, SEED_TOKEN)).getJSONObject("data");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ShopActivity openFromHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // Row 3 of the home grid must be the shop entry.
        BankCardJobsTest.row(main.findViewById(R.id.gv_items), 3).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), next.getComponent().getClassName());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, next).setup().get();
        Host.settle();
        // Volley's ImageLoader hands its images over 100 ms after they arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return shop;
    }

    private static ChangeShopInforActivity openEditor(ShopActivity shop) {
        shop.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(ChangeShopInforActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shop.isFinishing());
        // The editor is built from the intent the shop screen started, so it gets whatever extras
        // ShopActivity put there.
        return Robolectric.buildActivity(ChangeShopInforActivity.class, next).setup().get();
    }

    @Test
    public void shopInfoBannersCallDialogQrAndEdit() throws Exception {
        ShopActivity shop = openFromHome();
        assertEquals("晨光小馆", text(shop, R.id.tv_shop_name));
        assertEquals("社区里的小餐馆，早午餐、下午茶和手作课。", text(shop, R.id.tv_shop_introduction));
        assertEquals("浙江省杭州市西湖区文三路100号", text(shop, R.id.tv_location));
        // The shown opening time keeps the start minute as 0, not 00.
        assertEquals("9:0-21:30", text(shop, R.id.tv_open_time));
        // The banner widget's first child is its pager; the seeded store has two banners, so the
        // no-banners placeholder is gone.
        ViewPager banners = (ViewPager) ((ViewGroup) shop.findViewById(R.id.shop_banner)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(View.GONE, shop.findViewById(R.id.img_no_banners).getVisibility());
        ImageView qr = (ImageView) shop.findViewById(R.id.img_qrcode);
        // -1 means the QR drawable was not created from a resource id, so it was set from
        // generated or loaded image data.
        assertEquals(-1, shadowOf(qr.getDrawable()).getCreatedFromResId());

        // The phone icon opens a list of the store's two numbers, the landline first.
        shop.findViewById(R.id.img_phone).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView phones = dialog.getListView();
        assertEquals(2, phones.getAdapter().getCount());
        assertEquals("057188886666", phones.getAdapter().getItem(0));
        assertEquals("13800001111", phones.getAdapter().getItem(1));
        // With CALL_PHONE granted, picking the second number must start an ACTION_CALL with that
        // number as a tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        phones.performItemClick(null, 1, 1);
        Intent call = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800001111", call.getDataString());

        openEditor(shop);
    }

    @Test
    public void editShopRefusesEmptyNameThenSavesAndReturns() throws Exception {
        ChangeShopInforActivity edit = openEditor(openFromHome());
        EditText name = (EditText) edit.findViewById(R.id.et_shop_name);
        assertEquals("晨光小馆", name.getText().toString());
        // The end hour field holds only the hour of the closing time.
        assertEquals("21", text(edit, R.id.et_end_hour));
        // An empty name must be refused with a toast, and the server must still hold the old name.
        name.setText("");
        edit.findViewById(R.id.btn_right).performClick();
        Host.settle();
        assertEquals("门店名称不能为空!", ShadowToast.getTextOfLatestToast());
        assertEquals("晨光小馆", store().getString("store_name"));

        name.setText("晨光小馆二店");
        ((EditText) edit.findViewById(R.id.et_end_hour)).setText("22");
        edit.findViewById(R.id.btn_right).performClick();
        Host.settle();
        assertEquals("门店信息修改成功", ShadowToast.getTextOfLatestToast());
        JSONObject store = store();
        assertEquals("晨光小馆二店", store.getString("store_name"));
        assertEquals("22", store.getString("end_hour"));
        // Fields not edited, such as the street, must come back unchanged from the server.
        assertEquals("文三路100号", store.getString("street"));
        // A save finishes the editor and starts the shop screen, which then shows the new name and
        // closing hour.
        Intent back = shadowOf(edit).getNextStartedActivity();
        assertEquals(ShopActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(edit.isFinishing());
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class, back).setup().get();
        Host.settle();
        assertEquals("晨光小馆二店", text(shop, R.id.tv_shop_name));
        assertEquals("9:0-22:30", text(shop, R.id.tv_open_time));
    }

    // Rules and error paths the shop jobs rest on.

    @Test
    public void callWithoutPhonePermissionOnlyToasts() {
        // Built directly, without a grid tap; CALL_PHONE is not granted, so picking a number must
        // only toast and start nothing.
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        Host.settle();
        shop.findViewById(R.id.img_phone).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("请开启通话权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void storeWithoutBannersShowsThePlaceholder() throws Exception {
        // The server's banners are emptied first, so the placeholder must show while the rest of
        // the store still loads.
        Host.call("PUT", "admin/service_store", "{\"store_banners\":[]}", SEED_LOGIN, SEED_TOKEN);
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        Host.settle();
        assertEquals(View.VISIBLE, shop.findViewById(R.id.img_no_banners).getVisibility());
        assertEquals("晨光小馆", text(shop, R.id.tv_shop_name));
    }

    @Test
    public void editorBackReturnsToShopUnsaved() throws Exception {
        ChangeShopInforActivity edit = openEditor(openFromHome());
        ((EditText) edit.findViewById(R.id.et_shop_name)).setText("别的名字");
        // Back must start the shop screen and finish the editor without sending the changed name.
        edit.findViewById(R.id.btn_left).performClick();
        assertEquals(ShopActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertTrue(edit.isFinishing());
        assertEquals("晨光小馆", store().getString("store_name"));
    }
}
