/*
 * Robolectric tests of the arranger's savings collection report. Two dates are picked through date
 * dialogs, then a GET is sent to the local server from TestSupport with the dates and the
 * signed-in user name. The answer fills a numbered list and two totals, and an empty answer clears
 * them.
 */
package com.gallato.sharani.activities;

import static com.gallato.sharani.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallato.sharani.R;
import com.gallato.sharani.TestSupport;
import com.gallato.sharani.store.GlobalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ArrangerSavingsCollReportActivityTest {

    private final ArrangerSavingsCollReportActivity screen = Robolectric.buildActivity(ArrangerSavingsCollReportActivity.class).setup().get();

    private void pickDate(int buttonId, int year, int month, int day) {
        screen.findViewById(buttonId).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so (2024, 2, 5) is 5 March. That turns into the fdate
        // value 20240305 below, and (2024, 10, 30) into 20241130.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper lets the dialog's date listener update the screen before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The arranger's collections between two dates, numbered, with both totals; an empty range clears them. */
    @Test
    public void reportListsRowsWithTotals() throws Exception {
        View submit = screen.findViewById(R.id.btn_activity_arranger_savings_submit);
        // Submit checks the from date first and then the to date, and sends nothing until both are
        // set.
        submit.performClick();
        assertEquals("Select From Date", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.btn_activity_arranger_savings_coll_report_from_date, 2024, 2, 5);
        submit.performClick();
        assertEquals("Select To Date", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.btn_activity_arranger_savings_coll_report_to_date, 2024, 10, 30);

        // The report sends the stored user name as the acode parameter.
        GlobalStore.GlobalValue.setUserName("ARR07");
        try (TestSupport backOffice = new TestSupport()) {
            // The three rows give an approved total of 500 + 100 = 600 and a not-approved total of
            // 250.75.
            backOffice.answer = "[{\"AccountCode\":\"SB1\",\"CustName\":\"Ravi\",\"TransactionNo\":11,\"TransactionDate\":\"2024-03-05\",\"DepositAmount\":500,\"IsApprove\":true},"
                    + "{\"AccountCode\":\"SB2\",\"CustName\":\"Mina\",\"TransactionNo\":12,\"TransactionDate\":\"2024-06-01\",\"DepositAmount\":250.75,\"IsApprove\":false},"
                    + "{\"AccountCode\":\"SB3\",\"CustName\":\"Joy\",\"TransactionNo\":13,\"TransactionDate\":\"2024-11-30\",\"DepositAmount\":100,\"IsApprove\":true}]";
            submit.performClick();
            idleUntil(() -> screen.findViewById(R.id.ll_activity_arranger_savings_coll_details_root).getVisibility() == View.VISIBLE);
            assertEquals("GET /api/GetArrSavCollReport?fdate=20240305&tdate=20241130&acode=ARR07", backOffice.lastRequest);
        }
        // The not-approved total shows as 250: the .75 is dropped, not rounded up to 251, and 600
        // shows with no decimals.
        assertEquals("600", text(screen.getWindow().getDecorView(), R.id.tv_activity_arranger_savings_coll_approve_amount));
        assertEquals("250", text(screen.getWindow().getDecorView(), R.id.tv_activity_arranger_savings_coll_not_approve_amount));
        RecyclerView rows = screen.findViewById(R.id.recycler_view_activity_arranger_savings_coll_details);
        assertEquals(3, rows.getAdapter().getItemCount());
        View second = rows.findViewHolderForAdapterPosition(1).itemView;
        // Serial numbers count from 1, so adapter position 1 shows "2".
        assertEquals("2", text(second, R.id.tv_row_arr_savings_coll_slno));
        assertEquals("Mina", text(second, R.id.tv_row_arr_savings_coll_cus_name));
        // IsApprove false is shown as "Not Approved".
        assertEquals("Not Approved", text(second, R.id.tv_row_arr_savings_coll_approval));

        // A new server answers with its default empty array, which makes the screen show "No Data
        // Found".
        try (TestSupport backOffice = new TestSupport()) {
            submit.performClick();
            idleUntil(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The empty answer hides the details section and empties the list, so no rows from the
        // earlier search are left.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_activity_arranger_savings_coll_details_root).getVisibility());
        assertEquals(0, rows.getChildCount());
    }
}
