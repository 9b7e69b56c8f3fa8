/*
 * Wraps View.postOnAnimation, which needs API 16, behind a static helper.
 */
package com.example.myphotopicker.zoom;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16
{
	public static void postOnAnimation(View view, Runnable runnable)
	{
		view.postOnAnimation(runnable);
	}
}
