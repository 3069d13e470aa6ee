/*
 * One download's URL, target file, notification id and cancel flag.
 */
package com.lorronix;

import java.io.File;

/**
 * The state of one package download, which {@link DownloadTask} fills in.
 */
public class DownloadInfo {
	String url;
	File file;
	int notificationId;
	volatile boolean cancelled;
}
