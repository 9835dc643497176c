/*
 * Shows an arranger's savings collections between two chosen dates. Two date pickers each store
 * the chosen day as a yyyymmdd number. Submit builds a query URL from both numbers and the
 * logged-in user name and hands it to GetDataParserArray. The callback turns each returned JSON
 * object into a row for the recycler view, and adds each deposit to either an approved or a
 * not-approved total shown beside the list. Back and the toolbar home button both go to
 * ArrangerStatementActivity rather than the previous screen.
 */
package com.gallato.sharani.activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallato.sharani.R;
import com.gallato.sharani.adapters.AdapterArrSavingsCollReport;
import com.gallato.sharani.model.ArrSavingsCollReportSetGet;
import com.gallato.sharani.others.APILinks;
import com.gallato.sharani.parsers.GetDataParserArray;
import com.gallato.sharani.store.GlobalStore;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArrangerSavingsCollReportActivity extends AppCompatActivity implements View.OnClickListener {

    //variables
    private Toolbar mToolbar;
    private TextView toolbarTitle;
    private Button mBtn_fromDate, mBtn_toDate, mBtn_submit;
    private DatePickerDialog datePickerDialogFromDate, datePickerDialogToDate;
    private Calendar calendar;
    private RecyclerView mRv_collDetails;
    private TextView mTv_approveAmt, mTv_nonApproveAmt;
    private AdapterArrSavingsCollReport adapter;
    /**
     * fromDate and toDate hold the picked dates as yyyymmdd numbers. 0 means not picked yet; a
     * picked date never parses to 0, and submit checks for it.
     */
    private int currYear = 0, currMonth = 0, currDay = 0, fromDate = 0, toDate = 0;
    /**
     * One list instance serves the whole life of the screen. It is cleared before each request and
     * handed to each new adapter.
     */
    private ArrayList<ArrSavingsCollReportSetGet> arrayList = new ArrayList<>();
    /**
     * Running sums of DepositAmount, split by IsApprove. Both are set back to 0 before every
     * request and summed as rows are parsed.
     */
    private int mInt_approveAmt = 0, mInt_nonApproveAmt = 0;
    private LinearLayout mLl_headingRoot;
    private ArrSavingsCollReportSetGet setGet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arranger_savings_coll_report);
        setViewReferences();
        bindEventHandlers();
        setUpToolbar();

        // Today's date is read only here and only sets the day each picker opens on. It is not
        // refreshed while the screen stays open.
        calendar = Calendar.getInstance();
        currYear = calendar.get(Calendar.YEAR);
        currMonth = calendar.get(Calendar.MONTH);
        currDay = calendar.get(Calendar.DAY_OF_MONTH);

        //recycler view init
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRv_collDetails.setLayoutManager(mLayoutManager);
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        toolbarTitle = findViewById(R.id.toolbar_title);
        mBtn_fromDate = findViewById(R.id.btn_activity_arranger_savings_coll_report_from_date);
        mBtn_toDate = findViewById(R.id.btn_activity_arranger_savings_coll_report_to_date);
        mBtn_submit = findViewById(R.id.btn_activity_arranger_savings_submit);
        mRv_collDetails = findViewById(R.id.recycler_view_activity_arranger_savings_coll_details);
        mLl_headingRoot = findViewById(R.id.ll_activity_arranger_savings_coll_details_root);
        mTv_approveAmt = findViewById(R.id.tv_activity_arranger_savings_coll_approve_amount);
        mTv_nonApproveAmt = findViewById(R.id.tv_activity_arranger_savings_coll_not_approve_amount);
    }

    private void bindEventHandlers() {
        mBtn_fromDate.setOnClickListener(this);
        mBtn_toDate.setOnClickListener(this);
        mBtn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == mBtn_fromDate) {
            // Each tap builds a new dialog that opens on today's date, not on the date picked last
            // time.
            datePickerDialogFromDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // monthOfYear is 0-based, hence the +1. The label is unpadded, so day 5 of
                    // month index 2 shows as 5-3-<year>.
                    mBtn_fromDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    // Same pick gives the year followed by 0305. Zero-padding month and day keeps
                    // the digits in date order, so a later date always gives a larger number.
                    fromDate = Integer.parseInt(Integer.toString(year) + String.format("%02d", (monthOfYear + 1)) + String.format("%02d", dayOfMonth));
                }
            }, currYear, currMonth, currDay);

            // The limit is the current moment, so no day after today can be picked; the to-date
            // picker below has the same limit.
            datePickerDialogFromDate.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialogFromDate.show();
        }

        if (view == mBtn_toDate) {
            datePickerDialogToDate = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    mBtn_toDate.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                    toDate = Integer.parseInt(Integer.toString(year) + String.format("%02d", (monthOfYear + 1)) + String.format("%02d", dayOfMonth));
                }
            }, currYear, currMonth, currDay);

            datePickerDialogToDate.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePickerDialogToDate.show();
        }

        if (view == mBtn_submit) {
            // From date is checked first, so with neither date picked only the from-date message
            // appears.
            if (fromDate != 0) {
                if (toDate != 0) {
                    // The from-date number is appended straight after the base link, so that link
                    // must already end with its parameter name. The arranger code is the user name
                    // kept in GlobalStore.
                    String url = APILinks.GET_ARR_SAV_COLL_REPORT + fromDate + "&tdate=" + toDate + "&acode=" + GlobalStore.GlobalValue.getUserName();
                    getSavingsCollProcess(url);
                } else {
                    Toast.makeText(ArrangerSavingsCollReportActivity.this, "Select To Date", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(ArrangerSavingsCollReportActivity.this, "Select From Date", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void getSavingsCollProcess(String url) {
        // The list and both totals are reset before each request, and the shown rows, heading and
        // totals with them, so a second submit neither adds onto the previous one nor leaves it
        // shown when no rows come back.
        arrayList.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        mLl_headingRoot.setVisibility(View.GONE);
        mInt_approveAmt = 0;
        mInt_nonApproveAmt = 0;
        // The listener runs when the parsed array arrives; everything inside it happens after
        // getSavingsCollProcess has returned.
        new GetDataParserArray(this, url, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray mJsonArray) {
                try {
                    // A null array makes length() throw here, and the catch below swallows it, so
                    // nothing is shown and no message appears.
                    if (mJsonArray.length() > 0) {
                        mLl_headingRoot.setVisibility(View.VISIBLE);
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject Obj = mJsonArray.getJSONObject(i);
                            setGet = new ArrSavingsCollReportSetGet();
                            // The serial number is the 1-based position in the response, not a
                            // value from the server.
                            setGet.setSlNo(String.valueOf(i + 1));
                            setGet.setAccCode(Obj.getString("AccountCode"));
                            setGet.setCusName(Obj.getString("CustName"));
                            setGet.setTransNo(String.valueOf(Obj.getInt("TransactionNo")));
                            setGet.setTransDate(Obj.getString("TransactionDate"));
                            setGet.setDepositAmt(String.valueOf(Obj.getInt("DepositAmount")));
                            // Each deposit goes into exactly one total: deposits of 500 approved
                            // and 200 not approved give totals of 500 and 200.
                            if (Obj.getBoolean("IsApprove")) {
                                setGet.setIsApproved("Approved");
                                mInt_approveAmt = mInt_approveAmt + Obj.getInt("DepositAmount");
                            } else {
                                setGet.setIsApproved("Not Approved");
                                mInt_nonApproveAmt = mInt_nonApproveAmt + Obj.getInt("DepositAmount");
                            }
                            arrayList.add(setGet);
                        }
                        // A new adapter is built over the same list on each non-empty response,
                        // replacing the one notified in getSavingsCollProcess.
                        adapter = new AdapterArrSavingsCollReport(ArrangerSavingsCollReportActivity.this, arrayList);
                        mRv_collDetails.setAdapter(adapter);
                        mTv_approveAmt.setText(String.valueOf(mInt_approveAmt));
                        mTv_nonApproveAmt.setText(String.valueOf(mInt_nonApproveAmt));
                    } else {
                        Toast.makeText(ArrangerSavingsCollReportActivity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setUpToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbarTitle.setText("Savings Collection Report");
    }

    @Override
    public void onBackPressed() {
        // Back always opens ArrangerStatementActivity and closes this screen, whatever screen came
        // before. The toolbar home button below does the same.
        Intent intent = new Intent(ArrangerSavingsCollReportActivity.this, ArrangerStatementActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(ArrangerSavingsCollReportActivity.this, ArrangerStatementActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
