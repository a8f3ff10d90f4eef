package stubs;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Starts all stand-in servers of this package on loopback, for running the program beside them:
 * CCM 18081, PAMS 18082, interface servers and UAS 18083, SMCS platform 18084, cross-network peer 18085.
 * Settings are system properties, each also given as an argument {@code name=value} (the "stubs."
 * prefix and leading dashes may be left out, e.g. {@code ccm.port=19081}):
 * stubs.ccm.port, stubs.pams.port, stubs.interface.port, stubs.smcs.port, stubs.peer.port,
 * stubs.data (data dir, default stubs/data), stubs.smcs.received (default target/smcs-received),
 * stubs.interfaceServer (base URL written into CCM's interface URLs, default
 * http://127.0.0.1:&lt;interface port&gt;).
 */
public final class StubServers {

    private StubServers() {
    }

    public static void main(String[] args) {
        for (String arg : args) {
            String setting = arg.replaceFirst("^-+", "");
            int eq = setting.indexOf('=');
            if (eq > 0) {
                String name = setting.substring(0, eq);
                System.setProperty(name.startsWith("stubs.") ? name : "stubs." + name, setting.substring(eq + 1));
            }
        }
        Path data = Paths.get(System.getProperty("stubs.data", "stubs/data"));
        int interfacePort = Integer.getInteger("stubs.interface.port", 18083);
        InterfaceStub.start(interfacePort, data);
        CcmStub.start(Integer.getInteger("stubs.ccm.port", 18081), data,
                System.getProperty("stubs.interfaceServer", "http://127.0.0.1:" + interfacePort));
        PamsStub.start(Integer.getInteger("stubs.pams.port", 18082), data);
        SmcsStub.start(Integer.getInteger("stubs.smcs.port", 18084),
                Paths.get(System.getProperty("stubs.smcs.received", "target/smcs-received")));
        PeerStub.start(Integer.getInteger("stubs.peer.port", 18085), data);
    }
}
