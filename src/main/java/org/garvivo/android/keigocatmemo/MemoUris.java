/*
 * Holds the base content URI for this package's provider authority.
 */
package org.garvivo.android.keigocatmemo;

import android.net.Uri;

public class MemoUris {
	public static final Uri CONTENT_URI = Uri.parse("content://org.garvivo.android.keigocatmemo");
}
