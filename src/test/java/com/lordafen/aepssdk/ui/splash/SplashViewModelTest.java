/*
 * Checks SplashViewModel.getSetting against SettingsServer, which runs on a free port for the
 * whole class. Each test points NetworkModule at the server, sets the SDK configuration to a
 * retailer token, then waits for the posted SettingResponse. A known token yields status true and
 * the retailer's data, an unknown one status false, a message and no data; either way the loading
 * state ends at DISMISS.
 */
package com.lordafen.aepssdk.ui.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.lordafen.aepssdk.data.SettingResponse;
import com.sun.net.httpserver.HttpServer;

import core.AepsConfiguration;
import core.RetailerDetail;
import core.SdkHolder;
import network.NetworkModule;
import state.LoadingState;
import stubs.aeps.SettingsServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashViewModelTest {

    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server pick a free port, read back through getAddress when the base URL
        // is built.
        server = SettingsServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /** Loads the settings for the retailer with this token; returns once the server's answer is posted (10 s at most). */
    private SplashViewModel loadSettings(String apiToken) throws InterruptedException {
        // Set on every call, because NetworkModule and the SDK holder are shared objects used by
        // both tests.
        NetworkModule.INSTANCE.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        SdkHolder.Companion.getInstance().setConfiguration(new AepsConfiguration(new RetailerDetail(apiToken)));
        SplashViewModel viewModel = new SplashViewModel(RuntimeEnvironment.getApplication());

        viewModel.getSetting();
        // LOADING holds right after the call, before the main looper has run anything the request
        // posts.
        assertEquals(LoadingState.LOADING, viewModel.tranNetworkLoadingStateLiveData().getValue());

        // Polls every 20 ms, idling the main looper so the response posted from the request's
        // thread reaches the LiveData; after 10 s it returns anyway with the value still null.
        long deadline = System.currentTimeMillis() + 10_000;
        while (viewModel.settingLiveData().getValue() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return viewModel;
    }

    @Test
    public void knownTokenLoadsTheRetailersSettings() throws Exception {
        SplashViewModel viewModel = loadSettings(SettingsServer.KNOWN_TOKEN);

        SettingResponse setting = viewModel.settingLiveData().getValue();
        assertEquals(LoadingState.DISMISS, viewModel.tranNetworkLoadingStateLiveData().getValue());
        assertTrue(setting.getStatus());
        assertEquals("1001", setting.getData().get("retailerId"));
    }

    @Test
    public void unknownTokenIsRefusedInTheResponse() throws Exception {
        SplashViewModel viewModel = loadSettings("unknown-token");

        SettingResponse setting = viewModel.settingLiveData().getValue();
        assertEquals(LoadingState.DISMISS, viewModel.tranNetworkLoadingStateLiveData().getValue());
        assertFalse(setting.getStatus());
        assertEquals("Invalid API token", setting.getMessage());
        assertNull(setting.getData());
    }
}
