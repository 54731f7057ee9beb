/*
 * Test helper for the backend stand-in (BackendStub): a JUnit 4 rule that starts it on a free port
 * of 127.0.0.1 with a test's data folder, points the app at it through the system property
 * ideal.server, and stops it and clears the property after the test, when it also unhooks the
 * app's listeners from the IM SDK stand-in and removes the test's windows.
 */
package stubs.backend;

import java.io.File;
import java.net.URL;

import org.junit.rules.ExternalResource;

import android.view.WindowManagerGlobal;

import com.yuntongxun.ecsdk.ECDevice;

public class BackendRule extends ExternalResource {
    private final String dataFolder;
    private BackendStub stub;

    /** @param dataFolder a folder on the test class path (under src/test/resources), or null */
    public BackendRule(String dataFolder) {
        this.dataFolder = dataFolder;
    }

    public BackendRule() {
        this(null);
    }

    @Override
    protected void before() throws Throwable {
        File dir = null;
        if (dataFolder != null) {
            URL url = getClass().getClassLoader().getResource(dataFolder);
            if (url == null) {
                throw new IllegalArgumentException("no test resource folder " + dataFolder);
            }
            dir = new File(url.toURI());
        }
        stub = new BackendStub(dir).start();
        System.setProperty("ideal.server", stub.url());
    }

    @Override
    protected void after() {
        // The IM SDK stand-in's work still under way (a login waiting on this server) tells the
        // test's listeners nothing more; it would reach them in the next test.
        ECDevice.setOnDeviceConnectListener(null);
        ECDevice.setOnChatReceiveListener(null);
        System.clearProperty("ideal.server");
        try {
            stub.stop();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // The test's windows go, as a destroyed activity's do: work that the test started and
        // that ends after it (a send's answer, a loaded picture) may still lay out one of their
        // views, and Robolectric would draw that window while it sets up the next test.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    public BackendStub stub() {
        return stub;
    }
}
