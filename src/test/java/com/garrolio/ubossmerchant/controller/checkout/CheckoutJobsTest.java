/*
 * Follows checkout from the home shortcut to payment notices. The shown QR image is decoded and
 * compared with a pay link built from the store id the server returns. Saving must write a PNG
 * into the album folder, and a posted PayNotice or a PAY_NOTICE intent extra must bring up
 * PaySuccessDialog with the notice's message. Each test resets through Host.setUp and logs in the
 * seed user. NATIVE graphics mode gives bitmaps real pixels for ZXing to read.
 */
package com.garrolio.ubossmerchant.controller.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.model.PayNotice;
import com.garrolio.ubossmerchant.view.PaySuccessDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static merchantserver.MerchantServer.SEED_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Checkout QR. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CheckoutJobsTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
    }

    /**
     * Copies the bitmap's pixels row by row, using a stride equal to the width, into one array. It
     * then binarizes them and returns the decoded QR text. decode throws when it finds no code,
     * which fails the test.
     */
    private static String scan(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    /**
     * Checks that the latest dialog is a PaySuccessDialog and is showing before reading its
     * message, so a missing or wrong dialog fails here rather than at the cast.
     */
    private static String shownNotice() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof PaySuccessDialog && d.isShowing());
        return ((TextView) d.findViewById(R.id.tv_checkouted_info)).getText().toString();
    }

    @Test
    public void checkoutShowsPayQrSavesItAndNoticesPayments() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        main.findViewById(R.id.ll_shouyin).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        Host.settle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) checkout.findViewById(R.id.img_qrcode_bg)).getDrawable()).getBitmap();
        // Every non-digit character is stripped from the get_id response, leaving only the numeric
        // id to use as the ssid value; for example, a body of {"data":42} gives "42".
        String ssid = Host.call("GET", "admin/service_store/get_id", null, SEED_LOGIN, SEED_TOKEN).replaceAll("\\D", "");
        assertEquals("https://merchant.example/charges/pay_bill?ssid=" + ssid, scan(shown));

        checkout.findViewById(R.id.btn_save).performClick();
        File saved = new File(com.example.myphotopicker.util.FileUtils.UbossAlbumPath, "shopQrcode.png");
        // File.length() is 0 for a missing file, so this one check proves the file both exists and
        // has content.
        assertTrue(saved.length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("二维码已保存在"));

        EventBus.getDefault().post(new PayNotice("success", "收款 12.50 元"));
        assertEquals("收款 12.50 元", shownNotice());
        // A second notice must replace the shown text, so each post must update the latest dialog.
        EventBus.getDefault().post(new PayNotice("success", "收款 3.00 元"));
        assertEquals("收款 3.00 元", shownNotice());

        // Called directly instead of through a notice. The popup it opens must close when its
        // button is clicked.
        checkout.showPopWindow("收款 3.00 元");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_iknow).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void payNoticeExtraShowsDialogAtStart() {
        // The extra is JSON holding a status and a message. Only the message is expected in the
        // dialog.
        Intent intent = new Intent().putExtra("PAY_NOTICE", "{\"status\":\"success\",\"message\":\"收款 8.00 元\"}");
        Robolectric.buildActivity(CheckoutActivity.class, intent).setup();
        assertEquals("收款 8.00 元", shownNotice());
    }

    @Test
    public void payNoticeExtraThatIsNoJsonShowsNothing() {
        Robolectric.buildActivity(CheckoutActivity.class, new Intent().putExtra("PAY_NOTICE", "收款")).setup();
        // Text that is not JSON must bring up no pay dialog. If no dialog exists at all,
        // getLatestDialog gives null and instanceof is false, so that case passes too.
        assertFalse(ShadowDialog.getLatestDialog() instanceof PaySuccessDialog);
    }
}
