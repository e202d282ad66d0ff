package com.allavel.common.activity;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list screen loaded in one piece by getData: buildData runs in the background, then
 * afterGetData or errorGetData. With append set, each load adds its rows after the ones
 * shown (a "more" list); otherwise it replaces them.
 */
public abstract class CommonListActivity extends RowListActivity {

	/**
	 * This is fixed by initList, so every load of the screen either appends or replaces.
	 */
	private boolean append;

	protected abstract CommonResultSet buildData();

	protected abstract void beforeGetData();

	protected abstract void afterGetData(BaseAdapter ba, CommonResultSet ars);

	protected void initList(Context context, List list, int rowLayout, boolean append, int transcriptMode) {
		this.append = append;
		initRows(context, list, rowLayout);
		getListView().setTranscriptMode(transcriptMode);
	}

	/**
	 * Each call starts a separate load. With append set, two loads in flight both add their rows,
	 * in whichever order they finish.
	 */
	protected void getData() {
		beforeGetData();
		load(new Loader() {
			public CommonResultSet build() {
				return buildData();
			}

			public void loaded(CommonResultSet results) {
				afterGetData(getRowAdapter(), results);
			}
		}, append);
	}
}
