package kr.co.sysavan;

/**
 * Content download state reported to the engine (by ordinal) through
 * SSGameContentProxy.onSSGameContentProxyDownloadState.
 */
public enum SSPatcherCore {
	DownloadStateNone,
	DownloadStateDownloading,
	DownloadStateFinished,
	DownloadStateFinishedButInvalidChecksum,
	DownloadStateAlreadyFinished,
	DownloadStateCanceled,
	DownloadStateError
}
