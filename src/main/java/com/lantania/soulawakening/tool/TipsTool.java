/*
 * Shows a blocking no-network dialog, and each press of its button checks the connection again
 * through Net, starting the game module once Wi‑Fi or cellular is found.
 */
package com.lantania.soulawakening.tool;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.cat.gp.R;
import com.lantania.soulawakening.modules.GameModule;
import com.lantania.soulawakening.net.Net;

public class TipsTool {

    public void gameNotNet(Activity activity, Net net, GameModule module) {
        String title = activity.getString(R.string.game_tip_net_title);
        String message = activity.getString(R.string.game_tip_net_message);
        String positive = activity.getString(R.string.game_tip_net_positive);
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, (dialog, which) -> {
                    // Codes 0 and 1 both mean connected. Code 2 opens this same dialog again, and
                    // because setCancelable(false) also blocks the back key, the user cannot leave
                    // it until a connection exists.
                    switch (net.net()) {
                        case 0:
                        case 1:
                            module.init();
                            break;
                        case 2:
                            gameNotNet(activity, net, module);
                            break;
                    }
                }).show();
    }

}
