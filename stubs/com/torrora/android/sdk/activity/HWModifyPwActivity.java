/*
 * Stand-in for the account SDK's change-password screen, which its server backs; plain here.
 */
package com.torrora.android.sdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torrora.android.sdk.R;

public class HWModifyPwActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setText(R.string.hw_accountCenter_changePassword);
        setContentView(title);
    }
}
