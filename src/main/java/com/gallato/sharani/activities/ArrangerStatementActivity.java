/*
 * A menu screen with a toolbar titled "Arranger Statement", an up arrow and two buttons. onCreate
 * inflates the layout, looks up the views, registers this class as their click listener and sets
 * up the toolbar. Both buttons, the back key and the up arrow all go through open, so this screen
 * is always finished as the next one starts and never stays underneath it.
 */
package com.gallato.sharani.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gallato.sharani.MainActivity;
import com.gallato.sharani.R;

/**
 * The arranger's menu: the savings collection report and today's collection, which both come
 * back here. Back and up go to the home screen.
 */
public class ArrangerStatementActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private Button mBtn_savingsCollReport, mBtn_currentDayCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arranger_statement);
        // The lookups must come after setContentView, because findViewById searches the inflated
        // layout. bindEventHandlers and setupToolbar use the fields filled here, so swapping these
        // calls would hit null fields.
        setViewReferences();
        bindEventHandlers();
        setupToolbar();
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mBtn_savingsCollReport = findViewById(R.id.btn_activity_arranger_statement_savings_coll_report);
        mBtn_currentDayCollection = findViewById(R.id.btn_activity_arranger_statement_current_day_collection);
    }

    private void bindEventHandlers() {
        mBtn_savingsCollReport.setOnClickListener(this);
        mBtn_currentDayCollection.setOnClickListener(this);
    }

    private void setupToolbar() {
        // Installing the toolbar must come before getSupportActionBar, which otherwise has no bar
        // to return.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; a tap on it arrives in onOptionsItemSelected with the id
            // android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // The bar's own title is hidden because the title is shown in the layout's TextView
            // instead.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText("Arranger Statement");
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons have this listener, so any view other than the report button must
        // be the today's-collection button.
        open(view == mBtn_savingsCollReport ? ArrangerSavingsCollReportActivity.class : CurrentDayCollectionActivity.class);
    }

    /** Starts the screen afresh and finishes this one, with the fade the other screens use. */
    private void open(Class<?> screen) {
        startActivity(new Intent(ArrangerStatementActivity.this, screen));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back does not reveal a screen below. Home was finished when this screen opened, so a new
        // home screen is started.
        open(MainActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            open(MainActivity.class);
            return true;
        }
        // Items other than the up arrow go to the superclass.
        return super.onOptionsItemSelected(item);
    }
}
