/*
 * Lists today's collections for the logged-in arranger, for one type chosen in a spinner: loan or
 * renewal. Choosing a type calls getCollectionList, which empties the shared list and requests
 * that type through GetDataParserArray. In the callback, each JSON object is mapped to a
 * CurrentDayCollectionSetGet using field names that differ by type; the matching heading is shown
 * and the adapter is notified. The list and adapter are created in onCreate before the spinner
 * listener is set, and a request needs both to exist. Back and the toolbar home button both return
 * to ArrangerStatementActivity.
 */
package com.gallato.sharani.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallato.sharani.R;
import com.gallato.sharani.adapters.AdapterCurrentDayCollection;
import com.gallato.sharani.model.CurrentDayCollectionSetGet;
import com.gallato.sharani.others.APILinks;
import com.gallato.sharani.parsers.GetDataParserArray;
import com.gallato.sharani.store.GlobalStore;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CurrentDayCollectionActivity extends AppCompatActivity implements View.OnClickListener {

    //variables
    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private LinearLayout mLl_renewalHeading, mLl_loanHeading;
    private RecyclerView mRv_currentDayCollection;
    /**
     * Created once in setAdapter and afterwards only cleared and refilled, since the adapter keeps
     * this same reference.
     */
    private ArrayList<CurrentDayCollectionSetGet> arrayList;
    private CurrentDayCollectionSetGet currentDayCollectionSetGet;
    private AdapterCurrentDayCollection adapterCurrentDayCollection;
    private Spinner mSp_type;
    private String tempType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_day_collection);
        setViewReferences();
        bindEventHandlers();
        setupToolbar();
        // Layout manager and adapter are set before the spinner listener below, because any
        // selection calls getCollectionList, which uses the list and the adapter.
        setLayoutManager();
        setAdapter();

        final ArrayList typeArray = new ArrayList();
        // Position 0 is a prompt, not a type. The spinner's own first selection lands on it, and
        // the listener sends no request for it.
        typeArray.add("Select type");
        typeArray.add("loan");
        typeArray.add("renewal");

        ArrayAdapter arrayAdapter_typeList = new ArrayAdapter(this, android.R.layout.simple_expandable_list_item_1, typeArray);
        mSp_type.setAdapter(arrayAdapter_typeList);

        mSp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only positions 1 and 2 request data. The chosen text serves both as the type
                // parameter in the URL and as the key that picks the parsing branch in the
                // callback, so it must match the strings checked there.
                if (i > 0) {
                    tempType = (String) typeArray.get(i);
                    // Type is passed as its own argument and captured by the callback, so parsing
                    // follows the type this request was made for.
                    getCollectionList(APILinks.GET_CURRENT_DAY_COLLECTION + "arrangerCode=" + GlobalStore.GlobalValue.getUserName() + "&type=" + typeArray.get(i), (String) typeArray.get(i));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void setAdapter() {
        arrayList = new ArrayList<>();
        adapterCurrentDayCollection = new AdapterCurrentDayCollection(this, arrayList);
        mRv_currentDayCollection.setAdapter(adapterCurrentDayCollection);
    }

    private void setLayoutManager() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRv_currentDayCollection.setLayoutManager(mLayoutManager);
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mLl_loanHeading = findViewById(R.id.ll_activity_current_day_collection_loan);
        // The renewal heading uses the policy layout id; renewal rows carry PolicyCode values.
        mLl_renewalHeading = findViewById(R.id.ll_activity_current_day_collection_policy);
        mRv_currentDayCollection = findViewById(R.id.rv_activity_current_day_collection);
        mSp_type = findViewById(R.id.sp_activity_current_day_collection);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            mTv_toolbarTitle.setText("Today collection");
        }
    }

    private void bindEventHandlers() {

    }

    private void getCollectionList(String url, final String type) {
        // The list is emptied and refilled in place, never replaced, because the adapter from
        // setAdapter was built over this instance. Each change is passed on to it, so no row of the
        // previous type stays shown.
        arrayList.clear();
        adapterCurrentDayCollection.notifyDataSetChanged();
        new GetDataParserArray(this, url, true, new GetDataParserArray.OnGetResponseListener() {
            @Override
            public void onGetResponse(JSONArray mJsonArray) {

                // A non-empty array shows the list again, in case an earlier empty result hid it.
                if (mJsonArray != null) {
                    if (mJsonArray.length() > 0) {
                        mRv_currentDayCollection.setVisibility(View.VISIBLE);
                        // Renewal rows read PolicyCode, InstNo and Amount. Loan rows below read
                        // LoanCode, EMINo and ActualEMIAmount. Both read isApprove into the
                        // status, and only the heading for the chosen type is visible.
                        if (type.equals("renewal")) {
                            mLl_renewalHeading.setVisibility(View.VISIBLE);
                            mLl_loanHeading.setVisibility(View.GONE);

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                // Try sits inside the loop, so an object with a missing or wrongly
                                // typed field is skipped and the rest still load. If the second of
                                // three objects fails, two rows show.
                                try {
                                    JSONObject mJsonObj = mJsonArray.getJSONObject(i);
                                    currentDayCollectionSetGet = new CurrentDayCollectionSetGet();
                                    currentDayCollectionSetGet.setCode(mJsonObj.getString("PolicyCode"));
                                    currentDayCollectionSetGet.setInstNo(mJsonObj.getInt("InstNo"));
                                    currentDayCollectionSetGet.setAmount(mJsonObj.getDouble("Amount"));
                                    currentDayCollectionSetGet.setStatus(mJsonObj.getBoolean("isApprove"));

                                    arrayList.add(currentDayCollectionSetGet);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (type.equals("loan")) {
                            mLl_loanHeading.setVisibility(View.VISIBLE);
                            mLl_renewalHeading.setVisibility(View.GONE);

                            for (int i = 0; i < mJsonArray.length(); i++) {
                                try {
                                    JSONObject mJsonObj = mJsonArray.getJSONObject(i);
                                    currentDayCollectionSetGet = new CurrentDayCollectionSetGet();
                                    currentDayCollectionSetGet.setCode(mJsonObj.getString("LoanCode"));
                                    currentDayCollectionSetGet.setInstNo(mJsonObj.getInt("EMINo"));
                                    currentDayCollectionSetGet.setAmount(mJsonObj.getDouble("ActualEMIAmount"));
                                    currentDayCollectionSetGet.setStatus(mJsonObj.getBoolean("isApprove"));

                                    arrayList.add(currentDayCollectionSetGet);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // One notify after the loop covers every row added, whichever branch ran.
                        adapterCurrentDayCollection.notifyDataSetChanged();
                    } else {
                        // An empty result hides both headings and the list itself, so no stale
                        // heading stays above an empty area.
                        mLl_loanHeading.setVisibility(View.GONE);
                        mLl_renewalHeading.setVisibility(View.GONE);
                        mRv_currentDayCollection.setVisibility(View.GONE);
                        Toast.makeText(CurrentDayCollectionActivity.this, "No collection found for today", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A null array is treated as a failed request: the list stays empty and the
                    // headings keep their current state.
                    Toast.makeText(CurrentDayCollectionActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home, like back below, opens ArrangerStatementActivity and finishes this screen
                // rather than returning through the back stack.
                Intent intent = new Intent(CurrentDayCollectionActivity.this, ArrangerStatementActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(CurrentDayCollectionActivity.this, ArrangerStatementActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View view) {

    }
}
