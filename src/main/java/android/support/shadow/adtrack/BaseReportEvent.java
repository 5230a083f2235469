/*
 * Base for report events: keeps the target URL and a parameter map, which subclasses create and
 * then fill through putParam.
 */
package android.support.shadow.adtrack;

import android.text.TextUtils;

import java.util.Map;

public abstract class BaseReportEvent implements ReportEvent {
    protected String url;
    protected Map<String, String> params;

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Trims the value first, then stores the literal "null" for a null or blank value, so "  "
     * becomes "null". The params map must already exist.
     */
    public void putParam(String key, String value) {
        if (value != null) {
            value = value.trim();
        }
        if (TextUtils.isEmpty(value)) {
            value = "null";
        }
        params.put(key, value);
    }
}
