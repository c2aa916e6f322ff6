/*
 * Builds and caches one FontFamily per optical size. getFontWeight holds the cache's monitor while
 * it looks up the size. On a miss it creates four variable-font entries at weights 400, 500, 600
 * and 700, each tagged with that 'opsz' value. It then stores the family, so later calls for the
 * same size return the same instance.
 */
package app.ui;

import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontListFontFamily;
import androidx.compose.ui.text.font.FontVariation;
import androidx.compose.ui.text.font.FontWeight;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

public abstract class FontWeightCache {
    public static final HashMap weightCache = new HashMap<>();
    public static final Lazy lazyWeights = LazyKt.lazy(new StoreValueSupplier(11));

    public static FontFamily getFontWeight(int opticalSize) {
        HashMap cache = FontWeightCache.weightCache;
        FontFamily family;
        // Holding the lock across the lookup and the put means two callers of this method asking
        // for a new size build only one family between them.
        synchronized (cache) {
            Integer key = opticalSize;
            Object cached = cache.get(key);
            if (cached == null) {
                // One variable font per weight, each with the requested optical size
                Iterable weights = ArraysKt.asList(new Integer[]{400, 500, 600, 700});
                // For this four-element list the capacity comes out as 4; the default of 10
                // applies only to iterables that are not collections.
                int capacity = CollectionsKt.collectionSizeOrDefault(weights, 10);
                ArrayList fonts = new ArrayList<>(capacity);
                for (Number number : (Iterable<Number>) weights) {
                    int weight = number.intValue();
                    FontWeight fontWeight = new FontWeight(weight);
                    // The four fixed weights all lie in 1..1000, so this check cannot throw for
                    // the list as written.
                    if (1 > weight || weight >= 1001) {
                        String message = "'wght' value must be in [1, 1000]. Actual: " + weight;
                        throw new IllegalArgumentException(message);
                    }
                    FontVariation.Setting[] settings = {FontVariation.INSTANCE.weight(weight), FontVariation.INSTANCE.Setting("opsz", opticalSize)};
                    FontVariation.Settings variationSettings = new FontVariation.Settings(settings);
                    // The font's resource id is not in this source (there is no res/font), so 0 stands for it.
                    fonts.add(ComposeJava.resourceFont(0, fontWeight, 0, variationSettings, 0));
                }
                cached = new FontListFontFamily(fonts);
                cache.put(key, cached);
            }
            family = (FontFamily) cached;
        }
        return family;
    }
}
