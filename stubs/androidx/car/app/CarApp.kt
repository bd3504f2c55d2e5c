// Stand-in for the Car App Library (androidx.car.app), with the Android Auto host's side of it:
// no registry reached here serves the library. Only the members this project calls, and what a
// host reads back.
package androidx.car.app

import android.app.Service
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import android.widget.Toast
import androidx.car.app.constraints.ConstraintManager
import androidx.car.app.model.Template
import androidx.car.app.validation.HostValidator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** The car's context: a ContextWrapper on the car app service, holding the host's car services. */
class CarContext internal constructor(base: Context) : ContextWrapper(base) {
    private val screenManager = ScreenManager()
    private val constraintManager = ConstraintManager()

    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getCarService(serviceClass: Class<T>): T = when (serviceClass) {
        ScreenManager::class.java -> screenManager
        ConstraintManager::class.java -> constraintManager
        else -> throw IllegalArgumentException(serviceClass.name)
    } as T

    /** Hands the intent to an activity that resolves it; throws when none does. */
    fun startCarApp(intent: Intent) {
        packageManager.resolveActivity(intent, 0) ?: throw ActivityNotFoundException(intent.toString())
        startActivity(Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        const val ACTION_NAVIGATE = "androidx.car.app.action.NAVIGATE"
    }
}

/** A toast on the car's screen, shown here as an android.widget.Toast. */
class CarToast private constructor(
    private val carContext: CarContext,
    private val text: CharSequence,
    private val duration: Int,
) {
    fun show() = Toast.makeText(carContext, text, duration).show()

    companion object {
        const val LENGTH_SHORT = Toast.LENGTH_SHORT
        const val LENGTH_LONG = Toast.LENGTH_LONG

        fun makeText(carContext: CarContext, text: CharSequence, duration: Int) =
            CarToast(carContext, text, duration)
    }
}

abstract class Screen protected constructor(val carContext: CarContext) : LifecycleOwner {
    final override val lifecycle = ScreenLifecycle(this)

    val screenManager get() = carContext.getCarService(ScreenManager::class.java)

    /** Asks the host to draw again; this host reads [onGetTemplate] each time it draws. */
    fun invalidate() {}

    abstract fun onGetTemplate(): Template
}

/** A screen's lifecycle, moved by [ScreenManager] (LifecycleRegistry lies in an AAR). */
class ScreenLifecycle internal constructor(private val owner: LifecycleOwner) : Lifecycle() {
    private val observers = mutableListOf<LifecycleObserver>()

    override var currentState = State.INITIALIZED
        private set

    override fun addObserver(observer: LifecycleObserver) {
        observers += observer
    }

    override fun removeObserver(observer: LifecycleObserver) {
        observers -= observer
    }

    internal fun move(event: Event) {
        currentState = event.targetState
        for (observer in observers.filterIsInstance<DefaultLifecycleObserver>()) when (event) {
            Event.ON_CREATE -> observer.onCreate(owner)
            Event.ON_START -> observer.onStart(owner)
            Event.ON_STOP -> observer.onStop(owner)
            Event.ON_DESTROY -> observer.onDestroy(owner)
            else -> Unit
        }
    }
}

/** The stack of screens; the top one is started and is the one the host draws. */
class ScreenManager internal constructor() {
    private val stack = ArrayDeque<Screen>()

    val top get() = stack.last()

    fun push(screen: Screen) {
        stack.lastOrNull()?.lifecycle?.move(Lifecycle.Event.ON_STOP)
        stack.addLast(screen)
        screen.lifecycle.move(Lifecycle.Event.ON_CREATE)
        screen.lifecycle.move(Lifecycle.Event.ON_START)
    }

    /** Removes the top screen, unless it is the only one, and starts the one below it. */
    fun pop() {
        if (stack.size < 2) return
        stack.removeLast().lifecycle.run {
            move(Lifecycle.Event.ON_STOP)
            move(Lifecycle.Event.ON_DESTROY)
        }
        top.lifecycle.move(Lifecycle.Event.ON_START)
    }
}

abstract class Session {
    lateinit var carContext: CarContext
        internal set

    abstract fun onCreateScreen(intent: Intent): Screen
}

/**
 * The service Android Auto binds. Binding plays the host's side: it creates the session, gives it
 * a CarContext on this service and pushes its first screen.
 */
abstract class CarAppService : Service() {
    /** The session of the last bind, where the host reads it. */
    var currentSession: Session? = null
        private set

    /** The stand-in host is the only host, so it does not ask the validator. */
    abstract fun createHostValidator(): HostValidator

    abstract fun onCreateSession(): Session

    final override fun onBind(intent: Intent): IBinder {
        val session = onCreateSession()
        session.carContext = CarContext(this)
        currentSession = session
        session.carContext.getCarService(ScreenManager::class.java).push(session.onCreateScreen(intent))
        return Binder()
    }
}
