/*
 * Collects trace events for one ad, identified by its search ID and idea ID, and encodes them into
 * a compact text payload for the tracking endpoint. Calls must come in order: record for each
 * event, then transform with the event config JSON and the common config JSON, which builds
 * reportText, then report, which sends it asynchronously and saves it to a local file if sending
 * fails. Along the way, GET requests tagged report_defect log the start, transform begin and end,
 * failures and the end of the flow. The plaintext flag is only stored and returned here.
 */
package cn.privenex.sdk.report.flow;

import android.content.Context;
import android.text.TextUtils;

import cn.privenex.sdk.bean.HttpJobMsg;
import cn.privenex.sdk.bean.TraceRcvBean;
import cn.privenex.sdk.common.http.Call;
import cn.privenex.sdk.common.http.Callback;
import cn.privenex.sdk.common.http.Response;
import cn.privenex.sdk.common.http.lite.HttpLite;
import cn.privenex.sdk.common.imageloader.DiskLruImageCache;
import cn.privenex.sdk.utils.ContextUtils;
import cn.privenex.sdk.utils.IOUtils;
import cn.privenex.sdk.utils.LogMan;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class DefaultTransformImpl implements ITraceTransform{

    private Context context;
    /**
     * 事件跟踪类型：lpload、trace_h5_ad、common
     */
    private String traceType;

    /**
     * 流程上报store数据
     */
    private List<Map<String,Object>> storeMapList;

    /**
     * 通用上报store数据
     */
    private Map<String,Object> commonMap;

    /**
     * 是否明文
     */
    private boolean isPlaintext;
    /**
     * Set only when transform finishes without an exception; report treats null or empty as
     * nothing to send.
     */
    private String reportText;

    private TraceRcvBean traceRcvBean;

    /**
     * Construction time in milliseconds; transform subtracts it to fill opt_duration.
     */
    private long initTime;//初始化时间

    public DefaultTransformImpl(Context context, String traceType, Map<String, Object> commonMap, TraceRcvBean traceRcvBean) {
        this.context = context == null ? ContextUtils.getAppContext() : context;
        this.traceType = traceType;
        this.commonMap = commonMap;
        this.storeMapList = new ArrayList<>();
        this.initTime = System.currentTimeMillis();
        this.traceRcvBean = traceRcvBean;
    }

    @Override
    public void record(String event, Map<String, Object> propsMap) {
        LogMan.i("HttpClient", traceType+"记录事件：" + event);
        // The list is created in the constructor, so the size check makes only the first recorded
        // event send the "flow begin" diagnostic.
        if(storeMapList != null && storeMapList.size() == 0){
            HttpLite.get().doGetRequest("https://rcv.adsdk.example/trace", new MapBuilder()
                    .put("t", "report_defect")
                    .put("opt_method", "DefaultTransformImpl#record")
                    .put("opt_reason", "flow begin!")
                    .put("opt_event", event)
                    .put("opt_event_t", traceType)
                    .put("opt_searchid", traceRcvBean.getSearchid())
                    .put("opt_ideaid", traceRcvBean.getIdeaid() + "")
                    .put("opt_v", "2.022")
                    .build(), null);
        }
        // The caller's map is changed and kept by reference, and a property already named by
        // EVENT_KEY is overwritten with the event name.
        if(propsMap == null){
            Map<String,Object> map = new HashMap<>();
            map.put(ReportConstants.EVENT_KEY, event);
            storeMapList.add(map);
        }else{
            propsMap.put(ReportConstants.EVENT_KEY, event);
            storeMapList.add(propsMap);
        }
    }

    @Override
    public void transform(String currFileContent, String commonFileStr) {
        HttpLite.get().doGetRequest("https://rcv.adsdk.example/trace", new MapBuilder()
                .put("t", "report_defect")
                .put("opt_method", "DefaultTransformImpl#transform")
                .put("opt_reason", "transform begin!")
                .put("opt_event_t", traceType)
                .put("opt_searchid", traceRcvBean.getSearchid())
                .put("opt_ideaid", traceRcvBean.getIdeaid() + "")
                .put("opt_v", "2.022")
                .build(), null);
        long beginTransform = System.currentTimeMillis();
        // This writes into the caller's common map. Example: built at 1000 ms and transformed at
        // 1500 ms gives "500". It is a String, so it is encoded only if the common config types it
        // as 0x09.
        commonMap.put("opt_duration", String.valueOf(beginTransform - initTime));
        try{

            //1、先根据通用配置数据（通用配置表和通用私有数据）先生成缓存数据（仅限添加公共数据）
            JSONObject commonJsonObject = new JSONObject(commonFileStr);

            // Common keys without a config entry, or with a type other than 0x09 or 0x02, are
            // skipped. Type 0x09 appends the decimal type, hex tag, hex length of the URL-encoded
            // value, then the value: "a b" encodes to "a+b", length 3. Type 0x02 appends type, tag
            // and the hex integer value, with negatives clamped to 0.
            Iterator<Map.Entry<String,Object>> commonIterator = this.commonMap.entrySet().iterator();
            StringBuilder commonStringBuilder = new StringBuilder();
            while (commonIterator.hasNext()){
                Map.Entry<String,Object> entry = commonIterator.next();
                String key = entry.getKey();
                Object value = entry.getValue();
                if(commonJsonObject.has(key)){
                    // A config entry that is not an object, or whose type or tag is not an
                    // Integer, throws. The catch below then abandons the whole transform, not just
                    // this key.
                    int type = (int) commonJsonObject.optJSONObject(key).get("type");
                    int tag = (int) commonJsonObject.optJSONObject(key).get("tag");
                    if(type == 0x09){
                        commonStringBuilder.append(type);
                        commonStringBuilder.append(ReportProtocol.encodeToHexString(tag));
                        String encodeValue = URLEncoder.encode((String) value, "UTF-8");
                        commonStringBuilder.append(ReportProtocol.encodeToHexString(encodeValue.length()));
                        commonStringBuilder.append(encodeValue);
                    }else if(type == 0x02){
                        commonStringBuilder.append(type);
                        commonStringBuilder.append(ReportProtocol.encodeToHexString(tag));
                        if((int) value < 0){
                            value = 0;
                        }
                       commonStringBuilder.append(ReportProtocol.encodeToHexString((int) value));
                    }
                }
            }

            JSONObject jsonObject = new JSONObject(currFileContent);

            JSONObject eventsJsonObject = jsonObject.getJSONObject("events");
            JSONObject propsJsonObject = jsonObject.getJSONObject("props");
            StringBuilder eventsStringBuilder = new StringBuilder();
            //可能多次上报,先取每次上报数据的事件
            for(int i = 0;i < storeMapList.size();i++){
                // Events whose name is missing from the events config are dropped entirely. Each
                // kept event writes its type and tag, then the hex length of its property segment,
                // then the segment. Properties use the same encoding as common data, except that
                // negative integers are not clamped.
                Map<String,Object> tempProps = storeMapList.get(i);
                //2、循环所有属性，调用多种转样上报
                Iterator<Map.Entry<String,Object>> tempIterator = tempProps.entrySet().iterator();
                StringBuilder propsStringBuilder = new StringBuilder();
                String eventKey = (String) tempProps.get(ReportConstants.EVENT_KEY);
                if(eventsJsonObject.has(eventKey)){
                    JSONObject eventJsonObject = eventsJsonObject.getJSONObject(eventKey);
                    // The event type is written in hex while property types are written in
                    // decimal. For example, type 10 gives "a" here but "10" for a property.
                    eventsStringBuilder.append(Integer.toHexString((int)eventJsonObject.get("type")));
                    eventsStringBuilder.append(ReportProtocol.encodeToHexString((int)eventJsonObject.get("tag")));
                    while(tempIterator.hasNext()){
                        Map.Entry<String,Object> entry = tempIterator.next();
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if(propsJsonObject.has(key)){
                            int type = (int) propsJsonObject.optJSONObject(key).get("type");
                            int tag = (int) propsJsonObject.optJSONObject(key).get("tag");
                            if(type == 0x09){
                                propsStringBuilder.append(type);//type
                                propsStringBuilder.append(ReportProtocol.encodeToHexString(tag));//tag
                                String encodeValue = URLEncoder.encode((String) value, "UTF-8");
                                propsStringBuilder.append(ReportProtocol.encodeToHexString(encodeValue.length()));//长度
                                propsStringBuilder.append(encodeValue);//数值
                            }else if(type == 0x02){
                                propsStringBuilder.append(type);
                                propsStringBuilder.append(ReportProtocol.encodeToHexString(tag));
                                propsStringBuilder.append(ReportProtocol.encodeToHexString((int) value));
                            }
                        }
                    }
                    // The length is the character count of the assembled property text, not the
                    // number of properties.
                    eventsStringBuilder.append(ReportProtocol.encodeToHexString(propsStringBuilder.toString().length()));
                    eventsStringBuilder.append(propsStringBuilder.toString());
                }
            }
            //最后把两段拼上
            reportText = commonStringBuilder.toString() + eventsStringBuilder.toString();
            // reportText is assigned only when every step above succeeds, so after a failure it
            // keeps its previous value, null on first use.
            HttpLite.get().doGetRequest("https://rcv.adsdk.example/trace", new MapBuilder()
                    .put("t", "report_defect")
                    .put("opt_method", "DefaultTransformImpl#transform")
                    .put("opt_reason", "transform end!")
                    .put("opt_transform_duration", String.valueOf(System.currentTimeMillis() - beginTransform))
                    .put("opt_event_t", traceType)
                    .put("opt_searchid", traceRcvBean.getSearchid())
                    .put("opt_ideaid", traceRcvBean.getIdeaid() + "")
                    .put("opt_v", "2.022")
                    .build(), null);
            LogMan.i("Protocol", reportText);
            LogMan.i("Protocol", "transform_duration = " + (System.currentTimeMillis() - beginTransform) + "ms");
        }catch (Exception e){
            e.printStackTrace();
            LogMan.i("HttpClient", "数据转化过程失败#e.getMessage() = "+e.getMessage());
            HttpLite.get().doGetRequest("https://rcv.adsdk.example/trace", new MapBuilder()
                    .put("t", "report_defect")
                    .put("opt_method", "DefaultTransformImpl#transform")
                    .put("opt_reason", "数据转化过程失败#e.getMessage() = " + e.getMessage())
                    .put("opt_searchid", traceRcvBean.getSearchid())
                    .put("opt_ideaid", traceRcvBean.getIdeaid() + "")
                    .put("opt_v", "2.022")
                    .build(), null);
        }
    }

    @Override
    public void report(boolean isIndependent) {//独立上报时不操作缓存
        try{
            // With no payload, only the diagnostic is sent; nothing is queued or saved to disk.
            if(TextUtils.isEmpty(reportText)){
                LogMan.i("HttpClient", traceType+"上报失败#上报数据为空");
                HttpLite.get().doGetRequest("https://rcv.adsdk.example/trace", new MapBuilder()
                        .put("t", "report_defect")
                        .put("opt_method", "DefaultTransformImpl#report")
                        .put("opt_reason", "上报数据为空")
                        .put("opt_searchid", traceRcvBean.getSearchid())
                        .put("opt_ideaid", traceRcvBean.getIdeaid() + "")
                        .put("opt_v", "2.022")
                        .build(), null);
            }else{
                LogMan.i("HttpClient", traceType+"上报内容：" + reportText);
                HttpJobMsg request = new HttpJobMsg();
                // The payload goes straight after the data= parameter; its string values were
                // already URL-encoded during transform.
                request.url = ReportConstants.PROD_REPORT_URL + reportText;

                //从缓存中移除该条上报
                if(!isIndependent) {
                    // The cache key is traceType#searchid#ideaid and is removed before the request
                    // is queued. Independent reports leave the cache untouched.
                    ReportHelper.getInstance().getReportTransformCache().remove(String.format("%s#%s#%s", traceType, traceRcvBean.getSearchid(), traceRcvBean.getIdeaid()));
                }

                Call call = ReportHelper.getInstance().getHttpClient().newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogMan.i("HttpClient", traceType+"上报失败#e.getMessage() = "+e.getMessage());
                        // Failed sends are kept in the ready-report directory as record_<current
                        // millis>.txt, so each failure makes its own file.
                        String filePath = String.format("%s/%s%s", DiskLruImageCache.getDiskCacheDir(context, ReportConstants.REPORT_READY_DIRECTORY), ReportConstants.LOCAL_REPORT_FILE_PREFIX, System.currentTimeMillis() + ".txt");
                        IOUtils.string2File(reportText, filePath);
                        HttpLite.get().doGetRequest("https://rcv.adsdk.example/trace", new MapBuilder()
                                .put("t", "report_defect")
                                .put("opt_method", "DefaultTransformImpl#report")
                                .put("opt_reason", "onDownloadFailed, e.getMessage() = " + e.getMessage())
                                .put("opt_searchid", traceRcvBean.getSearchid())
                                .put("opt_ideaid", traceRcvBean.getIdeaid() + "")
                                .put("opt_v", "2.022")
                                .build(), null);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        LogMan.i("HttpClient", traceType+"上报成功");
                    }
                });
                // This is sent right after queuing, without waiting for the result. Its count
                // includes events that transform skipped.
                HttpLite.get().doGetRequest("https://rcv.adsdk.example/trace", new MapBuilder()
                        .put("t", "report_defect")
                        .put("opt_method", "DefaultTransformImpl#report")
                        .put("opt_reason", "flow end!")
                        .put("opt_event_count", storeMapList.size() + "")
                        .put("opt_searchid", traceRcvBean.getSearchid())
                        .put("opt_ideaid", traceRcvBean.getIdeaid() + "")
                        .put("opt_v", "2.022")
                        .build(), null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isPlaintext() {
        return isPlaintext;
    }

    @Override
    public void setPlaintext(boolean plaintext) {
        isPlaintext = plaintext;
    }
}
