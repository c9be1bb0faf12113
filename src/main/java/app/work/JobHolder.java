package app.work;

import kotlinx.coroutines.Job;

/** Holds the running job of a dialog so that closing the dialog can cancel it. */
public final class JobHolder {
    public Job job;
}
