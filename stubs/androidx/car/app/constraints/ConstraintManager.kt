// Stand-in for the Car App Library's ConstraintManager: the host's content limits.
package androidx.car.app.constraints

class ConstraintManager internal constructor() {
    /** How many rows the host lets a list show; the host sets it. */
    var listLimit = 6

    fun getContentLimit(contentLimitType: Int) = listLimit

    companion object {
        const val CONTENT_LIMIT_TYPE_LIST = 0
    }
}
