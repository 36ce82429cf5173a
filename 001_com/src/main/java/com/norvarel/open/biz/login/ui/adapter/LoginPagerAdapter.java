/*
 * The constructor builds all five pages in code as vertical LinearLayouts, indexed like PAGE_KEYS,
 * and keeps them for the adapter's lifetime. instantiateItem and destroyItem only attach and
 * detach these same views, so typed text survives paging. Most clicks go to the
 * LoginHolderCallback, which is read at click time and must be set before the pages are used. Two
 * clicks do not use it: the phone page's button opens CaptchaFragment itself, and "暂不登录" posts a
 * FinishPageEvent. setLoginWays and setHistoryWarning fill the history page later.
 */
package com.norvarel.open.biz.login.ui.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.PhoneUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.open.biz.login.ui.ILoginUiKitProvider;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.activity.CaptchaFragment;
import com.norvarel.open.biz.login.ui.event.FinishPageEvent;
import com.norvarel.open.biz.login.ui.holder.LoginHolderCallback;
import com.norvarel.open.biz.login.ui.util.LoginUiHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * The pages of the login screen, one a login way (PAGE_KEYS): phone and SMS code, account and
 * password, WeChat, one-tap with the carrier's number, and the ways used before on this device.
 * Below its own, each page but the last links to the other configured ways, unless the way is
 * forced or the caller hid them (preference "is_hide_other").
 */
public class LoginPagerAdapter extends PagerAdapter {

    /**
     * Array order is page order. The same indexes are used by PAGE_TITLES,
     * LoginStatistics.PAGE_NAMES and SwitchLoginWayEvent.index, and HolderUtil joins these keys.
     */
    public static final String[] PAGE_KEYS = {"tel_login", "account_login", "wechat_login", "fast_login", "history_login"};
    private static final String[] PAGE_TITLES = {"验证码登录", "密码登录", "微信登录", "本机号码一键登录", "最近登录"};

    private final FragmentActivity activity;
    private final ILoginUiKitProvider uiConfig = LoginUiHelper.getUiConfig();
    private final LinearLayout[] pages = new LinearLayout[PAGE_KEYS.length];
    private final EditText telInput;
    private final TextView historyWarning;
    private final LinearLayout historyWays;
    private LoginHolderCallback callback;

    public LoginPagerAdapter(FragmentActivity activity, List<String> loginWays, boolean forceLoginWay) {
        this.activity = activity;
        for (int i = 0; i < pages.length; i++) {
            // All columns are created first, so the builders below can add views to any page by
            // index.
            pages[i] = column();
        }
        telInput = input(pages[0], "请输入手机号", InputType.TYPE_CLASS_PHONE);
        button(pages[0], activity.getString(R.string.get_captcha), v -> openCaptchaPage());

        final EditText account = input(pages[1], "请输入手机号或账号", InputType.TYPE_CLASS_TEXT);
        final EditText password = input(pages[1], "请输入密码", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The lambda reads the callback field when clicked, so a callback set after construction
        // still receives the click.
        button(pages[1], activity.getString(uiConfig.getAccountLoginText()),
                v -> callback.onAccountLogin(account.getText().toString(), password.getText().toString()));
        // Carries whatever was typed as the account over to the SMS-code page.
        link(pages[1], "免注册登录", v -> callback.onSwitchPageWithText(0, account.getText().toString()));

        button(pages[2], PAGE_TITLES[2], v -> callback.onWechatLogin());

        ImageView fastImage = new ImageView(activity);
        fastImage.setImageResource(uiConfig.getFastLoginDrawable());
        pages[3].addView(fastImage);
        // A link with no listener serves as a plain text line. Html.fromHtml renders the markup of
        // the configured title.
        link(pages[3], "", null).setText(Html.fromHtml(uiConfig.getFastLoginTitle()));
        button(pages[3], PAGE_TITLES[3], v -> callback.onFastLogin());
        button(pages[3], PAGE_TITLES[2], v -> callback.onWechatLogin());
        link(pages[3], "暂不登录", v -> EventBus.getDefault().post(new FinishPageEvent()));

        // Stays empty until setHistoryWarning is called.
        historyWarning = link(pages[4], "", null);
        // A nested column, so setLoginWays can clear and refill the ways without removing the
        // warning above them.
        historyWays = column();
        pages[4].addView(historyWays);

        // A forced way, or the preference set to true, leaves every page without cross-links. The
        // preference defaults to false, which shows them.
        if (!forceLoginWay && !PreferenceUtil.getBoolean(activity, "is_hide_other", false)) {
            // Stops before the last page, so the history page gets no cross-links here.
            for (int i = 0; i < pages.length - 1; i++) {
                for (String way : loginWays) {
                    // Unknown keys give -1 and are skipped, and no page links to itself. For
                    // example, with loginWays ["wechat_login", "tel_login", "x"], page 0 gets one
                    // link to page 2 and page 2 gets one link to page 0. A repeated key gives a
                    // repeated link.
                    int index = Arrays.asList(PAGE_KEYS).indexOf(way);
                    if (index >= 0 && index != i) {
                        linkToPage(pages[i], index);
                    }
                }
            }
        }
    }

    public void setCallback(LoginHolderCallback callback) {
        this.callback = callback;
    }

    /** The history page offers {@code ways}, the keys of the login ways used before. */
    public void setLoginWays(List<String> ways) {
        // Clears the old links so repeated calls do not stack them.
        historyWays.removeAllViews();
        for (String way : ways) {
            int index = Arrays.asList(PAGE_KEYS).indexOf(way);
            if (index >= 0) {
                linkToPage(historyWays, index);
            }
        }
    }

    public void setHistoryWarning(String warning) {
        historyWarning.setText(warning);
    }

    /** Fills in the phone number of the SMS-code page. */
    public void setRegisterTarget(String text) {
        telInput.setText(text);
    }

    /** Focuses the first field of the page shown. */
    public void onPageSelected(int position) {
        pages[position].requestFocus();
    }

    /** The screen is going: the pages no longer call it. */
    public void release() {
        callback = null;
    }

    @Override
    public int getCount() {
        return PAGE_KEYS.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page views themselves serve as the item objects.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Re-adds the same kept view each time rather than building a new one.
        container.addView(pages[position]);
        return pages[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view only. It stays in pages for the next instantiateItem.
        container.removeView((View) object);
    }

    /** Lays the SMS-code page (which sends the code) over the screen for a valid number. */
    private void openCaptchaPage() {
        String phone = telInput.getText().toString();
        if (!PhoneUtil.isPhoneNumber(phone)) {
            LoginUiHelper.showToast(activity, "您输入的手机号不正确");
            return;
        }
        // Adds the fragment over the whole content area. The back stack entry lets Back return to
        // the pager, and commitAllowingStateLoss lets the commit go through even after the
        // activity's state has been saved.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CaptchaFragment.newInstance(phone, PAGE_KEYS[0]))
                .addToBackStack(null).commitAllowingStateLoss();
    }

    private LinearLayout column() {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        // 24 dp on each side, converted to pixels.
        int padding = ScreenUtil.dp2px(activity, 24);
        column.setPadding(padding, padding, padding, padding);
        return column;
    }

    private EditText input(LinearLayout page, String hint, int inputType) {
        EditText input = new EditText(activity);
        input.setHint(hint);
        input.setInputType(inputType);
        // Full width and 48 dp high.
        page.addView(input, LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(activity, 48));
        return input;
    }

    private void button(LinearLayout page, String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setBackgroundResource(uiConfig.getLoginButtonBackground());
        button.setTextColor(ContextCompat.getColor(activity, uiConfig.getLoginButtonTextColor()));
        button.setOnClickListener(listener);
        // Full width, 44 dp high, with 16 dp above.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(activity, 44));
        params.topMargin = ScreenUtil.dp2px(activity, 16);
        page.addView(button, params);
    }

    /**
     * Returns the view so callers can set its text or color after it is added.
     */
    private TextView link(LinearLayout page, String text, View.OnClickListener listener) {
        TextView link = new TextView(activity);
        link.setText(text);
        int padding = ScreenUtil.dp2px(activity, 8);
        link.setPadding(0, padding, 0, padding);
        link.setOnClickListener(listener);
        page.addView(link);
        return link;
    }

    private void linkToPage(LinearLayout page, final int index) {
        // index is captured per link, so each link switches to its own page, in the configured
        // highlight color.
        link(page, PAGE_TITLES[index], v -> callback.onSwitchPage(index)).setTextColor(
                ContextCompat.getColor(activity, uiConfig.getHighLightTextColor()));
    }
}
