package phone;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The start: the replacement backend, then the app from its launcher activity on the phone stand-in.
 * It prints the screen in front and its texts after each step, and saves a screenshot of it under
 * target/screens/. Steps are read from standard input, one a line:
 * click ID | tap TEXT | type ID TEXT | slide ID FRACTION | row LIST POS [CHILD] | longrow LIST POS [CHILD] |
 * swipe LIST POS DX | press X Y | hold X Y | wheel N VALUE | pull ID | back | launch | offline on|off | wait MS |
 * pick FILE | cancel | show | quit   (ids by their names in R.id, e.g. "click tv_login"; X Y in pixels of the screenshots, for views with
 * neither id nor text)
 */
@RunWith(PhoneRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Phone phone = new Phone();
    private int step;

    @Test
    public void run() throws Exception {
        System.out.println("backend: " + System.getProperty("school.server"));
        phone.launch();
        show();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("quit")) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(line.split("\\s+", 3));
            } catch (RuntimeException | AssertionError e) {
                System.out.println("!! " + e.getMessage());
            }
            show();
        }
    }

    private void act(String[] w) throws ReflectiveOperationException {
        switch (w[0]) {
            case "click":
                phone.click(id(w[1]));
                break;
            case "tap":
                phone.tap(w.length > 2 ? w[1] + " " + w[2] : w[1]);
                break;
            case "type":
                phone.type(id(w[1]), w.length > 2 ? w[2] : "");
                break;
            case "slide":
                phone.slide(id(w[1]), Float.parseFloat(w[2]));
                break;
            case "row":
            case "longrow":
                String[] r = (w[1] + " " + (w.length > 2 ? w[2] : "")).trim().split("\\s+");
                int child = r.length > 2 ? id(r[2]) : 0;
                if (w[0].equals("row")) {
                    phone.clickRow(id(r[0]), Integer.parseInt(r[1]), child);
                } else {
                    phone.longClickRow(id(r[0]), Integer.parseInt(r[1]), child);
                }
                break;
            case "swipe":
                String[] sw = w[2].split("\\s+");
                phone.swipeRow(id(w[1]), Integer.parseInt(sw[0]), Integer.parseInt(sw[1]));
                break;
            case "press":
            case "hold":
                String[] xy = w[2].split("\\s+");
                View v = at(phone.front().getWindow().getDecorView(), Integer.parseInt(w[1]), Integer.parseInt(xy[0]), w[0].equals("hold"));
                if (v == null) {
                    throw new IllegalArgumentException("nothing to " + w[0] + " at " + w[1] + " " + xy[0]);
                }
                // performLongClick and performClick call the view's click handling directly. A
                // real finger on Android instead sends touch events through dispatchTouchEvent. So
                // a view that reacts only to raw touch events, and not to clicks, does nothing on
                // press or hold.
                if (w[0].equals("hold")) {
                    v.performLongClick();
                } else {
                    v.performClick();
                }
                phone.settle();
                break;
            case "wheel":
                phone.wheel(Integer.parseInt(w[1]), w[2]);
                break;
            case "pull":
                phone.pull(id(w[1]));
                break;
            case "back":
                phone.back();
                break;
            case "launch":
                phone.launch();
                break;
            case "offline":
                phone.offline(!w[1].equals("off"));
                break;
            case "wait":
                phone.later(Long.parseLong(w[1]));
                break;
            case "pick":
                phone.answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(w[1]).getAbsoluteFile())));
                break;
            case "cancel":
                phone.answer(Activity.RESULT_CANCELED, null);
                break;
            case "show":
                break;
            default:
                System.out.println("?? " + w[0]);
        }
    }

    /** The innermost view shown at the point (screen pixels) that takes a click, or a long click. */
    private static View at(View v, int x, int y, boolean longClick) {
        int[] p = new int[2];
        v.getLocationOnScreen(p);
        if (!v.isShown() || x < p[0] || y < p[1] || x >= p[0] + v.getWidth() || y >= p[1] + v.getHeight()) {
            return null;
        }
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View found = at(((ViewGroup) v).getChildAt(i), x, y, longClick);
            if (found != null) {
                return found;
            }
        }
        return (longClick ? v.isLongClickable() : v.isClickable()) ? v : null;
    }

    private static int id(String name) {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    private void show() throws Exception {
        Activity front = phone.front();
        System.out.println("== " + (front == null ? "(no screen)" : front.getClass().getSimpleName())
                + (phone.dialog() != null ? " + dialog" : ""));
        String toast = phone.toast();
        if (toast != null) {
            System.out.println("   toast: " + toast);
        }
        Intent outside = phone.external();
        if (outside != null && Intent.ACTION_CHOOSER.equals(outside.getAction())) {
            outside = outside.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        if (outside != null) {
            System.out.println("   outside: " + outside + (outside.getData() != null ? " " + outside.getData() : ""));
        }
        System.out.println("   " + String.join(" | ", phone.texts()));
        if (front != null) {
            File shot = new File("target/screens/" + String.format("%02d", step++) + "-" + front.getClass().getSimpleName() + ".png");
            phone.screenshot(shot);
            System.out.println("   screenshot: " + shot);
        }
    }
}
