/*
 * Inflates each login widget from the layout its screen uses, inside an empty Activity, and drives
 * it with direct calls and synthetic touches. RoundPwdView is checked for its change and
 * completion callbacks, ClearEditText for its clear icon and its two focus listeners,
 * LoginViewPager for turning touch handling off, and TouchBounds for its slop margin. show() idles
 * the main looper after setContentView, so layout has run and view widths are known before a test
 * touches a view.
 */
package com.norvarel.open.biz.login.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.widget.roundPwdView.RoundPwdView;
import com.norvarel.open.biz.login.ui.widget.touch.TouchBounds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The login widgets as the screens' own layouts inflate them. */
@RunWith(RobolectricTestRunner.class)
public class LoginWidgetsTest {

    private static Activity show(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Synthetic event at time 0 with y fixed at 10 and meta state 0; only the action and x vary
     * between tests.
     */
    private static MotionEvent touch(int action, float x) {
        return MotionEvent.obtain(0, 0, action, x, 10, 0);
    }

    @Test
    public void roundPwdViewCompletesOnceAllBoxesAreFilledAndClearResets() {
        RoundPwdView view = show(R.layout.account_dialog_graph_verify).findViewById(R.id.rpv_normal);
        final List<String> events = new ArrayList<>();
        view.setOnPasswordChangedListener(new RoundPwdView.OnPasswordChangedListener() {
            public void onPasswordChanged(String password) {
                events.add(password);
            }

            public void onPasswordComplete(String password) {
                events.add("complete " + password);
            }
        });
        // On a four-box view, appending 123 and then 45 keeps only 1234, so the fifth digit is
        // dropped. The change callback fires for 123 and for 1234, and then a single completion
        // follows for 1234.
        view.append("123");
        view.append("45");
        assertEquals("1234", view.getText().toString());
        // clear() reports an empty password through the change callback and sends no completion.
        view.clear();
        assertEquals(Arrays.asList("123", "1234", "complete 1234", ""), events);
    }

    @Test
    public void clearEditTextClearsThroughItsIconAndKeepsTheScreensFocusListener() {
        ClearEditText edit = show(R.layout.account_activity_find_pwd).findViewById(R.id.edt_find_phone);
        final List<String> events = new ArrayList<>();
        edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                events.add("screen " + hasFocus);
            }
        });
        edit.setOnClearListener(new ClearEditText.OnClearListener() {
            public void onClear(String content) {
                events.add("clear " + content);
            }

            public void onFocusChange(boolean focused) {
                events.add("focus " + focused);
            }
        });
        edit.setText("13800000000");
        // Index 2 of the compound drawables is the right-hand one; it stays null while the field
        // has text but no focus.
        assertNull(edit.getCompoundDrawables()[2]);
        assertTrue(edit.requestFocus());
        assertNotNull(edit.getCompoundDrawables()[2]);
        // x = 1 falls on the left edge, away from the icon, so the text survives; x = width - 1
        // lands on the icon, which clears the text and removes the icon.
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, 1));
        assertEquals("13800000000", edit.getText().toString());
        edit.onTouchEvent(touch(MotionEvent.ACTION_UP, edit.getWidth() - 1));
        assertEquals("", edit.getText().toString());
        assertNull(edit.getCompoundDrawables()[2]);
        // containsAll is used because the order of events and any extra focus events are not
        // fixed; both the screen's own listener and the clear listener's focus hook must have
        // fired, so setting one listener does not replace the other.
        assertTrue(events.toString(), events.containsAll(Arrays.asList("screen true", "focus true", "clear 13800000000")));
    }

    @Test
    public void loginViewPagerIgnoresTouchesWhilePagingIsDisabled() {
        LoginViewPager pager = show(R.layout.account_activity_login_switch).findViewById(R.id.vp_login);
        // A two-page adapter of plain Views gives the pager something to page; before paging is
        // switched off, a down touch is consumed and returns true.
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        assertTrue(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
        // With paging off, intercept and touch both return false, so the pager consumes neither
        // touch.
        pager.setPagingEnabled(false);
        assertFalse(pager.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
        assertFalse(pager.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 10)));
    }

    @Test
    public void touchBoundsAreWidenedBySlop() {
        // A 100 by 50 rectangle with slop 8 accepts x from -8 to 107 and y from -8 to 57, since
        // right and bottom are exclusive. So (-8,-8) and (107,57) hit at opposite corners, while x
        // = -9 and y = 58 each fall one pixel outside.
        Rect bounds = new Rect(0, 0, 100, 50);
        assertTrue(TouchBounds.contains(-8, -8, 8, bounds));
        assertTrue(TouchBounds.contains(107, 57, 8, bounds));
        assertFalse(TouchBounds.contains(-9, 20, 8, bounds));
        assertFalse(TouchBounds.contains(50, 58, 8, bounds));
    }
}
