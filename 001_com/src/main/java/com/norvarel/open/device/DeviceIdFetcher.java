/*
 * Starts the MDID SDK to read device advertising identifiers and relays the results to a callback
 * in two kinds of call. One carries the init result code once InitSdk returns. The other carries
 * the OAID, VAID and AAID whenever the SDK calls OnSupport.
 */
package com.norvarel.open.device;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

public class DeviceIdFetcher implements IIdentifierListener {

    private IdentifierCallback callback;

    public DeviceIdFetcher(IdentifierCallback callback) {
        this.callback = callback;
    }


    public void fetchIdentifiers(Context context) {
        long startTime = System.currentTimeMillis();
        int errorCode = initSdk(context);
        // Logs the InitSdk duration in milliseconds at error level under the tag identifierTime.
        Log.e("identifierTime", "" + (System.currentTimeMillis() - startTime));

        if (callback != null) {
            callback.onInitResult(errorCode);
        }
    }

    /**
     * 初始化MDID SDK，返回其结果码
     */
    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, this);
    }


    @Override
    public void OnSupport(boolean isSupport, IdSupplier idSupplier) {
        // Ids are passed on only when a supplier exists and reports support; the isSupport
        // argument itself is not consulted.
        if (idSupplier == null)
            return;
        if (!idSupplier.isSupported())
            return;
        String oaid = idSupplier.getOAID(); // 获取OAID
        String vaid = idSupplier.getVAID(); // 获取VAID
        String aaid = idSupplier.getAAID(); // 获取AAID
        if (callback != null) {
            callback.onIdsReceived(oaid, vaid, aaid);
        }
    }

    public interface IdentifierCallback {
        void onInitResult(long code);

        void onIdsReceived(String oaid, String vaid, String aaid);
    }
}
