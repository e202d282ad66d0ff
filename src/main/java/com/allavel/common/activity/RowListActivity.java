package com.allavel.common.activity;

import android.app.ListActivity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.allavel.common.asynchronous.AsyncCallback;
import com.allavel.common.asynchronous.AsyncExceptionHandle;
import com.allavel.common.asynchronous.AsyncProcess;
import com.allavel.common.asynchronous.Asynchronous;

import android.os.Message;

import java.util.List;
import java.util.Map;

/**
 * The row part shared by the list screens: an adapter whose rows are inflated from one layout
 * and filled by buildRow, and the background load of a CommonResultSet.
 */
public abstract class RowListActivity extends ListActivity {

	private RowAdapter rowAdapter;

	protected abstract View buildRow(Object rowObj, int position, View v, ViewGroup parent);

	protected abstract void errorGetData();

	/**
	 * The adapter works on the given list, so it must be modifiable: load clears it and adds to it
	 * through the adapter.
	 */
	protected void initRows(Context context, List list, int rowLayout) {
		rowAdapter = new RowAdapter(context, rowLayout, list);
		setListAdapter(rowAdapter);
	}

	protected Object getItemObject(int position) {
		return rowAdapter.getItem(position);
	}

	protected RowAdapter getRowAdapter() {
		return rowAdapter;
	}

	/**
	 * This returns 0 before initRows has run.
	 */
	protected int getRowAdapterCount() {
		return (rowAdapter != null) ? rowAdapter.getCount() : 0;
	}

	/**
	 * Runs build on a background thread; a null result or an exception ends in errorGetData,
	 * otherwise the rows are shown (added after the present ones when append is set) and
	 * loaded is called on the main thread.
	 */
	void load(final Loader loader, final boolean append) {
		// No loading message is set, so no dialog is shown while loading.
		Asynchronous asynchronous = new Asynchronous(this);
		asynchronous.asyncProcess(new AsyncProcess() {
			public int process(Context c, Map<String, Object> inputparameter) throws Exception {
				setCallbackParameter("result", loader.build());
				return 0;
			}
		});
		asynchronous.asyncCallback(new AsyncCallback() {
			public void callback(Context c, Map<String, Object> outputparameter, Message m) {
				CommonResultSet results = (CommonResultSet) outputparameter.get("result");
				if (results == null) {
					errorGetData();
					return;
				}
				// Rows are cleared only after a non-null result, so the old rows stay on screen
				// when a load fails.
				if (!append) {
					rowAdapter.clear();
				}
				// A result with null rows still counts as success: the list is cleared unless
				// appending, and loaded is called.
				if (results.getResults() != null) {
					rowAdapter.addAll(results.getResults());
				}
				// loaded runs after the rows are in the adapter, so it sees the new count.
				loader.loaded(results);
			}
		});
		asynchronous.asyncExceptionHandle(new AsyncExceptionHandle() {
			public void handle(Context c, Exception e, Message m) {
				errorGetData();
			}
		});
		asynchronous.start();
	}

	interface Loader {
		CommonResultSet build() throws Exception;

		void loaded(CommonResultSet results);
	}

	public class RowAdapter extends ArrayAdapter<Object> {

		private int rowLayout;

		RowAdapter(Context context, int rowLayout, List list) {
			super(context, rowLayout, list);
			this.rowLayout = rowLayout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row arrives with the previous item's contents, so buildRow must set every
			// view it uses.
			if (v == null) {
				v = LayoutInflater.from(getContext()).inflate(rowLayout, parent, false);
			}
			return buildRow(getItem(position), position, v, parent);
		}
	}
}
