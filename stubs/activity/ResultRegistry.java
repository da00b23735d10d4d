// Stand-in for AndroidX's ActivityResultRegistry under another name; its owner implements onLaunch.
package activity;

import compat.ResultContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class ResultRegistry {
    public final Map<String, Integer> keyToRequestCode = new HashMap<>();
    public final ArrayList<String> launchedKeys = new ArrayList<>();

    /**
     * Takes no launch options, unlike AndroidX, whose onLaunch also receives
     * ActivityOptionsCompat.
     */
    public abstract void onLaunch(int requestCode, ResultContract contract, Object input);
}
