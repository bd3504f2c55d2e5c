// Stand-in for React Native's ReactActivityDelegate. No JS runs: onCreate loads the main component
// into a plain view that shows its name.
package com.facebook.react

import android.app.Activity
import android.os.Bundle
import android.widget.TextView

open class ReactActivityDelegate(private val activity: Activity?, private val mainComponentName: String?) {
    open fun onCreate(savedInstanceState: Bundle?) {
        activity!!.setContentView(TextView(activity).apply { text = mainComponentName })
    }
}
