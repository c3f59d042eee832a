/*
 * On a system locale change, starts LeadActivity in a new task and then kills the current process,
 * so the app's screens come back up in a new process under the new language.
 */
package com.talrator.teleprompter2.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Process
import com.talrator.teleprompter2.ui.lead.LeadActivity

class LanguageChangeReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent) {
        if (intent.action == Intent.ACTION_LOCALE_CHANGED) {
            val i = Intent(context, LeadActivity::class.java)
            // NEW_TASK is needed because the start comes from a receiver's context rather than
            // from an activity.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(i)
            // Killed only once the start has been handed to the system.
            Process.killProcess(Process.myPid())
        }
    }
}
