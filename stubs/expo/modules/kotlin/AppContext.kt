// Stand-in for Expo's AppContext (expo-modules-core): what a module reaches of the React app.
package expo.modules.kotlin

import android.content.Context

class AppContext(val reactContext: Context?)
