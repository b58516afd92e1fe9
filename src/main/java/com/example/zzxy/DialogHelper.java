package com.example.zzxy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogHelper {

	public static void Confirm(Context ctx, int titleId, int msgId, int okId,
			DialogInterface.OnClickListener okListener, int cancelId,
			DialogInterface.OnClickListener cancelListener) {
		Confirm(ctx, ctx.getText(titleId), ctx.getText(msgId), ctx.getText(okId), okListener,
				ctx.getText(cancelId), cancelListener);
	}

	public static void Confirm(Context ctx, CharSequence title, CharSequence msg, CharSequence ok,
			DialogInterface.OnClickListener okListener, CharSequence cancel,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(ctx).setTitle(title).setMessage(msg)
				.setPositiveButton(ok, okListener)
				.setNegativeButton(cancel, cancelListener).create().show();
	}
}
