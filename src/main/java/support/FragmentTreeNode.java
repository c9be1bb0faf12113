/*
 * Gives Glide the request managers of all fragments nested under one child fragment manager.
 * getDescendants walks the fragment tree depth first and looks up each fragment's lifecycle in the
 * HashMap held in owner.second; a fragment with no entry adds nothing.
 */
package support;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import app.multi.TaggedState;

/** The request managers of all fragments below a fragment manager, looked up in the owner's per-lifecycle map. */
public final class FragmentTreeNode implements RequestManagerTreeNode {
    public final TaggedState owner;
    public final FragmentManager childFragmentManager;

    public FragmentTreeNode(TaggedState owner, FragmentManager childFragmentManager) {
        this.owner = owner;
        this.childFragmentManager = childFragmentManager;
    }

    @Override
    public Set<RequestManager> getDescendants() {
        // A set, so a manager reached through more than one lifecycle is returned once.
        Set<RequestManager> result = new HashSet<>();
        collect(this.childFragmentManager, result);
        return result;
    }

    private void collect(FragmentManager fragmentManager, Set<RequestManager> result) {
        for (Fragment child : fragmentManager.getFragments()) {
            // Recursing into each child's own manager reaches grandchildren too, so the whole
            // subtree is covered.
            collect(child.getChildFragmentManager(), result);
            RequestManager fromChild = (RequestManager) ((HashMap) this.owner.second).get(child.getLifecycle());
            if (fromChild != null) {
                result.add(fromChild);
            }
        }
    }
}
