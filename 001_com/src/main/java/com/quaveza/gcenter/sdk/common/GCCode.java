/*
 * Collects the integer result codes the SDK reports to the game, grouped by operation: general
 * results, pay, login, logout, share, Alipay authorization, init, exit and a user-not-found code.
 * Values repeat between groups, so a code only has meaning together with the callback that
 * delivered it.
 */
package com.quaveza.gcenter.sdk.common;

public class GCCode {

    public static final int CODE_SUCCESS = 0xa001;//成功
    public static final int CODE_CANCEL = 0xa003;//取消
    public static final int CODE_FAILURE = 0xa002;//失败
    public static final int CODE_NOT_INSTALL = 3;//未安装

    /**
     * 支付回调
     */
    public static final int CODE_PAY_SUCCESS = 0;//成功
    /**
     * Pay status is 0 or 1, and the negative ERROR_PAY values form a separate set, so they never
     * collide with the two status codes.
     */
    public static final int CODE_PAY_FAILED = 1;//失败

    public static final int ERROR_PAY_NO_CONTEXT = -1;//无上下文
    public static final int ERROR_PAY_NO_INFO = -2;//收信息不全
    public static final int ERROR_PAY_MONEY_ZERO = -3;//金额为0无需支付
    public static final int ERROR_PAY_NO_MID = -4;//商户号为空
    public static final int ERROR_PAY_USER_GUEST = -5;//游客模式
    public static final int ERROR_PAY_USER_GUEST_TO_NORMAL = -6;//游客模式转正常

    /**
     * 登陆回调
     */
    public static final int CODE_LOGIN_SUCCESS = 0xd001;//登陆成功
    /**
     * LoginUiBridge reports these three login codes from its profile refresh. It sends failure
     * when the refresh fails or when no user is stored afterwards, and cancel when the refresh is
     * cancelled.
     */
    public static final int CODE_LOGIN_FAILURE = 0xd002;//登陆失败
    public static final int CODE_LOGIN_CANCEL = 0xd003;//登陆取消

    /**
     * 注销登陆
     */
    public static final int CODE_LOGOUT_SUCCESS = 0xe001;//退出成功
    /**
     * LoginUiBridge sends CODE_LOGOUT_SUCCESS with a fixed message on every logout; it does not
     * send the other three logout codes.
     */
    public static final int CODE_LOGOUT_FAILURE = 0xe002;//退出失败
    public static final int CODE_LOGOUT_CANCEL = 0xe003;//退出取消
    public static final int CODE_LOGOUT_WITHOUT_LOGIN = 0xe004;//无需退出

    /**
     * 分享回调相关
     */
    public static final int CODE_SHARE_SUCCESS = 0;
    public static final int CODE_SHARE_FAIL = 1;
    public static final int CODE_SHARE_CANCEL = 2;
    /**
     * ERROR_SHARE_PARAM and ERROR_SHARE_CONTEXT reuse 1 and 2, the same numbers as CODE_SHARE_FAIL
     * and CODE_SHARE_CANCEL. Share errors must be read from the field that carries them, not
     * compared against the status codes.
     */
    public static final int ERROR_SHARE_PARAM = 1;//参数异常
    public static final int ERROR_SHARE_CONTEXT = 2;//上下文异常
    public static final int ERROR_SHARE_MODEL = 3;//model异常
    public static final int ERROR_SHARE_PERMISSION = 4;//媒介无安装无法调起

    /**
     * 阿里登陆
     */
    public static final int ERROR_ALI_AUTH_NO_LOGIN = -100;//未登录
    public static final int ERROR_ALI_AUTH_NO_ATX = -200;
    public static final int ERROR_ALI_AUTH_NO_ACCESS = -300;//不支持的接口权限
    public static final int ERROR_ALI_AUTH_LOAD_PARAM = -400;//加载authinfo为空或畸形
    public static final int ERROR_ALI_AUTH_NO_CLIENT = -500;//未安装支付宝

    /**
     * sdk回调信息
     */
    public static final int CODE_INIT_SUCCESS = 0xc001;
    public static final int CODE_INIT_FAILURE = 0xc002;
    public static final int CODE_INIT_CANCEL = 0xc003;

    public static final int CODE_NO_INIT = 0xb001;//未初始化

    public static final int CODE_EXIT_SUCCESS = 0xf001;//退出成功
    public static final int CODE_EXIT_CANCEL = 0xf002;//退出取消

    public static final int CODE_USER_NOT_EXIST = 0x2711;//用户不存在

}
