/*
 * Declares a public Activity subclass with no members, so it behaves as a plain Activity.
 */
package com.dalleno.tatus.views.user;

import android.app.Activity;

public class LoginActivity extends Activity {
}
