/*
 * Subclasses FBaseActivity with every hook left empty, so it sets no content view and ignores
 * theme changes; any behavior it has comes from the base class alone.
 */
package com.dalleno.tatus.views.user;

import android.os.Bundle;

import com.dalleno.tatus.components.FBaseActivity;

public class RegisterActivity extends FBaseActivity {

	@Override
	protected void initContentView(Bundle savedInstanceState) {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void initElements() {
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initInterface() {
	}

	@Override
	protected void onThemeChange(boolean isDark) {

	}
}
