/*
 * Builds a copy of a strategy that keeps only positions whose mode and channel pair is recognized,
 * with each kept weight at the same index and the onoff flag carried over.
 */
package android.support.shadow.strategy;

import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

import com.android.adsdk.config.SdkUtils;

import java.util.List;

/**
 * 广告策略过滤器
 */
public class AdStrategyFilter {

    private static final boolean isDebug = SdkUtils.isXiaomi();

    public static AdStrategy filterStrategy(AdStrategy origin, String pageName,
                                            boolean isVertical, boolean isStream) {
        if (origin == null) {
            return null;
        }

        // Weights are matched to positions by index, so lists of different sizes give null rather
        // than a misaligned strategy.
        if (origin.adPositions == null || origin.ratios == null || origin.adPositions.size() != origin
                .ratios.size()) {
            return null;
        }

        AdStrategy strategy = new AdStrategy(pageName);
        List<AdPosition> positions = origin.adPositions;
        List<Integer> weights = origin.ratios;
        int size = positions.size();
        for (int i = 0; i < size; i++) {
            AdPosition position = positions.get(i);
            if (isSupported(position, pageName, isVertical, isStream)) {
                strategy.adPositions.add(position);
                Integer weight = weights.get(i);
                strategy.ratios.add(weight);
            }
        }
        strategy.onoff = origin.onoff;

        return strategy;
    }

    /**
     * Accepts an "SDK" position only for the channels jinrisdk, jinriverticalvideo and gdtsdk, and
     * a "SERVER_API" position only for union, dsp and dsp2. Any other mode is rejected; the page
     * and layout arguments play no part in the result.
     */
    private static boolean isSupported(AdPosition position, String pageName, boolean isVertical, boolean isStream) {
        String mode = position.mode;
        String channel = position.channel;
        if ("SDK".equals(mode)) {
            if ("jinrisdk".equals(channel) || "jinriverticalvideo".equals(channel) || "gdtsdk".equals(channel)) {
                return true;
            } else {
                return false;
            }
        } else if ("SERVER_API".equals(mode)) {
            if ("union".equals(channel) || "dsp".equals(channel) || "dsp2".equals(channel)) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }
}
