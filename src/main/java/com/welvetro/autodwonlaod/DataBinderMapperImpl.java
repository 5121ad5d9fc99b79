/*
 * Resolves data-binding classes for the app's layouts: a layout resource id becomes a local
 * constant through INTERNAL_LAYOUT_ID_LOOKUP, the root view's tag is checked, and only
 * activity_download_show yields a binding, ActivityDownloadShowBindingImpl. getLayoutId maps the
 * tag string back to the resource id, convertBrIdToString names binding ids, and
 * collectDependencies hands back the base-adapters mapper so it is consulted as well.
 */
package com.welvetro.autodwonlaod;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.welvetro.autodwonlaod.databinding.ActivityDownloadShowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final int LAYOUT_ACTIVITYDOWNLOADSHOW = 1;
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_download_show, LAYOUT_ACTIVITYDOWNLOADSHOW);
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // SparseIntArray.get returns 0 for an unknown id, so only registered layouts pass; the
        // rest give null.
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            } else if (localizedLayoutId != LAYOUT_ACTIVITYDOWNLOADSHOW) {
                return null;
            } else {
                // The root must carry exactly this tag; any other tag throws
                // IllegalArgumentException.
                if ("layout/activity_download_show_0".equals(tag)) {
                    return new ActivityDownloadShowBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_download_show is invalid. Received: " + tag);
            }
        } else {
            return null;
        }
    }

    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null for no views, an unknown layout or a tagged first view; an untagged first view of a
        // known layout throws.
        if (views == null || views.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    public int getLayoutId(String tag) {
        Integer tmpVal;
        // A null or unregistered tag gives 0.
        if (tag == null || (tmpVal = InnerLayoutIdLookup.sKeys.get(tag)) == null) {
            return 0;
        }
        return tmpVal;
    }

    public String convertBrIdToString(int localId) {
        // Only id 0 is registered, so any other id yields null.
        return InnerBrLookup.sKeys.get(localId);
    }

    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Nested holders initialize on first access, so their tables fill only when first queried.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<>(1);

        private InnerBrLookup() {
        }

        static {
            sKeys.put(0, "_all");
        }
    }

    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<>(1);

        private InnerLayoutIdLookup() {
        }

        static {
            sKeys.put("layout/activity_download_show_0", R.layout.activity_download_show);
        }
    }
}
