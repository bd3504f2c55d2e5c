package expo.modules.quryoauto;

public final class R {
    private R() {
    }
}
