package com.cat.util.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the game's activities.
 */
public class GameActivity extends AppCompatActivity {
}
