/*
 * Declares an empty package-private class with no members or behavior.
 */
package com.dalleno.tatus.views.user;

class ChangePwdActivity {
}
