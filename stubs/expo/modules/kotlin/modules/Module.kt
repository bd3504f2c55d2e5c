// Stand-in for Expo's module API (expo-modules-core): a module's definition keeps its functions by
// name, so that a caller can call them with a list of arguments, as the JS does.
package expo.modules.kotlin.modules

import expo.modules.kotlin.AppContext

abstract class Module {
    lateinit var appContext: AppContext

    abstract fun definition(): ModuleDefinition
}

class ModuleDefinition(body: ModuleDefinition.() -> Unit) {
    var name: String? = null
        private set
    val functions = mutableMapOf<String, (List<Any?>) -> Any?>()

    init {
        body()
    }

    fun Name(name: String) {
        this.name = name
    }

    fun Function(name: String, body: () -> Any?) {
        functions[name] = { body() }
    }

    @Suppress("UNCHECKED_CAST")
    fun <A, B, C> Function(name: String, body: (A, B, C) -> Any?) {
        functions[name] = { args -> body(args[0] as A, args[1] as B, args[2] as C) }
    }
}
