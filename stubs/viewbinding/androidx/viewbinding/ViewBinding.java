// Stand-in for androidx.viewbinding's ViewBinding interface (not served by the registry): called members only.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
