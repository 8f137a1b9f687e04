package com.obraria.android;

import com.obraria.host.Device;
import com.obraria.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

/** Runs the app on the device stand-in against an in-process stand-in server. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
    protected StandInServer server;
    protected Device device;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        server.pointAppAt();
        device = new Device();
    }

    @After
    public void stopServer() {
        server.stop();
    }
}
