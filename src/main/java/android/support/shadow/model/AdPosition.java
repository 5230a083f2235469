/*
 * Holds one ad channel placement: channel, app id, position id, mode and how many ads to ask for,
 * plus a few optional extras set through the public fields. The constructors fill only the main
 * values. copy gives a field-by-field duplicate, which AdStrategy hands out instead of the
 * configured instance.
 */
package android.support.shadow.model;

import java.io.Serializable;

public class AdPosition implements Serializable {
    public int adCount; // 广告数量
    // 反屏蔽字段
    public String shieldCode;
    public String appId;
    public String channel; // 渠道号
    public String mode;
    public String positionId; // 广告位id
    /**
     * Neither constructor sets this field and copy does not carry it over, so a copy always has
     * index 0.
     */
    public int index;
    public int picType; //样式类型

    public AdPosition(String channel, String appId, String positionId, String mode, int adCount) {
        super();
        this.channel = channel;
        this.appId = appId;
        this.positionId = positionId;
        this.mode = mode;
        this.adCount = adCount;
    }

    public AdPosition(String channel, String appId, String positionId, String mode, int adCount, String shieldCode) {
        super();
        this.channel = channel;
        this.appId = appId;
        this.positionId = positionId;
        this.mode = mode;
        this.adCount = adCount;
        this.shieldCode = shieldCode;
    }
    public AdPosition() {

    }

    @Override
    public String toString() {
        // Leaves out shieldCode, index and picType, so two positions can print the same text yet
        // differ.
        return "AdPosition{" +
                "adCount=" + adCount +
                ", appId='" + appId + '\'' +
                ", channel='" + channel + '\'' +
                ", mode='" + mode + '\'' +
                ", positionId='" + positionId + '\'' +
                '}';
    }

    /**
     * 浅拷贝
     */
     AdPosition copy() {
        // Strings are shared with the source rather than cloned, which is harmless because they
        // are immutable. picType and shieldCode are copied here but index is not.
        AdPosition pos = new AdPosition();
        pos.adCount = this.adCount;
        pos.appId = this.appId;
        pos.channel = this.channel;
        pos.mode = this.mode;
        pos.positionId = this.positionId;
        pos.shieldCode = this.shieldCode;
        pos.picType = this.picType;
        return pos;
    }
}
