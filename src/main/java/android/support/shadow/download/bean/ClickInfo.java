/*
 * Serializable view size and tap point that DownloadTask substitutes into URL macros.
 */
package android.support.shadow.download.bean;

import java.io.Serializable;

public class ClickInfo implements Serializable {

    public int width;
    public int height;
    public int x;
    public int y;

}
