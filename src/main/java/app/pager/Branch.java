/*
 * Pairs an SGF node with a label and gives the pair value equality: two branches are equal when
 * both node and label are equal, and the hash mixes the two.
 */
package app.pager;

import app.game.SgfNode2;

import kotlin.jvm.internal.Intrinsics;

public final class Branch {
    public final String label;
    public final SgfNode2 node;

    public Branch(SgfNode2 node, String label) {
        // Only node is null-checked; label is stored as given.
        Intrinsics.checkNotNullParameter(node, "node");
        this.node = node;
        this.label = label;
    }

    /** The label its row shows: one edited on the row (the node's N, ActionLambda 12), else the branch's letter. */
    public final String shownLabel() {
        return node.hasProperty("N") ? node.getProperty("N") : label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Branch)) {
            return false;
        }
        Branch branch = (Branch) other;
        if (!Intrinsics.areEqual(this.node, branch.node)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.label, branch.label)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Adds the label hash to 31 times the node hash, so hashes 5 and 2 give 67. Equal branches
        // hash alike because equals compares the same two fields.
        return this.label.hashCode() + (this.node.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Branch(node=" + this.node + ", label=" + this.label + ")";
    }
}
