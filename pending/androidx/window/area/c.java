/*
 * Bundles several small callbacks in one class: a window-extension consumer, a database function
 * and a critical section. The int a picks the body for accept and execute, while apply never reads
 * a and always runs the same event query. Each body casts the two constructor objects to the types
 * it needs, so a caller must pair each a with matching objects or a ClassCastException follows.
 */
package androidx.window.area;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.EmbeddingCompat;
import androidx.window.embedding.EmbeddingInterfaceCompat;
import androidx.window.extensions.core.util.function.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard.CriticalSection;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Metadata;

import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore.Function;

import kotlinx.coroutines.channels.ProducerScope;

public final class c implements Consumer, Function, CriticalSection {
    // Selects which of the merged bodies runs.
    public final int a;
    /**
     * Cast by each body to its main collaborator: the controller or the embedding callback in
     * accept, the u6.i_2 in apply, and the Uploader in execute.
     */
    public final Object b;
    /**
     * The partner object: a ProducerScope or an EmbeddingCompat in accept, the n6.i_2 in apply,
     * and the Iterable or HashMap that execute reads.
     */
    public final Object c_3;

    public c(int i, Object obj, Object obj2) {
        this.a = i;
        this.b = obj;
        this.c_3 = obj2;
    }

    @Override // androidx.window.extensions.core.util.function.Consumer
    public final void accept(Object obj) {
        int i = this.a;
        Object second = this.c_3;
        Object first = this.b;
        switch (i) {
            case 0:
                WindowAreaControllerImpl windowAreaControllerImpl = (WindowAreaControllerImpl) first;
                ProducerScope taskScope = (ProducerScope) second;
                Integer num = (Integer) obj;
                Intrinsics.checkNotNullExpressionValue(num, "status");
                int intValue = num.intValue();
                // The controller is updated first, so the list offered next already reflects this
                // status.
                windowAreaControllerImpl.updateRearDisplayAvailability(intValue);
                // A list of the current values is offered, not the map's live values view.
                taskScope.offer(CollectionsKt.toList(windowAreaControllerImpl.currentWindowAreaInfoMap.values()));
                return;
            default:
                EmbeddingInterfaceCompat.EmbeddingCallbackInterface embeddingCallbackInterface = (EmbeddingInterfaceCompat.EmbeddingCallbackInterface) first;
                EmbeddingCompat embeddingCompat = (EmbeddingCompat) second;
                List list = (List) obj;
                EmbeddingCompat.Companion companion = EmbeddingCompat.Companion;
                Intrinsics.checkNotNullParameter(embeddingCallbackInterface, "$embeddingCallback");
                Intrinsics.checkNotNullParameter(embeddingCompat, "this$0");
                EmbeddingAdapter embeddingAdapter = embeddingCompat.adapter;
                Intrinsics.checkNotNullExpressionValue(list, "splitInfoList");
                // The raw split info list goes through the compat object's adapter before the
                // callback sees it.
                embeddingCallbackInterface.onSplitInfoChanged(embeddingAdapter.translate(list));
                return;
        }
    }

    @Override // v6.b
    public final Object apply(Object obj) {
        SQLiteDatabase database = (SQLiteDatabase) obj;
        n6.i_2 encoder = (n6.i_2) this.c_3;
        u6.i_2 requestFactory = (u6.i_2) this.b;
        u6.a_2 transportMode = requestFactory.d;
        // Events for the given encoder load first, capped at transportMode.b, which then serves as
        // the limit for the whole result.
        ArrayList events = requestFactory.d(database, encoder, transportMode.b);
        // Other priorities fill any remaining room in the order values() returns them, and the
        // encoder's own priority is skipped because its events are already loaded.
        for (k6.c priority : k6.c.values()) {
            if (priority != encoder.c) {
                // For example, with a limit of 50 and 30 events already loaded, the next priority
                // may add up to 20, and once the list holds 50 the loop stops.
                int size = transportMode.b - events.size();
                if (size <= 0) {
                    break;
                }
                String backendName = encoder.a;
                if (backendName == null) {
                    throw new NullPointerException("Null backendName");
                }
                if (priority == null) {
                    throw new NullPointerException("Null priority");
                }
                // The query keeps backendName and encoder.b and only swaps in the loop's priority.
                events.addAll(requestFactory.d(database, new n6.i_2(backendName, encoder.b, priority), size));
            }
        }
        HashMap hashMap = new HashMap();
        // Every collected id goes into one comma-separated IN clause, so all metadata comes back
        // in a single query.
        StringBuilder sb = new StringBuilder("event_id IN (");
        for (int i = 0; i < events.size(); i++) {
            sb.append(((com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent) events.get(i)).id);
            if (i < events.size() - 1) {
                sb.append(',');
            }
        }
        sb.append(')');
        Cursor query = database.query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
        // Rows are grouped by event id into sets, and each set is created on the first row for its
        // id.
        try {
            while (query.moveToNext()) {
                long eventId = query.getLong(0);
                Set set = (Set) hashMap.get(Long.valueOf(eventId));
                if (set == null) {
                    set = new HashSet();
                    hashMap.put(Long.valueOf(eventId), set);
                }
                set.add(new Metadata(query.getString(1), query.getString(2)));
            }
        } finally {
            // Closing in finally releases the cursor even when reading a row throws.
            query.close();
        }
        // Events that have metadata are rebuilt with those entries and replaced in place, which
        // keeps the list order. Events without rows stay as loaded.
        ListIterator listIterator = events.listIterator();
        while (listIterator.hasNext()) {
            com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent event = (com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent) listIterator.next();
            long id = event.id;
            if (hashMap.containsKey(Long.valueOf(id))) {
                com.google.android.datatransport.runtime.EventInternal.Builder builder = event.event.toBuilder();
                for (Metadata metadata : (Set<Metadata>) hashMap.get(Long.valueOf(id))) {
                    builder.addMetadata(metadata.key, metadata.value);
                }
                listIterator.set(new com.google.android.datatransport.runtime.scheduling.persistence.AutoValue_PersistedEvent(id, event.transportContext, builder.build()));
            }
        }
        return events;
    }

    @Override // u6.g
    public final Object execute() {
        int i = this.a;
        Object obj = this.c_3;
        com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader owner = (com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader) this.b;
        switch (i) {
            case 2:
                Iterable iterable = (Iterable) obj;
                u6.i_2 requestFactory = (u6.i_2) owner.eventStore;
                requestFactory.getClass();
                // An empty iterable skips the statement, so no DELETE with an empty id list is
                // compiled.
                if (iterable.iterator().hasNext()) {
                    String str = "DELETE FROM events WHERE _id in " + u6.i_2.h(iterable);
                    requestFactory.a().compileStatement(str).execute();
                }
                return null;
            default:
                // Each key and count pair goes to e with the INVALID_PAYLOD reason, and the int
                // count is widened to long.
                for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) obj).entrySet()) {
                    ((u6.i_2) owner.clientHealthMetricsStore).e((long) ((Integer) entry.getValue()).intValue(), com.google.android.datatransport.runtime.firebase.transport.LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
                }
                return null;
        }
    }
}
