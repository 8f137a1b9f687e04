// The start: runs the app under Robolectric from its manifest's launcher activity, with the
// stand-in server (stubs/server) that the app's ServerConfig is pointed at, and plays the device:
// it reads commands from standard input, one a line (README lists them).
package com.obraria.host;

import android.content.Intent;
import android.net.Uri;

import com.obraria.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(Host.class);
        for (Failure f : r.getFailures()) System.err.println(f.getTrace());
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        StandInServer server = StandInServer.start(0);
        server.pointAppAt();
        Device device = new Device();
        File shots = new File("target/host");
        device.launch();
        System.out.println("ready: type a command (help lists them)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] p = line.split(" ", 3);
            String arg = p.length > 1 ? p[1] : "";
            String rest = p.length > 2 ? p[2] : "";
            try {
                switch (p[0]) {
                    case "show": System.out.print(device.show(shots)); break;
                    // substring(4) keeps everything after "tap ", so the target may contain
                    // spaces, unlike arg.
                    case "tap": device.tap(line.substring(4)); break;
                    case "longtap": device.longTap(line.substring(8)); break;
                    case "wheel": device.wheel(Integer.parseInt(arg), Integer.parseInt(rest)); break;
                    case "type": device.type(arg, rest); break;
                    case "pick": device.pick(arg, Integer.parseInt(rest)); break;
                    case "back": device.back(); break;
                    case "wait": device.settle((long) (Double.parseDouble(arg) * 1000)); break;
                    case "grant": device.grant(!"deny".equals(arg)); break;
                    case "result": {
                        Intent data = rest.isEmpty() ? null : new Intent().setData(Uri.parse(rest));
                        device.result(Integer.parseInt(arg), data);
                        break;
                    }
                    case "broadcast": {
                        Intent intent = new Intent(arg);
                        for (String kv : rest.isEmpty() ? new String[0] : rest.split(" ")) {
                            int eq = kv.indexOf('=');
                            intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
                        }
                        device.broadcast(intent);
                        break;
                    }
                    case "js": System.out.println("js returned: " + device.js(arg, rest)); break;
                    case "wechat": device.wechat(arg); break;
                    case "link": device.link(arg); break;
                    case "downloads": device.downloads(); break;
                    case "home": device.home(); break;
                    case "restart": device.restart(); break;
                    // A non-empty second field marks the file as video/mp4 of that many
                    // milliseconds; otherwise it is image/jpeg with length 0.
                    case "media": device.addMedia(new File(arg), rest.isEmpty() ? "image/jpeg" : "video/mp4", rest.isEmpty() ? 0 : Long.parseLong(rest)); break;
                    case "push": server.push(arg, rest); device.settle(); break;
                    case "drag": {
                        String[] f = rest.split(" ");
                        device.drag(arg, Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
                        break;
                    }
                    case "send": {
                        String[] f = rest.split(" ", 3);
                        System.out.println(server.sendAs(arg, f[0], f[1], f[2]) ? "sent" : "refused");
                        device.settle();
                        break;
                    }
                    case "quit": server.stop(); return;
                    default:
                        System.out.println("commands: show | tap <id or text> | longtap <id or text> | wheel <n> <value> | type <id> <text>"
                                + " | pick <list id> <position> | back | wait <seconds> | grant [deny] | result <code> [uri]"
                                + " | broadcast <action> [key=value...] | js <method> <json> | link <url> | wechat <code> | downloads | home | restart"
                                + " | push <webim id> <json> | drag <id> <x0> <y0> <x1> <y1> | send <from webim id> <toid> <toType> <text> | media <file> [video ms] | quit");
                }
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            System.out.println("ok");
        }
        server.stop();
    }
}
