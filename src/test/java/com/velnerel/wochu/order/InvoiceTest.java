/*
 * Drives an order's e-invoice screen under Robolectric. openInvoice reaches it from the list's
 * third tab through the 100.5 order, changeEmail submits a new mail address, and email() reads the
 * stored address back from the order record. The first test checks the shown invoice fields, a
 * successful change and the resend dialog. The second checks that a malformed address leaves the
 * stored address unchanged.
 */
package com.velnerel.wochu.order;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.velnerel.wochu.R;
import com.velnerel.wochu.ui.activity.mine.view.InvoiceDetailActivity;
import com.velnerel.wochu.ui.activity.mine.view.OrderAllListAct;
import com.velnerel.wochu.view.dialog.WochuDialogSingleBut;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: an order's e-invoice from the list, its mail address, sending it again. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest extends OrderTestSupport {

    /**
     * Request line that changeEmail waits for in the server's request log.
     */
    private static final String CHANGE = "POST /client/v1/order/change/orderinvoiceemail";

    private static InvoiceDetailActivity openInvoice() {
        OrderAllListAct list = orderList(3);
        View button = row(list, "100.5").findViewById(R.id.btn_invoice);
        assertEquals("查看发票", ((android.widget.Button) button).getText().toString());
        tapShown(button);
        InvoiceDetailActivity inv = follow(list, InvoiceDetailActivity.class);
        assertTrue(waitFor(() -> text(inv).contains("上海鲜果科技有限公司")));
        return inv;
    }

    /**
     * The same control is tapped twice: once before setText and once after it, and only then is
     * the CHANGE request expected.
     */
    private static void changeEmail(InvoiceDetailActivity inv, String email) {
        View edit = inv.findViewById(R.id.tv_update_email);
        tapShown(edit);
        ((EditText) inv.findViewById(R.id.et_email)).setText(email);
        tapShown(edit);
        // The request must be seen even for a malformed address, so a refusal shows only in the
        // stored value and the toast.
        assertTrue(waitFor(() -> server.requests().contains(CHANGE)));
    }

    private static String email() throws Exception {
        return order(DELIVERED).get("invoiceDescription").getAsString();
    }

    @Test
    public void invoiceShowsAndIsSentAgainToANewAddress() throws Exception {
        InvoiceDetailActivity inv = openInvoice();
        String t = text(inv);
        for (String s : new String[]{"企业", "91310000MA1K000000", "100.50元", "2025-12-01 09:02:00"}) {
            assertTrue(s + " in " + t, t.contains(s));
        }
        assertEquals("fp@example.com", ((EditText) inv.findViewById(R.id.et_email)).getText().toString());
        changeEmail(inv, "caiwu@example.com");
        assertTrue(waitFor(() -> "修改成功".equals(toast())));
        assertEquals("caiwu@example.com", email());

        // Kept so that the wait below passes only for a dialog opened by the retry tap, not for an
        // earlier one.
        Dialog before = ShadowDialog.getLatestDialog();
        tapShown(inv.findViewById(R.id.btn_retry));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof WochuDialogSingleBut
                && ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()));
        assertTrue(visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("将在24小时内发送到邮箱"));
    }

    @Test
    public void malformedAddressIsRefused() throws Exception {
        InvoiceDetailActivity inv = openInvoice();
        changeEmail(inv, "caiwu@example");
        assertEquals("fp@example.com", email());
        assertNotEquals("修改成功", toast());
    }
}
