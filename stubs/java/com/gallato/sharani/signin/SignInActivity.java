/*
 * Stand-in for the society's sign-in, which is not rebuilt here: the launcher takes a user name,
 * with no password and no server, keeps it in GlobalStore and opens the home screen.
 */
package com.gallato.sharani.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.gallato.sharani.MainActivity;
import com.gallato.sharani.R;
import com.gallato.sharani.store.GlobalStore;

/**
 * Builds its form in code rather than from a layout; a click trims the name, marks an empty one
 * with an error on the field, and otherwise starts the home screen and finishes this one.
 */
public class SignInActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final EditText userName = new EditText(this);
        userName.setHint("User Name");
        userName.setSingleLine();
        Button signIn = new Button(this);
        signIn.setText("Sign In");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(48, 48, 48, 48);
        root.addView(userName);
        root.addView(signIn);
        setContentView(root);

        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = userName.getText().toString().trim();
                if (name.isEmpty()) {
                    userName.setError("Enter User Name");
                    userName.requestFocus();
                    return;
                }
                GlobalStore.GlobalValue.setUserName(name);
                startActivity(new Intent(SignInActivity.this, MainActivity.class));
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }
}
