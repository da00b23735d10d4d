// Stand-in for Kotlin's shared empty list under another name; hands on to the JDK.
package lists;

import java.util.Collections;
import java.util.List;

public final class EmptyListHolder {
    public static final List EMPTY = Collections.emptyList();
}
