/*
 * Writes debug and error logs only when the string resource game_log equals "0", reading it on
 * each call and prefixing every tag with "GAME:".
 */
package com.lantania.soulawakening.tools;

import android.content.Context;
import android.util.Log;

import com.cat.gp.R;

public class LogTool {
    private final Context context;

    public LogTool(Context context) {
        this.context = context;
    }

    public void d(String tag, String message) {
        String log = context.getString(R.string.game_log);
        if (log.equals("0"))
            Log.d("GAME:" + tag, "-------------->" + message);
    }

    public void e(String tag, String message) {
        String log = context.getString(R.string.game_log);
        if (log.equals("0"))
            Log.e("GAME:" + tag, "-------------->" + message);
    }
}
