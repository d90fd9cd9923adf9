/*
 * On creation, stores the application context in the static field mContext, where static members
 * can read it; root is not set here.
 */
package com.example.sharetesing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class ShareActivity extends ActionBarActivity {
	public static Activity root;
	public static Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
	}
}
