package com.gallato.sharani;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.gallato.sharani.activities.AgentPassbookPhotoActivity;
import com.gallato.sharani.activities.ArrangerStatementActivity;

/**
 * Home screen after sign-in. It leads to the passbook photo screen and to the arranger's menu,
 * which both come back here.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Toolbar mToolbar;
    private TextView mTv_toolbarTitle;
    private Button mBtn_passbookPhoto, mBtn_arrangerStatement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setViewReferences();
        bindEventHandlers();
        setupToolbar();
    }

    private void setViewReferences() {
        mToolbar = findViewById(R.id.custom_toolbar);
        mTv_toolbarTitle = findViewById(R.id.toolbar_title);
        mBtn_passbookPhoto = findViewById(R.id.btn_activity_main_passbook_photo);
        mBtn_arrangerStatement = findViewById(R.id.btn_activity_main_arranger_statement);
    }

    private void bindEventHandlers() {
        mBtn_passbookPhoto.setOnClickListener(this);
        mBtn_arrangerStatement.setOnClickListener(this);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        mTv_toolbarTitle.setText("Home");
    }

    @Override
    public void onClick(View view) {
        // Like the other screens, the next one is started afresh and this one finished; both
        // come back here with a new home screen.
        Intent intent = new Intent(MainActivity.this, view == mBtn_passbookPhoto ? AgentPassbookPhotoActivity.class : ArrangerStatementActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
