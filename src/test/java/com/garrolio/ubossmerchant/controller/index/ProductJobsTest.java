/*
 * Robolectric tests that drive the product management screens and then read the server's own
 * product record to confirm each change. Each test starts logged in as the seed account, builds an
 * activity, calls Host.settle, and then checks views, toasts and the record that product()
 * fetches. The main test walks the online, to-be-online and offline tabs in one sequence, so each
 * count it asserts depends on the steps before it. Taking product 3 offline leaves two online, and
 * putting product 5 online brings the online list back to three. The other tests cover details by
 * id, an unknown id and an account that has no store.
 */
package com.garrolio.ubossmerchant.controller.index;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garrolio.ubossmerchant.Host;
import com.garrolio.ubossmerchant.R;
import com.garrolio.ubossmerchant.controller.MainActivity;
import com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductDetailsActivity;
import com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductManagementActivity;
import com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductOfflineFragment;
import com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductOnlineFragment;
import com.garrolio.ubossmerchant.controller.index.ProductManagement.ProductToBeOnlineFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static merchantserver.MerchantServer.SEED_LOGIN;
import static merchantserver.MerchantServer.SEED_PASSWORD;
import static merchantserver.MerchantServer.SEED_TOKEN;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Products (three tabs, offline/online, details) and product details. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {

    /**
     * Host.setUp runs before logIn, so every test begins signed in as the seed account.
     */
    @Before
    public void setUp() throws Exception {
        Host.setUp();
        Host.logIn(SEED_LOGIN, SEED_PASSWORD);
        // A new app process: the lists' shared state starts unchanged.
        ProductOnlineFragment.isChangeStatus = false;
        ProductOfflineFragment.isChangeStatus = false;
    }

    /**
     * Reads the product straight from the server's admin endpoint with the seed login and token,
     * without going through the app, and returns its "data" object. Tests use it to check that a
     * tap in the app really changed the server.
     */
    private static JSONObject product(int id) throws Exception {
        return new JSONObject(Host.call("GET", "admin/service_products/" + id, null, SEED_LOGIN, SEED_TOKEN))
                .getJSONObject("data");
    }

    /**
     * Picks the first fragment of the tab class that has a view and skips any whose view is null.
     * All three tabs use the id rv_online for their list. The exact 1080x1920 measure and layout
     * pass is needed because a RecyclerView creates child rows only during layout, so getChildAt
     * would otherwise return nothing. Fails with an AssertionError when no such tab has a view.
     */
    private static RecyclerView list(ProductManagementActivity screen, Class<? extends Fragment> tab) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                RecyclerView rv = (RecyclerView) f.getView().findViewById(R.id.rv_online);
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(0, 0, 1080, 1920);
                return rv;
            }
        }
        throw new AssertionError("no list shown for " + tab.getSimpleName());
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Positions count laid-out children, not adapter items. The lists here are never scrolled, so
     * child 0 is also item 0.
     */
    private static String name(RecyclerView rv, int position) {
        return ((TextView) rv.getChildAt(position).findViewById(R.id.tv_product_name)).getText().toString();
    }

    @Test
    public void threeListsOfflineOnlineAndDetails() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        // Grid cell 2 opens product management. Robolectric only records the started intent, so
        // the test builds the next activity from it.
        BankCardJobsTest.row(main.findViewById(R.id.gv_items), 2).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductManagementActivity.class.getName(), next.getComponent().getClassName());
        ProductManagementActivity screen = Robolectric.buildActivity(ProductManagementActivity.class, next).setup().get();
        Host.settle();

        RecyclerView online = list(screen, ProductOnlineFragment.class);
        assertEquals(3, online.getAdapter().getItemCount());
        assertEquals("单人自助午餐", name(online, 0));
        assertEquals("精致洗车一次", name(online, 1));
        // Row 0 is product 3. The toast, the server status "unpublish" and the list shrinking from
        // 3 to 2 together show that the request reached the server and that the row was dropped
        // locally.
        online.getChildAt(0).findViewById(R.id.btn_offline).performClick();
        Host.settle();
        Host.assertSentOverTls();
        assertEquals("下线成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("unpublish", product(3).getString("status"));
        assertEquals(2, online.getAdapter().getItemCount());

        // Switching tabs through the radio buttons. Host.settle comes before the list is read, so
        // the tab's own load has run.
        screen.findViewById(R.id.rb_to_be_online).performClick();
        Host.settle();
        RecyclerView toBe = list(screen, ProductToBeOnlineFragment.class);
        assertEquals(2, toBe.getAdapter().getItemCount());
        assertEquals("节日礼盒预售", name(toBe, 0));
        assertEquals("年度会员卡", name(toBe, 1));

        screen.findViewById(R.id.rb_offlined).performClick();
        Host.settle();
        RecyclerView offline = list(screen, ProductOfflineFragment.class);
        assertEquals(2, offline.getAdapter().getItemCount());
        assertEquals("夏日冷饮兑换券", name(offline, 0));
        assertEquals("周末亲子烘焙课", name(offline, 1));
        // Offline rows reuse the btn_offline id, but their button reads "上线". The test checks that
        // text before tapping.
        TextView putOnline = (TextView) offline.getChildAt(0).findViewById(R.id.btn_offline);
        assertEquals("上线", putOnline.getText().toString());
        putOnline.performClick();
        Host.settle();
        assertEquals("上线成功！", ShadowToast.getTextOfLatestToast());
        // Product 5 is now published on the server, and the offline list drops from 2 to 1.
        assertEquals("published", product(5).getString("status"));
        assertEquals(1, offline.getAdapter().getItemCount());

        screen.findViewById(R.id.rb_online).performClick();
        Host.settle();
        // The list is looked up again on return instead of reusing the earlier reference. The
        // online count is back to 3, with product 5 last at index 2. Tapping that row starts the
        // details screen with the id passed as the string "5".
        online = list(screen, ProductOnlineFragment.class);
        assertEquals(3, online.getAdapter().getItemCount());
        assertEquals("夏日冷饮兑换券", name(online, 2));
        online.getChildAt(2).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("id"));
    }

    @Test
    public void productDetailsById() throws Exception {
        // The id is passed as a string extra. The name is fixed, while the sales and creation-time
        // labels are built from the server record's sold_amount and product_created_at.
        Intent intent = new Intent().putExtra("id", "1");
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        Host.settle();
        JSONObject p = product(1);
        assertEquals("双人下午茶套餐", text(details, R.id.tv_product_name));
        assertEquals("已售：" + p.getString("sold_amount"), text(details, R.id.tv_sales));
        assertEquals("创建时间：" + p.getString("product_created_at"), text(details, R.id.tv_sale_date));
    }

    // Rules and error paths the product jobs rest on.

    @Test
    public void unknownProductShowsServerError() {
        // Id 99 is not on the server. The server's message is shown as a toast, and the name field
        // stays empty.
        Intent intent = new Intent().putExtra("id", "99");
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, intent).setup().get();
        Host.settle();
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(details, R.id.tv_product_name));
    }

    @Test
    public void userWithoutStoreGetsNoListsAndTheServerError() throws Exception {
        // Replaces the seed login from setUp with an account that has no store, then builds the
        // screen with no intent.
        Host.logIn("agent01", SEED_PASSWORD);
        ProductManagementActivity screen = Robolectric.buildActivity(ProductManagementActivity.class).setup().get();
        Host.settle();
        assertEquals("该账号不是商家，没有门店", ShadowToast.getTextOfLatestToast());
        // With no adapter the pager has no tabs at all. getLatestDialog must return a dialog for
        // the next line to pass, so a dialog has to have been shown during loading and then
        // dismissed after the error.
        assertEquals(null, ((ViewPager) screen.findViewById(R.id.viewpager_product_management)).getAdapter());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
