/*
 * Stand-in for the account SDK's base activity.
 */
package com.torrora.android.sdk.base;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
