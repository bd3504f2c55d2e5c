// Stand-in for the Car App Library's HostValidator: which hosts may bind the car app service.
package androidx.car.app.validation

class HostValidator private constructor() {
    companion object {
        @JvmField
        val ALLOW_ALL_HOSTS_VALIDATOR = HostValidator()
    }
}
