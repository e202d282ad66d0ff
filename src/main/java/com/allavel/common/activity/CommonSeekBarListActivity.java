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

	protected abstract CommonResultSet buildData(int start, int pageSize);

	protected abstract void beforeGetData();

	protected abstract void afterGetData(BaseAdapter ba, CommonResultSet ars, int currPage, int start, int end);

	protected abstract void onUpdatePage(int currPage);

	protected void initList(Context context, List list, int rowLayout, int seekBarId) {
		initRows(context, list, rowLayout);
		pageSize = Integer.parseInt(getString(R.string.pageSize));
		seekBar = (SeekBar) findViewById(seekBarId);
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

			public void onStopTrackingTouch(SeekBar bar) {
				getData(bar.getProgress() + 1);
			}
		});
	}

	/**
	 * Loads page currPage (from 1), replacing the rows shown.
	 */
	protected void getData(final int currPage) {
		beforeGetData();
		final int start = (currPage - 1) * pageSize;
		load(new Loader() {
			public CommonResultSet build() {
				return buildData(start, pageSize);
			}

			public void loaded(CommonResultSet results) {
				int pages = (results.getNumFound() + pageSize - 1) / pageSize;
				seekBar.setMax(Math.max(pages - 1, 0));
				seekBar.setProgress(currPage - 1);
				afterGetData(getRowAdapter(), results, currPage, start + 1, start + results.getSize());
			}
		}, false);
	}
}
