package com.norvarel.platform.datatracker.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.inno.innosdk.pb.InnoMain;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.ChannelUtils;
import com.norvarel.framework.core.utils.DeviceIdUtils;
import com.norvarel.framework.core.utils.NetworkUtil;

import java.util.HashMap;

/**
 * The common header of the tracker's posts: channel, device, OS and network.
 */
public class TrackerUtils {

    /**
     * {@code memberId} is sent as given ("" when logged out); an empty {@code tk} is replaced by
     * the device's tuid.
     */
    public static HashMap<String, String> getPostHead(String memberId, String tk) {
        Context context = App.get();
        HashMap<String, String> head = new HashMap<>();
        head.put("Dtu", ChannelUtils.getChannel(context));
        head.put("Device", DeviceIdUtils.getDeviceCode(context));
        head.put("Tk", TextUtils.isEmpty(tk) ? InnoMain.loadTuid(context) : tk);
        head.put("Mid", memberId);
        head.put("Os-Version", Build.VERSION.RELEASE);
        head.put("Network", NetworkUtil.getNetworkType(context));
        head.put("Device-Brand", Build.BRAND);
        head.put("Device-Mode", Build.MODEL);
        return head;
    }
}
