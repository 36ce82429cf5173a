/*
 * Mutable set of payment parameters in public fields; it gets a generated order id at construction
 * and is flattened by convent2Param into a query-style string.
 */
package com.quaveza.gcenter.sdk.entity;

import android.os.SystemClock;

import com.quaveza.gcenter.sdk.interfaces.IPayCallBack;

import java.util.Random;

/**
 * 支付参数
 */
public class GCPayEntity {
    public int amount;//支付金额
    public int land = 0;//默认为0
	public int ishidetitle;//是否隐藏标题栏

    public String title;//WebView标题栏文字
    public String payment_id;//游戏订单号
    public String notice_url;//游戏回调地址
    public String user_type;//游戏用户类型
    public String app_id;//游戏id
    public String mid;
    public String extra;//游戏上报的额外参数
    public String pl;//平台参数

    public IPayCallBack callBack;//回调函数

    public String channel_scene_id;//渠道场景ID

    public String log;//日志参数

    public String open_id;
	public String hidepayid;	//是否隐藏payid
	public String open_appid;
	public String ishidecoin;

	public GCPayEntity(){
		hidepayid="0";
		ishidecoin="";
		// elapsedRealtime() is a long and nextFloat() a float, so their sum is a float; its text
		// form is hashed to a signed int, giving ids such as Gc.-123456.
		payment_id = "Gc."+String.valueOf(SystemClock.elapsedRealtime()+new Random().nextFloat()).hashCode();
	}

    /**
     * Joins fields as key=value pairs with &, appending values as they are, so a null field
     * appears as the text null.
     */
    public String convent2Param() {
		return "land="+land+
		"&ishidetitle="+ishidetitle+
		"&mid="+mid+
				"&app_id="+app_id+
		"&notice_url="+notice_url+
		"&extra="+extra+
		"&amount="+amount+
				"&pl="+pl+
				"&user_type="+user_type+
				"&channel_scene_id="+channel_scene_id+
				"&title="+title+
		"&open_id="+open_id+
		"&hidepayid="+hidepayid+
		"&open_appid="+open_appid+
		"&ishidecoin="+ishidecoin;
    }
}
