/*
 * Holds one game record: player names, date, optional game name and result. Equality covers those
 * five strings, and a summary is built lazily. notes can be changed freely and takes no part in
 * equality, hashing or toString.
 */
package app.ui;

import app.tasks.DeferredAction;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

public final class Kifu {
    public final String blackName;
    public final String date;
    public final String gameName;
    public final String result;
    /**
     * Computed at most once, on the first getValue, from a DeferredAction that holds this
     * instance.
     */
    public final Lazy summary;
    public final String whiteName;
    public String notes = "";

    /**
     * blackName, whiteName and date must be non-null, while gameName and result may be null.
     */
    public Kifu(String blackName, String whiteName, String date, String gameName, String result) {
        Intrinsics.checkNotNullParameter(blackName, "blackName");
        Intrinsics.checkNotNullParameter(whiteName, "whiteName");
        Intrinsics.checkNotNullParameter(date, "date");
        this.blackName = blackName;
        this.whiteName = whiteName;
        this.date = date;
        this.gameName = gameName;
        this.result = result;
        this.summary = LazyKt.lazy(new DeferredAction(5, this));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Kifu)) {
            return false;
        }
        Kifu kifu = (Kifu) obj;
        if (!Intrinsics.areEqual(this.blackName, kifu.blackName) || !Intrinsics.areEqual(this.whiteName, kifu.whiteName) || !Intrinsics.areEqual(this.date, kifu.date) || !Intrinsics.areEqual(this.gameName, kifu.gameName) || !Intrinsics.areEqual(this.result, kifu.result)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the five fields with multiplier 31 and counts a null gameName or result as 0,
        // which keeps it in step with equals.
        int hashCode = ((((this.blackName.hashCode() * 31) + this.whiteName.hashCode()) * 31) + this.date.hashCode()) * 31;
        String gameName = this.gameName;
        int hashCode2 = (hashCode + (gameName == null ? 0 : gameName.hashCode())) * 31;
        String result = this.result;
        int i = 0;
        if (result != null) {
            i = result.hashCode();
        }
        return hashCode2 + i;
    }

    @Override
    public final String toString() {
        String blackName = this.blackName;
        String whiteName = this.whiteName;
        String date = this.date;
        String gameName = this.gameName;
        String result = this.result;
        StringBuilder builder = androidx.activity.result.c.y("Kifu(blackName=", blackName, ", whiteName=", whiteName, ", date=");
        androidx.activity.result.c.B(builder, date, ", gameName=", gameName, ", result=");
        return androidx.activity.result.c.o(builder, result, ")");
    }

    /**
     * The int works as a bit mask: with bit 8 set, gameName is dropped to null, so i = 8 gives a
     * record with no game name. result is null either way.
     */
    public Kifu(String blackName, String whiteName, String date, String gameName, int i) {
        this(blackName, whiteName, date, (i & 8) != 0 ? null : gameName, (String) null);
    }
}
