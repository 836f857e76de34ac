/*
 * Builds an AdapterList of FileEntry rows from files on disk, as described by Bundle arguments.
 * loadInBackground can put a main image first. It then lists each folder in fileFolders, or the
 * single filePath, filtered either by an entryId prefix or by comma-separated name fragments.
 * Files are sorted newest first and numbered in order. The last result is cached: onStartLoading
 * redelivers it unless a content change was flagged, onReset drops it, and deliverResult passes it
 * on only while the loader is started.
 */
package com.brinerex.sellforge.base.loaders;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.loader.content.AsyncTaskLoader;

import com.brinerex.sellforge.base.adapters.AdapterList;
import com.brinerex.sellforge.base.models.FileEntry;
import com.brinerex.sellforge.base.models.RecyclerListBaseObservable;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;

public class FilesLoader extends AsyncTaskLoader<AdapterList>
{
	private Bundle arguments;
	private AdapterList result = null;

	public FilesLoader(Context context, Bundle arguments)
	{
		super(context);
		this.arguments = arguments;
	}

	@Override
	protected void onStartLoading()
	{
		if (!takeContentChanged())
		{
			if (result != null)
			{
				// With no pending content change, the cached list is delivered again without
				// touching the disk.
				deliverResult(result);
				return;
			}
		}
		forceLoad();
	}

	@Override
	protected void onReset()
	{
		onStopLoading();
		if (result != null)
		{
			result = null;
		}
	}

	@Override
	protected void onStopLoading()
	{
		cancelLoad();
	}

	@Override
	public void deliverResult(AdapterList result)
	{
		// After a reset, a late non-null result is thrown away instead of being cached.
		if (isReset())
		{
			if (result != null)
			{
				return;
			}
		}
		this.result = result;
		if (isStarted())
		{
			super.deliverResult(this.result);
		}
	}

	@Override
	public AdapterList loadInBackground()
	{
		ArrayList<RecyclerListBaseObservable> fileList = new ArrayList<>();
		if (arguments != null)
		{
			File[] files;
			// Numbering starts at 1. A main image plus three files gives indexes 1, 2, 3 and 4.
			int idx = 1;
			long entryId = arguments.getLong("entryId");
			boolean removeId = arguments.getBoolean("removeId");
			String mainPath = arguments.getString("mainPath", "");
			String filterPrefix = "";
			FilenameFilter filter = null;

			// The entryId prefix wins over containsFilter. With entryId 42, only names starting
			// with "42_" are kept.
			if (entryId != 0)
			{
				filterPrefix = entryId + "_";
				final String fixedPrefix = filterPrefix;
				filter = (dir, name) -> name.startsWith(fixedPrefix);
			}
			else if (arguments.containsKey("containsFilter"))
			{
				filterPrefix = arguments.getString("containsFilter", "");
				final String fixedFilter = filterPrefix;
				filter = (file, name) ->
				{
					for (String filterFragment : fixedFilter.split(","))
					{
						// Empty fragments from doubled or trailing commas are skipped, because
						// they would match every name.
						if (!TextUtils.isEmpty(filterFragment) && name.contains(filterFragment))
						{
							return true;
						}
					}
					return false;
				};
			}

			// If main image exists, show it first
			if (!TextUtils.isEmpty(mainPath))
			{
				// The main image is named after the entry id inside mainPath, for example 42.jpg.
				File mainImage = new File(mainPath + "/" + entryId + ".jpg");
				if (mainImage.exists())
				{
					idx++;
					fileList.add(new FileEntry(idx - 1, mainImage));
				}
			}

			String[] fileFolders = arguments.getStringArray("fileFolders");
			String filePath = arguments.getString("filePath", "");
			if (fileFolders == null)
			{
				fileFolders = new String[]{filePath};
			}
			for (String fileFolder : fileFolders)
			{
				if (filter != null)
				{
					// listFiles returns null for a path that is not a readable directory; that
					// case is checked below.
					files = new File(fileFolder).listFiles(filter);
				}
				else
				{
					files = new File(fileFolder).listFiles();
				}

				if (files != null && files.length > 0)
				{
					if (files.length > 1)
					{
						// Each file's date is compared in reverse order, so files with a later
						// lastModified come first.
						Arrays.sort(files, (file1, file2) ->
						{
							long lm1 = file2.lastModified();
							long lm2 = file1.lastModified();
							return lm1 < lm2 ? -1 : lm1 == lm2 ? 0 : 1;
						});
					}
					for (File file : files)
					{
						String label = file.getName();
						if (removeId)
						{
							// Removes every occurrence of the filter text from the label, so
							// 42_front.jpg is shown as front.jpg.
							label = label.replace(filterPrefix, "");
						}
						fileList.add(new FileEntry(idx++, file, label));
					}
				}
			}
		}
		return new AdapterList(fileList);
	}
}
