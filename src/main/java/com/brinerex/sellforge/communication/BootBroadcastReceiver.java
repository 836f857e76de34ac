/*
 * Passes every broadcast it receives straight to AppUtils.handleBoot with the receiving context,
 * without reading anything from the intent.
 */
package com.brinerex.sellforge.communication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brinerex.sellforge.utils.AppUtils;

public class BootBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        AppUtils.handleBoot( context );
    }
}
