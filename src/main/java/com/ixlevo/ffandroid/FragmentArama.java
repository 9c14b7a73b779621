/*
 * Runs the search screen: once the search field holds more than two characters, a background
 * database search fills the result list, and each typed string longer than two characters is kept
 * in memory as a suggestion for later typing. The suggestions are filtered by prefix. Choosing one
 * puts it in the field, raises listRefreshed so the text watcher skips its own search, and runs a
 * single search. Tapping a result stores its page number on MainActivity and replaces the
 * container with a view fragment chosen by the "gorunum" preference. The last search text lives in
 * the static MainActivity.strSonArama so the search can be restored when the screen is shown
 * again.
 */
package com.ixlevo.ffandroid;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ixlevo.ffandroid.Adapters.ProgressListAdapter;
import com.ixlevo.ffandroid.Adapters.SearchAdapter;
import com.ixlevo.ffandroid.Adapters.SimpleListAdapter;
import com.ixlevo.ffandroid.Database.FurkanDB;
import com.ixlevo.ffandroid.Identities.SearchItem;
import com.ixlevo.ffandroid.Utilities.Helper;

import java.util.ArrayList;
import java.util.List;

public class FragmentArama extends Fragment {
	private Context context;

	private EditText editText;
	private ListView searchListView;
	private ListView searchTextListView;

	private SearchAdapter adapter;

	/**
	 * Display mode read from the "gorunum" preference: 1 and 2 choose the two alternative
	 * fragments in OpenFragment, and any other value keeps the Arabic one.
	 */
	int gorunum;
	SharedPreferences pref;

	private ArrayList<SearchItem> listResult = null;
	/**
	 * Passed as the second argument of furkanDB.Search; it is false until the first Search call
	 * returns without throwing, then stays true for this fragment instance.
	 */
	boolean isSearch = false;

	private List<String> searchList = new ArrayList<String>();
	/**
	 * One-shot flag set just before a suggestion click calls editText.setText, so the
	 * afterTextChanged that setText fires neither searches again nor stores the text; the watcher
	 * then clears it.
	 */
	private boolean listRefreshed = false;

	/**
	 * Static, so it outlives this fragment; it is handed to SearchAdapter and written back into
	 * the field when cached results are shown.
	 */
	public static String searchStr = "";

	private FurkanDB furkanDB;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.context = ((MainActivity) getActivity()).getApplicationContext();

		((MainActivity) getActivity()).setOrientation();

		View rootView = inflater.inflate(R.layout.search_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		onActivityCreatedForSearch();
	}

	/**
	 * The database and preferences are fetched first because the tasks and OpenFragment use them.
	 * The saved text is set before the watcher is attached, so that setText does not fire it and
	 * the search is started explicitly instead.
	 */
	public void onActivityCreatedForSearch() {
		furkanDB = FurkanDB.getDatabase(this.getActivity());

		pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
		gorunum = pref.getInt("gorunum", 0);

		searchTextListView = (ListView) getView().findViewById(R.id.listView2);
		searchListView = (ListView) getView().findViewById(R.id.listView1);

		editText = (EditText) getView().findViewById(R.id.searchEditText);
		editText.requestFocus();

		if (!MainActivity.strSonArama.equals("")) {
			editText.setText(MainActivity.strSonArama);
			new TaskSearchText(MainActivity.strSonArama, true).execute();
		}

		editText.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable arg0) {
				if (!listRefreshed) {
					// For example "ab" only updates searchStr, while "abc" shows the progress row
					// and starts a search.
					if (arg0.toString().length() > 2) {
						searchListView.setAdapter(new ProgressListAdapter(context));
						searchStr = arg0.toString();
						new TaskSearchText(arg0.toString(), true).execute();
					} else {
						searchStr = arg0.toString();
					}
					// Case-insensitive prefix match, so typing "Rah" keeps a stored "rahman".
					if (searchList != null && searchList.size() > 0) {
						List<String> filtered = new ArrayList<String>();
						for (String s : searchList) {
							if (s.toLowerCase().startsWith(arg0.toString().toLowerCase()))
								filtered.add(s);
						}
						setSearchTextListView(filtered);
					}
					new TaskAddText(arg0.toString()).execute();
				} else {
					listRefreshed = false;
					searchStr = arg0.toString();
				}

			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});

		// listResult is a field of the fragment, so if earlier results exist the keyboard is
		// hidden and the list is rebuilt from them instead of searching again.
		if (listResult == null || listResult.size() == 0) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(editText, 0);
		} else {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

			editText.setText(searchStr);
			setListView(listResult);
		}
	}

	/**
	 * Both positions are looked up, but only the one the chosen fragment needs is passed on. The
	 * menu item is gorunum + 1, so mode 2 selects item 3.
	 */
	public void OpenFragment(int sureno, int ayetno, int sayfaNo) {
		int ayetSira = furkanDB.GetAyetSira(sureno, ayetno);
		int ayetSiraSayfa = furkanDB.GetAyetSiraSayfa(sureno, ayetno, sayfaNo);
		// The trimmed text is saved only when it has more than two characters, the same threshold
		// that triggers a search; otherwise the saved search is cleared.
		if (editText.getText().toString().trim().length() > 2) {
			MainActivity.strSonArama = editText.getText().toString().trim();
		} else {
			MainActivity.strSonArama = "";
		}

		gorunum = pref.getInt("gorunum", 0);

		Fragment fragment = new FragmentGorunumArapca();

		if (gorunum == 1) {
			fragment = new FragmentGorunumMeal(ayetSiraSayfa);
		} else if (gorunum == 2) {
			fragment = new FragmentSureGorunum(ayetSira, sureno);
		}

		FragmentTransaction ft = getFragmentManager().beginTransaction();

		ft.replace(R.id.container, fragment);
		ft.commit();

		MainActivity.SetMenuChoiceItem(gorunum + 1);
	}

	/**
	 * After a click the suggestion list is replaced with an empty one, so it disappears until the
	 * user types again.
	 */
	private void setSearchTextListView(final List<String> list) {
		searchTextListView.setAdapter(new SimpleListAdapter(context, list));
		searchTextListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				String item = list.get(position);
				listRefreshed = true;
				editText.setText(item);
				new TaskSearchText(item, false).execute();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

				List<String> filtered = new ArrayList<String>();
				setSearchTextListView(filtered);
			}
		});
	}

	/**
	 * This click handler only records the page number and opens nothing; the handler installed by
	 * TaskSearchText also opens the verse.
	 */
	private void setListView(final List<SearchItem> list) {
		adapter = new SearchAdapter(context, R.layout.searchrow, list, searchStr);

		searchListView.setAdapter(adapter);
		searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				((MainActivity) getActivity()).currentSayfaNo = list.get(position).sayfano;
			}
		});

	}

	private class TaskSearchText extends AsyncTask<Object, Object, Object> {
		private String text = null;
		private ArrayList<SearchItem> ayetler;

		public TaskSearchText(String text, boolean forSearch) {
			this.text = text;
			ayetler = new ArrayList<SearchItem>();
		}

		@Override
		protected Object doInBackground(Object... args0) {
			try {
				// If Search throws, ayetler stays the empty list made in the constructor and
				// listResult keeps its previous value.
				ayetler = furkanDB.Search(text, isSearch);
				isSearch = true;
				listResult = ayetler;
			} catch (Exception e) {
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Object result) {
			// The result list and its click handler are replaced only when there are results;
			// otherwise the list (the progress row while searching) is emptied.
			if (listResult != null && listResult.size() > 0) {
				searchListView.setAdapter(new SearchAdapter(context, R.layout.searchrow, ayetler, text));
				searchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						Helper.hideKeyboard(FragmentArama.this.getActivity());
						((MainActivity) getActivity()).currentSayfaNo = ayetler.get(position).sayfano;
						// Only the first entry of the result's ayetno array is used to locate the
						// verse.
						OpenFragment(ayetler.get(position).sureno, ayetler.get(position).ayetno[0], ayetler.get(position).sayfano);
					}
				});
			} else {
				searchListView.setAdapter(new SearchAdapter(context, R.layout.searchrow, ayetler, text));
			}

			// Saved here as well, so the last search is restored even if no result is tapped.
			if (editText.getText().toString().trim().length() > 2) {
				MainActivity.strSonArama = editText.getText().toString().trim();
			} else {
				MainActivity.strSonArama = "";
			}
		}
	}

	private class TaskAddText extends AsyncTask<Object, Object, Object> {
		private String text = null;

		public TaskAddText(String text) {
			this.text = text;
		}

		@Override
		protected Object doInBackground(Object... args0) {
			try {
				// Strings of two characters or fewer and duplicates are not stored, so the
				// suggestion list holds each search term at most once.
				if (!searchList.contains(text) && text.length() > 2)
					searchList.add(text);
			} catch (Exception e) {
			}
			return true;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(Object result) {
		}
	}
}
