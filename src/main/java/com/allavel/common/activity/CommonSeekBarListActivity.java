package com.allavel.common.activity;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.SeekBar;

import com.allavel.R;

import java.util.List;

/**
 * A list screen shown a page at a time; the seek bar picks the page. Dragging it reports the
 * page with onUpdatePage, letting go loads that page.
 */
public abstract class CommonSeekBarListActivity extends RowListActivity {

	private SeekBar seekBar;
	private int pageSize;
	/**
	 * Pages are counted from 1, and the seek bar's progress is currPage - 1.
	 */
	private int currPage = 1;

	protected abstract CommonResultSet buildData(int start, int pageSize);

	protected abstract void beforeGetData();

	protected abstract void afterGetData(BaseAdapter ba, CommonResultSet ars, int currPage, int start, int end);

	protected abstract void onUpdatePage(int currPage);

	protected void initList(Context context, List list, int rowLayout, int seekBarId) {
		initRows(context, list, rowLayout);
		// pageSize comes from a string resource. A non-number throws here, and 0 would divide by
		// zero in loaded.
		pageSize = Integer.parseInt(getString(R.string.pageSize));
		seekBar = (SeekBar) findViewById(seekBarId);
		// There are no pages until the first load sets the max from numFound.
		seekBar.setMax(0);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
				if (fromUser) {
					onUpdatePage(progress + 1);
				}
			}

			public void onStartTrackingTouch(SeekBar bar) {
				onUpdatePage(bar.getProgress() + 1);
			}

			// The page loads only on release, so dragging across pages fetches nothing.
			public void onStopTrackingTouch(SeekBar bar) {
				getData(bar.getProgress() + 1);
			}
		});
	}

	/**
	 * Loads the page shown again.
	 */
	protected void refresh() {
		getData(currPage);
	}

	/**
	 * Loads the given page (from 1), replacing the rows shown.
	 */
	protected void getData(final int page) {
		beforeGetData();
		// Page 3 with pageSize 20 asks for offset 40.
		final int start = (page - 1) * pageSize;
		load(new Loader() {
			public CommonResultSet build() {
				return buildData(start, pageSize);
			}

			public void loaded(CommonResultSet results) {
				// This is ceiling division: 41 rows at 20 per page make 3 pages, so the max is 2.
				// With 0 rows the max is 0.
				int pages = (results.getNumFound() + pageSize - 1) / pageSize;
				seekBar.setMax(Math.max(pages - 1, 0));
				// currPage changes only after a successful load, so refresh after a failure
				// reloads the earlier page.
				currPage = page;
				seekBar.setProgress(page - 1);
				// These are 1-based row numbers, 41..60 for a full page 3. An empty page gives
				// start + 1 > end, for example 41..40.
				afterGetData(getRowAdapter(), results, page, start + 1, start + results.getSize());
			}
		}, false);
	}
}
