package zyxd.fish.live;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import com.tencent.imsdk.v2.V2TIMStandIn;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The start command (an example, not a test): runs the app on Robolectric from its launcher activity.
 * mvn -q test -Dtest=RunApp -Dsteps="tap:loginPhoneBt;type:uiFourInputNumber=13800000000;wait:500"
 * Steps, separated by ';': tap:ID-or-text, type:ID=text, code:ID=phone (types the SMS code the stand-in server
 * made for that phone), back, wait:ms, user:phone=name,sex (another user on the stand-in server, sex 0 female,
 * 1 male), msg:phone=text (that user sends the logged-in user a text through the IM stand-in). After each step it
 * prints the current activity with its visible texts and saves target/screens/stepN.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {
    @Test
    public void main() throws Exception {
        AppDriver d = new AppDriver();
        File dir = new File("target/screens");
        dir.mkdirs();
        d.launch();
        d.settle(1500);
        report(d, 0, "start", dir);
        String steps = System.getProperty("steps", "");
        int n = 0;
        Map<String, Long> users = new HashMap<>();
        for (String step : steps.split(";")) {
            if (step.isBlank()) continue;
            String[] p = step.trim().split(":", 2);
            switch (p[0]) {
                case "tap": d.tap(p[1]); break;
                case "type": d.type(p[1].split("=", 2)[0], p[1].split("=", 2)[1]); break;
                case "code": d.type(p[1].split("=", 2)[0], d.server.smsCode(p[1].split("=", 2)[1])); break;
                case "back": d.back(); break;
                case "wait": d.settle(Long.parseLong(p[1])); break;
                case "user": {
                    String[] u = p[1].split("[=,]");
                    long id = d.server.addUser(u[0], u[1], Integer.parseInt(u[2]), "");
                    V2TIMStandIn.setUserProfile(String.valueOf(id), u[1], "");
                    users.put(u[0], id);
                    break;
                }
                case "msg": V2TIMStandIn.deliverText(String.valueOf(users.get(p[1].split("=", 2)[0])), p[1].split("=", 2)[1]); break;
                default: throw new IllegalArgumentException("unknown step " + step);
            }
            d.settle(300);
            report(d, ++n, step, dir);
        }
    }

    private static void report(AppDriver d, int n, String step, File dir) throws Exception {
        File png = new File(dir, "step" + n + ".png");
        d.screenshot(png);
        System.out.println("RunApp step " + n + " (" + step + "): " + d.describe() + " -> " + png.getPath());
    }
}
