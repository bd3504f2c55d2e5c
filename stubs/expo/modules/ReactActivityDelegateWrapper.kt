// Stand-in for Expo's ReactActivityDelegateWrapper (expo-modules-core): hands the activity's calls
// on to the React Native delegate it wraps.
package expo.modules

import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate

class ReactActivityDelegateWrapper(
    activity: ReactActivity,
    isNewArchitectureEnabled: Boolean,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, null) {
    override fun onCreate(savedInstanceState: Bundle?) = delegate.onCreate(savedInstanceState)
}
