package com.valnoria.motoroto.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen that LoginActivity opens, with the userId and userType extras, when the password
 * must be changed. The code names no password service, so it holds nothing more yet.
 */
public class ChangePasswordActivity extends AppCompatActivity {
}
