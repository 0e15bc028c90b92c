/*
 * Exposes files from the app's assets through a read-only content provider. openAssetFile maps the
 * URI path to an asset and opens it as a file descriptor, and getType picks a MIME type from the
 * file extension. query reuses openAssetFile to learn the asset's length and reports it with the
 * last path segment as the name. insert, update and delete change nothing and report no rows.
 */
package com.peldenex.drawing10.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves content://com.peldenex.drawing10.provider.FileAssetProvider/<asset path> read-only from
 * the app's assets, so an app that gets a shared photo's URI can read its bytes.
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * The asset must be stored uncompressed in the package (as .png and .jpg are) for openFd to
	 * work.
	 */
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath();
		try {
			// uri.getPath() starts with a slash, but AssetManager paths are relative, so
			// "/dir/a.png" is opened as "dir/a.png".
			return getContext().getAssets().openFd(path.startsWith("/") ? path.substring(1) : path);
		} catch (IOException e) {
			// The IOException is turned into the only checked exception openAssetFile may throw,
			// and query catches it as an IOException.
			throw new FileNotFoundException("No asset for " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		// The extension is lowercased first, so ".PNG" also gives image/png, and any other path,
		// even one that is not an image, is reported as image/jpeg.
		return uri.getPath().toLowerCase().endsWith(".png") ? "image/png" : "image/jpeg";
	}

	/**
	 * Answers only DISPLAY_NAME and SIZE (both when projection is null); other columns are left out.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		long size;
		try {
			// The size comes from actually opening the asset, so a missing asset makes query
			// return null instead of a cursor.
			AssetFileDescriptor fd = openAssetFile(uri, "r");
			size = fd.getLength();
			// The descriptor is needed only for its length, so it is closed at once.
			fd.close();
		} catch (IOException e) {
			return null;
		}
		if (projection == null) {
			projection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
		}
		List columns = new ArrayList();
		List values = new ArrayList();
		// Unknown names are skipped, so columns and values grow together and stay in projection
		// order; a name asked for twice appears twice.
		for (int i = 0; i < projection.length; i++) {
			if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) {
				columns.add(OpenableColumns.DISPLAY_NAME);
				values.add(uri.getLastPathSegment());
			} else if (OpenableColumns.SIZE.equals(projection[i])) {
				columns.add(OpenableColumns.SIZE);
				values.add(Long.valueOf(size));
			}
		}
		// The capacity is 1 because the cursor always holds exactly one row.
		MatrixCursor cursor = new MatrixCursor((String[]) columns.toArray(new String[columns.size()]), 1);
		cursor.addRow(values);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
