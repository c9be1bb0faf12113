package app.download;

/** The state of a download: Idle, Downloading, FileReady, Finished or Failed. */
public abstract class DownloadState {
}
