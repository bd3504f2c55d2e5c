// Stand-in for React Native's defaults package: the delegate and the New Architecture flag that
// the app's MainApplication would load. No JS runs, so the delegate loads as ReactActivityDelegate.
package com.facebook.react.defaults

import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

open class DefaultReactActivityDelegate(
    activity: ReactActivity,
    mainComponentName: String?,
    fabricEnabled: Boolean = false,
) : ReactActivityDelegate(activity, mainComponentName)

object DefaultNewArchitectureEntryPoint {
    val fabricEnabled = false
}
