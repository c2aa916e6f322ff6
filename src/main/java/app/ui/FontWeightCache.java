package app.ui;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class FontWeightCache {
    /**
     * Keyed by optical size and guarded by locking on itself. Entries are never removed.
     */
    public static final HashMap weightCache = new HashMap<>();
    public static final G1.r lazyWeights = a.a_2.J(new ExtraValueFactory(11));

    public static K0.r getFontWeight(int opticalSize) {
        HashMap cache = FontWeightCache.weightCache;
        K0.r family;
        // Holding the lock across the build means concurrent callers with the same size get one
        // shared family instance.
        synchronized (cache) {
            Integer key = opticalSize;
            Object cached = cache.get(key);
            if (cached == null) {
                // One variable font per weight, each with the requested optical size
                Iterable weights = H1.q_2.g0(new Integer[]{400, 500, 600, 700});
                int capacity = H1.r.n0(weights, 10);
                ArrayList fonts = new ArrayList<>(capacity);
                for (Number number : (Iterable<Number>) weights) {
                    int weight = number.intValue();
                    K0.K_2 fontWeight = new K0.K_2(weight);
                    // Any weight added to the list must stay within [1, 1000], or the first lookup
                    // for every size throws and nothing is cached.
                    if (1 > weight || weight >= 1001) {
                        String message = "'wght' value must be in [1, 1000]. Actual: " + weight;
                        throw new IllegalArgumentException(message);
                    }
                    K0.F[] settings = {new K0.H_2(weight), new K0.G("opsz", opticalSize)};
                    K0.I_2 variationSettings = new K0.I_2(settings);
                    fonts.add(new K0.T_2(fontWeight, 0, variationSettings, 0));
                }
                cached = new K0.u_2(fonts);
                cache.put(key, cached);
            }
            family = (K0.r) cached;
        }
        return family;
    }
}
