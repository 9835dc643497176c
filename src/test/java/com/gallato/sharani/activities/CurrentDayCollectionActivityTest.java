/*
 * Drives the current-day collection screen under Robolectric through its type spinner, with a
 * TestSupport instance answering its requests. Each step sets a canned answer, changes the
 * selection, waits with idleUntil until the screen shows it has handled the answer, then checks
 * the request sent, section visibility, rows and toasts. The three steps share one screen and one
 * TestSupport, so each step starts from the state the step before it left.
 */
package com.gallato.sharani.activities;

import static com.gallato.sharani.TestSupport.idleUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallato.sharani.R;
import com.gallato.sharani.TestSupport;
import com.gallato.sharani.store.GlobalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CurrentDayCollectionActivityTest {

    private final CurrentDayCollectionActivity screen = Robolectric.buildActivity(CurrentDayCollectionActivity.class).setup().get();

    private int visibility(int id) {
        return screen.findViewById(id).getVisibility();
    }

    /**
     * The row must already be bound and laid out, otherwise findViewHolderForAdapterPosition gives
     * null and this throws.
     */
    private String status(RecyclerView rows, int position) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_row_current_day_collection_status)).getText().toString();
    }

    /** Loan rows with their badges under the loan heading; a failure clears them, no rows hide the list. */
    @Test
    public void typeListsTodaysCollection() throws Exception {
        GlobalStore.GlobalValue.setUserName("ARR07");
        Spinner type = screen.findViewById(R.id.sp_activity_current_day_collection);
        RecyclerView rows = screen.findViewById(R.id.rv_activity_current_day_collection);
        try (TestSupport backOffice = new TestSupport()) {
            // The answer is set before the selection so that the request the selection sends
            // receives it; isApprove true and false should show as Approved and Pending.
            backOffice.answer = "[{\"LoanCode\":\"LN5\",\"EMINo\":3,\"ActualEMIAmount\":1200.5,\"isApprove\":true},"
                    + "{\"LoanCode\":\"LN6\",\"EMINo\":1,\"ActualEMIAmount\":800,\"isApprove\":false}]";
            type.setSelection(1, false);
            // The loan heading becoming visible shows the answer was handled; asserting before
            // this would race the request.
            idleUntil(() -> visibility(R.id.ll_activity_current_day_collection_loan) == View.VISIBLE);
            assertEquals("GET /api/GetCurrentDayCollection?arrangerCode=ARR07&type=loan", backOffice.lastRequest);
            assertEquals(View.GONE, visibility(R.id.ll_activity_current_day_collection_policy));
            assertEquals(2, rows.getAdapter().getItemCount());
            assertEquals("Approved", status(rows, 0));
            assertEquals("Pending", status(rows, 1));
            assertEquals("1200.5", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_row_current_day_collection_amount)).getText().toString());

            backOffice.answer = "Service Unavailable";
            // Position 1 sends type=loan and position 2 sends type=renewal, as the asserted paths
            // show.
            type.setSelection(2, false);
            idleUntil(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("GET /api/GetCurrentDayCollection?arrangerCode=ARR07&type=renewal", backOffice.lastRequest);
            // The two loan rows from the first step must be gone, not left on screen after the
            // failure.
            assertEquals(0, rows.getChildCount());

            // An empty array is a valid answer rather than a failure, so it gives its own toast
            // and hides both the list and the loan heading.
            backOffice.answer = "[]";
            type.setSelection(1, false);
            idleUntil(() -> "No collection found for today".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(View.GONE, visibility(R.id.rv_activity_current_day_collection));
            assertEquals(View.GONE, visibility(R.id.ll_activity_current_day_collection_loan));
        }
    }
}
