/* Stand-in for com.zhy:autolayout's AutoLayoutActivity (not served): the app's base activity class, an
 * AppCompatActivity. Layouts that need scaling use the Auto*Layout views directly. */
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
