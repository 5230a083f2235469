/*
 * Contract read by ReportTask: an event name, a destination URL and the form parameters to post.
 */
package android.support.shadow.adtrack;

import java.util.Map;

public interface ReportEvent {
    String getEventName();

    String getUrl();

    Map<String, String> getParams();
}
