/*
 * Picks ad channel placements for one position by weighted random draws without replacement. calc
 * first passes this strategy through AdStrategyFilter, which can return another strategy or null.
 * If the result has a positions list and a ratios list of equal length, it draws once per entry
 * from working copies. Each draw removes the winner, so every entry with a positive weight appears
 * once, in a random order biased toward higher weights. Each pick is a copy of the AdPosition, so
 * callers can change results without touching the configured list.
 */
package android.support.shadow.model;

import android.support.shadow.strategy.AdStrategyFilter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 广告渠道对象，主要用来记录广告渠道以及渠道比率
 */
public class AdStrategy implements Serializable {
    /**
     * Used only as the key handed to AdStrategyFilter. It cannot change after construction.
     */
    private String position;
    public boolean onoff = true; // 渠道开关，默认开
    public int interval = 0; // 广告之间的间隔
    /**
     * 指定可能的若干个渠道
     */
    public List<AdPosition> adPositions = new ArrayList<>();

    /**
     * 渠道投放比率，比率和adPositions中存储的渠道一一对应
     */
    public List<Integer> ratios = new ArrayList<>();

    public AdStrategy(String position) {
        this.position = position;
    }

    /**
     * 通过位置来计算当前投放广告的各个渠道的广告位
     *
     * @param cached 是否是缓存数据
     */
    public List calc(boolean cached) {
        return calc(cached,false);
    }

    /**
     * Returns null when the filter yields null, either list is null, or the sizes differ. Empty
     * lists give an empty result. Example with ratios [2,1]: the first draw picks from 0..2, where
     * 0 or 1 selects the first entry and 2 selects the second. The one left is then drawn with
     * certainty.
     */
    public List calc(boolean cached,boolean isrealtime) {
        AdStrategy strategy = AdStrategyFilter.filterStrategy(this, position, cached,isrealtime);
        if (strategy != null && strategy.adPositions != null && strategy.ratios != null && strategy.adPositions.size() == strategy.ratios.size()) {
            // Draws work on copies because determineAdPosition removes entries. Without the
            // copies, the strategy's own lists would shrink on every call.
            List<AdPosition> adPositions = new ArrayList<>(strategy.adPositions);
            List<Integer> weights = new ArrayList<>(strategy.ratios);
            int count = adPositions.size();
            List<AdPosition> result = new ArrayList<AdPosition>();
            // Runs once per original entry. Zero-weight entries never win, so their rounds add
            // nothing and the result is shorter than the input.
            for (int i = 0; i < count; i++) {
                AdPosition position = determineAdPosition(adPositions, weights);
                if (position != null) {
                    result.add(position);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * 根据比率随机选出一个广告位渠道，并将其从列表中移除
     */
    private AdPosition determineAdPosition(List<AdPosition> adPositions, List<Integer> weights) {
        // The sum is recomputed each round because earlier draws removed weights.
        int sum = 0;
        for (int j = 0; j < weights.size(); j++) {
            sum += weights.get(j);
        }
        // Chooses a value in 0..sum-1. The first index whose running total exceeds it wins.
        int num = randomNextInt(sum);
        int weightSum = 0;
        int size = weights.size();
        for (int j = 0; j < size; j++) {
            weightSum += weights.get(j);
            if (num < weightSum) {
                // Both lists must shrink at the same index to keep positions and weights aligned.
                weights.remove(j);
                return adPositions.remove(j).copy();
            }
        }
        // Reached when all remaining weights are 0, since randomNextInt then returns 0 and 0 < 0
        // fails.
        return null;
    }

    public int randomNextInt(int bound) {
        // Random.nextInt throws for a bound of 0 or below, so this returns 0 instead.
        if (bound <= 0) {
            return 0;
        }

        // A new Random is created on every call, so no state is shared between draws.
        Random rand = new Random();
        rand.nextInt();
        return rand.nextInt(bound);
    }
}
