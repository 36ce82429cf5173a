package demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvarel.open.averse.dialog.PrivacyDialog;
import com.quaveza.gcenter.sdk.GCenterSDKTest;
import com.quaveza.gcenter.sdk.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** The start as a home screen makes it, waits on the main looper, the screen as text and as PNG. */
final class Screens {

    private Screens() {
    }

    /** The privacy question, if still open, is refused, and so is its second asking (which closes the app). */
    static void refusePrivacy() {
        Dialog privacy = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PrivacyDialog && d.isShowing()).findFirst().orElse(null);
        if (privacy != null) {
            privacy.findViewById(R.id.btn_disagree).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        }
    }

    /**
     * Starts the manifest's launcher and each activity it starts in turn, as the system would
     * (the one before is paused, then stopped, and destroyed once finished), until MainActivity is
     * resumed; gives their controllers in order.
     */
    static List<ActivityController<? extends Activity>> start(Application app) throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> path = new ArrayList<>();
        while (true) {
            ActivityController<? extends Activity> next = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            ActivityController<? extends Activity> last = path.isEmpty() ? null : path.get(path.size() - 1);
            if (last != null) {
                last.pause();
            }
            next.setup();
            if (last != null && last.get().isFinishing()) {
                last.stop().destroy();
            }
            path.add(next);
            if (next.get() instanceof MainActivity) {
                return path;
            }
            GCenterSDKTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Draws the activity's window and the dialogs' windows centred over it (NATIVE graphics only) into a PNG. */
    static File savePng(Activity activity, List<Dialog> dialogs, File file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : dialogs) {
            View window = dialog.getWindow().getDecorView();
            canvas.save();
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The first visible TextView (or Button) under {@code view} showing {@code text}, else null. */
    static View find(View view, String text) {
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    static void describe(View view, String indent, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        sb.append(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Resources.NotFoundException e) {
                sb.append(" #0x").append(Integer.toHexString(view.getId()));
            }
        }
        sb.append(" [").append(view.getLeft()).append(',').append(view.getTop()).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        if (view instanceof TextView) {
            sb.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
        }
        sb.append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            describe(((ViewGroup) view).getChildAt(i), indent + "  ", sb);
        }
    }
}
