/* Stand-in for the callback types of InitializerImpl in a phone maker's CameraX extensions library (androidx.camera.extensions.impl, 1.x). */
package androidx.camera.extensions.impl;

/**
 * A phone's camera extensions (HDR, night, bokeh) come from its maker's library, which the device
 * provides under this package when it has one; this build's device has none. CameraX's
 * ExtensionsManager (camera-extensions 1.5.3) finds that out and reports no extension, but it
 * names these two callback types, which the JVM's verifier (unlike Android's runtime) must load
 * before ExtensionsManager can run at all. Only they are here: the library's classes that would
 * make extensions available (ExtensionVersionImpl and the extenders) stay absent.
 */
public final class InitializerImpl {

    private InitializerImpl() {
    }

    public interface OnExtensionsInitializedCallback {
        void onSuccess();

        void onFailure(int error);
    }

    public interface OnExtensionsDeinitializedCallback {
        void onSuccess();

        void onFailure(int error);
    }
}
