/*
 * Runs the card and list actions for seven movie lists, numbered 0 to 6: listing, search, delete,
 * edit, copy or move, rename, share, web lookups, details and adding. Each action opens a
 * PerformActions helper on the stored context and works on one list number. It then calls
 * getListView to rebuild the RecyclerView adapter and scrolls back to the spot that index and top
 * read from each list fragment's static fields. A dialog pick is parked in SharedPreferences
 * (MOVETO, DELETE) until OK is pressed. List limits come from the LIMITS and PRODUCTS preferences,
 * so add and moveto show alertAdd once a locked list is full.
 */
package com.dortelor.mymoviescenter.free.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dortelor.mymoviescenter.free.Add_Edit.AddMovie;
import com.dortelor.mymoviescenter.free.Add_Edit.EditMovie;
import com.dortelor.mymoviescenter.free.CardView.AdapterMovie;
import com.dortelor.mymoviescenter.free.CardView.ObjectMovie;
import com.dortelor.mymoviescenter.free.MainActivity;
import com.dortelor.mymoviescenter.free.NetworkConnection;
import com.dortelor.mymoviescenter.free.R;
import com.dortelor.mymoviescenter.free.TMDB.Search.SearchActivity;
import com.dortelor.mymoviescenter.free.YouTube.YouTubeActivity;

import java.util.ArrayList;

/**
 * Every dialog and toast is built on the stored context, and add casts that context to
 * MainActivity to reach its launcher, so the context must be that activity when adding.
 */
public class Frag_Operations {

	private Context context;
	private RecyclerView.Adapter adapter;
	private RecyclerView recyclerView;
	private TextView messageMain, messageSearch;
	/**
	 * Only deleteTitle2 uses this field; it stores its search results here so the choice and OK
	 * listeners, which run later, read the same list. getListView and getSearchView declare local
	 * lists of the same name instead.
	 */
	private ArrayList<ObjectMovie> arrayList = new ArrayList<>();

	/**
	 * messageMain is the empty-list notice and messageSearch the no-match notice; both are handed
	 * on to every AdapterMovie built here.
	 */
	public Frag_Operations(Context context, RecyclerView recyclerView, TextView messageMain, TextView messageSearch) {
		this.context = context;
		this.recyclerView = recyclerView;
		this.messageMain = messageMain;
		this.messageSearch = messageSearch;
	}

	/**
	 * Rebuilds the adapter for one list from the database. A positive count loads every title into
	 * a non-search AdapterMovie and hides the empty notice; zero clears the adapter and shows the
	 * notice. The other methods call this after each change and before restoring the scroll
	 * position.
	 */
	public void getListView(int fragmentNumber) {
		PerformActions dba = new PerformActions(context);
		long allTitles = dba.countAllTitles(fragmentNumber);
		if (allTitles > 0) {
			//If titles are present in the database.
			ArrayList<ObjectMovie> arrayList = dba.getAllList(fragmentNumber);
			adapter = new AdapterMovie(context, arrayList, recyclerView, messageMain, messageSearch, false, null, fragmentNumber);
			recyclerView.setAdapter(adapter);
			messageMain.setVisibility(View.INVISIBLE);
		} else {
			//If database is empty.
			recyclerView.setAdapter(null);
			messageMain.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Filters one list by searchString and shows the matches in a search-mode AdapterMovie, which
	 * is also given the query. A null result from doSearch leaves the adapter null and the search
	 * notice untouched, while an empty list shows the notice.
	 */
	public void getSearchView(String searchString, int fragmentNumber) {
		PerformActions dba = new PerformActions(context);
		ArrayList<ObjectMovie> arrayList = dba.doSearch(searchString, fragmentNumber);
		// An empty list gives null and no cards, whatever an earlier refresh left in adapter.
		adapter = null;

		//If the search string is found in the cardView.
		if (arrayList != null) {
			if (arrayList.isEmpty()) {
				adapter = null;
				messageSearch.setVisibility(View.VISIBLE);
			} else {
				adapter = new AdapterMovie(context, arrayList, recyclerView, messageMain, messageSearch, true, searchString, fragmentNumber);
				messageSearch.setVisibility(View.INVISIBLE);
			}
		}
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The item index passed to onClick follows the order of this array, so reordering it needs the
	 * same change in the if chain below. Copy To and Move to both call move, told apart by
	 * whichmove 1 and 2.
	 */
	public void showOptions(final String id, final String selectedTitle, final int fragmentNumber) {
		final String[] options = {
			context.getResources().getString(R.string.Delete),
			context.getResources().getString(R.string.Edit),
			context.getResources().getString(R.string.Copy_To),
			context.getResources().getString(R.string.Move_to),
			context.getResources().getString(R.string.Share),
			context.getResources().getString(R.string.Rename),
			context.getResources().getString(R.string.Search),
			context.getResources().getString(R.string.YouTube),
			context.getResources().getString(R.string.Details)
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(R.string.Options);
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					delete(id, selectedTitle, fragmentNumber);
				} else if (item == 1) {
					edit(id, selectedTitle, fragmentNumber);
				} else if (item == 2) {
					move(id, selectedTitle, fragmentNumber, 1);
				} else if (item == 3) {
					move(id, selectedTitle, fragmentNumber, 2);
				} else if (item == 4) {
					share(selectedTitle);
				} else if (item == 5) {
					rename(id, selectedTitle, fragmentNumber);
				} else if (item == 6) {
					search(selectedTitle);
				} else if (item == 7) {
					youtube(selectedTitle);
				} else if (item == 8) {
					details(id, fragmentNumber);
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * deleteID returns the affected row count. A count of 0 means the id was not found and gives
	 * the not-found toast. A count of 1 or more refreshes the list and restores the saved scroll
	 * spot. A negative count does nothing.
	 */
	private void delete(final String id, final String selectedTitle, final int fragmentNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(R.string.Delete) + ": \"" + selectedTitle + "\"");
		builder.setMessage(R.string.sure_delete_title);
		builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				PerformActions dba = new PerformActions(context);
				int b = dba.deleteID(id,fragmentNumber);
				if (b == 0) {
					Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
				} else if (b >= 1) {
					getListView(fragmentNumber);
					((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index(fragmentNumber), top(fragmentNumber));
					Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Hands id, title and list number to EditMovie; nothing is refreshed here.
	 */
	private void edit(String id, String selectedTitle, int fragmentNumber) {
		Intent i = new Intent(context, EditMovie.class);
		i.putExtra("id", id);
		i.putExtra("selectedTitle", selectedTitle);
		i.putExtra("fragmentNumber", fragmentNumber);
		context.startActivity(i);
	}

	/**
	 * Builds a picker of the six lists other than the current one. On OK it passes the chosen
	 * list's number to moveto, with whichmove 1 for copy and 2 for move.
	 */
	private void move(final String id, final String selectedTitle, int fragmentNumber, final int whichmove) {
		String[] whichlist;
		String[] lists = {
			context.getResources().getString(R.string.Watched_List),
			context.getResources().getString(R.string.Watch_List),
			context.getResources().getString(R.string.Ignore_List),
			context.getResources().getString(R.string.Favourites_List),
			context.getResources().getString(R.string.Saved_List),
			context.getResources().getString(R.string.Purchased_List),
			context.getResources().getString(R.string.Purchase_List)
		};

		// A fragmentNumber outside 0 to 6 leaves removeIt at 0, which drops Watched_List from the
		// picker.
		int removeIt = 0;
		if (fragmentNumber == 0) {
			removeIt = 0;
		} else if (fragmentNumber == 1) {
			removeIt = 1;
		} else if (fragmentNumber == 2) {
			removeIt = 2;
		} else if (fragmentNumber == 3) {
			removeIt = 3;
		} else if (fragmentNumber == 4) {
			removeIt = 4;
		} else if (fragmentNumber == 5) {
			removeIt = 5;
		} else if (fragmentNumber == 6) {
			removeIt = 6;
		}

//      Now create a new array and put the lists into it excluding the one selected already.
		whichlist = new String[6];
		// skip turns to 1 at the removed index and stays there, so each later slot reads one entry
		// further on. With removeIt 2 the picker holds lists 0, 1, 3, 4, 5, 6. The break at i 6
		// keeps writes within the six slots.
		int skip = 0;
		for (int i = 0; i < 7; i++) {
			if (i == 6) {
				break;
			}
			if (i == removeIt) {
				skip = 1;
			}
			whichlist[i] = lists[i + skip];
		}

		AlertDialog.Builder removeDialog = new AlertDialog.Builder(context);
		if (whichmove == 1) {
			removeDialog.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Copy_To) + ":");
		} else {
			removeDialog.setTitle("\"" + selectedTitle + "\" " + context.getResources().getString(R.string.Move_to) + ":");
		}

		// The pick is written to the MOVETO preferences rather than a local, so the OK listener
		// can read it. A second tap simply overwrites the stored name.
		removeDialog.setSingleChoiceItems(whichlist, -1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SharedPreferences mSharedPreference = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = mSharedPreference.edit();
				editor.putString("which_list", whichlist[whichButton]);
				editor.putBoolean("selected", true);
				editor.commit();
			}
		});
		removeDialog.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				SharedPreferences mSharedPreference = context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE);
				String s1 = mSharedPreference.getString("which_list", "none");
				boolean b = mSharedPreference.getBoolean("selected", false);

				//Check whether an item was selected.
				if (b) {
					int n = -1;
					// The stored name is turned back into a list number by comparing it with the
					// same resource strings that built the picker, so both places must use
					// identical strings. A name that matches none leaves n at -1.
					if (s1.equals(context.getResources().getString(R.string.Watched_List))) {
						n = 0;
					} else if (s1.equals(context.getResources().getString(R.string.Watch_List))) {
						n = 1;
					} else if (s1.equals(context.getResources().getString(R.string.Ignore_List))) {
						n = 2;
					} else if (s1.equals(context.getResources().getString(R.string.Favourites_List))) {
						n = 3;
					} else if (s1.equals(context.getResources().getString(R.string.Saved_List))) {
						n = 4;
					} else if (s1.equals(context.getResources().getString(R.string.Purchased_List))) {
						n = 5;
					} else if (s1.equals(context.getResources().getString(R.string.Purchase_List))) {
						n = 6;
					}

					SharedPreferences.Editor editor = null;
					editor = mSharedPreference.edit();
					// The flag is cleared right after use, so a later dialog cannot act on this
					// pick.
					editor.putBoolean("selected", false);
					editor.commit();

					// n fills the fragmentNumber slot and the current list fills whichnumber, so
					// inside moveto fragmentNumber names the target list and whichnumber names the
					// list on screen.
					moveto(id, selectedTitle, n, fragmentNumber, whichmove);
				}
			}
		});
		removeDialog.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		AlertDialog alert = removeDialog.create();
		// A choice left by a cancelled dialog is dropped, so OK with no pick does nothing.
		context.getSharedPreferences("MOVETO", Context.MODE_PRIVATE).edit().putBoolean("selected", false).commit();
		alert.show();
	}

	/**
	 * Copies or moves a title from list whichnumber to list fragmentNumber. It first looks up the
	 * target's name, limit and product key. If the full product or the target's own product is set
	 * in PRODUCTS, only a duplicate check guards the change. Otherwise the target must also hold
	 * fewer titles than its limit.
	 */
	private void moveto(String id, String selectedTitle, Integer fragmentNumber, Integer whichnumber, int whichmove) {
		String listName = null;
		String proprietaryName = null;
		String buyMessage = null;
		String productName = null;
		int movieLimitInList = 0;
		if (fragmentNumber == 0) {
			listName = context.getResources().getString(R.string.Watched_List);
			proprietaryName = listName + " " + context.getResources().getString(R.string.is_locked);
			buyMessage = context.getResources().getString(R.string.Buy_Watched_List);
			// The limit is read from LIMITS and is 25 when unset. productName is the PRODUCTS key
			// that lifts the limit for this list alone.
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_watched", 25);
			productName = "product_watched_list";
		} else if (fragmentNumber == 1) {
			listName = context.getResources().getString(R.string.Watch_List);
			proprietaryName = listName + " " + context.getResources().getString(R.string.is_locked);
			buyMessage = context.getResources().getString(R.string.Buy_Watch_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_watch", 25);
			productName = "product_watch_list";
		} else if (fragmentNumber == 2) {
			listName = context.getResources().getString(R.string.Ignore_List);
			proprietaryName = listName + " " + context.getResources().getString(R.string.is_locked);
			buyMessage = context.getResources().getString(R.string.Buy_Ignore_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_ignore", 25);
			productName = "product_ignore_list";
		} else if (fragmentNumber == 3) {
			listName = context.getResources().getString(R.string.Favourites_List);
			proprietaryName = listName + " " + context.getResources().getString(R.string.is_locked);
			buyMessage = context.getResources().getString(R.string.Buy_Favourites_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_favourites", 25);
			productName = "product_favourites_list";
		} else if (fragmentNumber == 4) {
			listName = context.getResources().getString(R.string.Saved_List);
			proprietaryName = listName + " " + context.getResources().getString(R.string.is_locked);
			buyMessage = context.getResources().getString(R.string.Buy_Saved_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_saved", 25);
			productName = "product_saved_list";
		} else if (fragmentNumber == 5) {
			listName = context.getResources().getString(R.string.Purchased_List);
			proprietaryName = listName + " " + context.getResources().getString(R.string.is_locked);
			buyMessage = context.getResources().getString(R.string.Buy_Purchased_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_purchased", 25);
			productName = "product_purchased_list";
		} else if (fragmentNumber == 6) {
			listName = context.getResources().getString(R.string.Purchase_List);
			proprietaryName = listName + " " + context.getResources().getString(R.string.is_locked);
			buyMessage = context.getResources().getString(R.string.Buy_Purchase_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_purchase", 25);
			productName = "product_purchase_list";
		}

		PerformActions dba = new PerformActions(context);
		boolean purchasedFull = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean("product_full", false);
		boolean purchasedList = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean(productName, false);
		if (purchasedFull || purchasedList) {
			// checkTitle looks in the target list, so a title already there is reported and not
			// added a second time.
			boolean b = dba.checkTitle(selectedTitle, fragmentNumber);
			if (b) {
				Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + listName, Toast.LENGTH_LONG).show();
			} else {
				boolean move;
				if (whichmove == 1) {
					move = dba.copyTitle(id, selectedTitle, fragmentNumber, whichnumber);
				} else {
					move = dba.moveTitle(id, selectedTitle, fragmentNumber, whichnumber);
				}
				// After a successful change the source list, the one on screen, is reloaded. A
				// false result from copyTitle or moveTitle shows no message.
				if (move) {
					getListView(whichnumber);
					((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index(whichnumber), top(whichnumber));
					if (whichmove == 1) {
						Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + listName, Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + listName, Toast.LENGTH_LONG).show();
					}
				}
			}
		} else {
			//If the list is not purchased check if the title will be within the limit.
			long allTitles = dba.countAllTitles(fragmentNumber);
			// The count is taken on the target list and the test is strict. With the default limit
			// of 25, a list holding 24 titles takes one more, while one holding 25 goes to
			// alertAdd.
			if (allTitles < movieLimitInList) {
				boolean b = dba.checkTitle(selectedTitle, fragmentNumber);
				if (b) {
					Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.is_already_present_in) + " " + listName, Toast.LENGTH_LONG).show();
				} else {
					boolean move;
					if (whichmove == 1) {
						move = dba.copyTitle(id, selectedTitle, fragmentNumber, whichnumber);
					} else {
						move = dba.moveTitle(id, selectedTitle, fragmentNumber, whichnumber);
					}
					if (move) {
						getListView(whichnumber);
						((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index(whichnumber), top(whichnumber));
						if (whichmove == 1) {
							Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_copied_to) + " " + listName, Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, "\"" + selectedTitle + "\" " + context.getResources().getString(R.string.has_been_moved_to) + " " + listName, Toast.LENGTH_LONG).show();
						}
					}
				}
			} else {
				String s2 = null;
				if (whichmove == 1) {
					s2 = context.getResources().getString(R.string.Cannot_copy) + " \"" + selectedTitle + "\"" + "\n\n" + context.getResources().getString(R.string.limit_is_reached) + " : " + movieLimitInList;
				} else {
					s2 = context.getResources().getString(R.string.Cannot_move) + " \"" + selectedTitle + "\"" + "\n\n" + context.getResources().getString(R.string.limit_is_reached) + " : " + movieLimitInList;
				}
				// proprietaryName, the list name plus the locked text, becomes the dialog title.
				// fragmentNumber here is the target list, so the number alertAdd may store for a
				// reward is the target's.
				alertAdd(proprietaryName, s2, buyMessage, fragmentNumber);
			}
		}
	}

	/**
	 * Sends the title as plain text through the system chooser. The title is upper-cased, so a
	 * card titled heat is shared as the Movie label followed by "HEAT".
	 */
	private void share(String selectedTitle) {
		String content = context.getResources().getString(R.string.Movie);
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_TEXT, content + ": " + "\"" + selectedTitle.toUpperCase() + "\"");
		intent.setType("text/plain");
		context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.Share) + " ..."));
	}

	/**
	 * Shows an edit box prefilled with the current title. Blank or whitespace-only input is
	 * refused with an alert.
	 */
	private void rename(final String id, final String selectedTitle, final int fragmentNumber) {
		LayoutInflater inflator = LayoutInflater.from(context);
		final View textEntryView = inflator.inflate(R.layout.alert_dialog_edit_movie, null);
		((TextView) textEntryView.findViewById(R.id.title)).setText("\"" + selectedTitle + "\"");
		final EditText renamed = (EditText) textEntryView.findViewById(R.id.renamed);
		renamed.setText(selectedTitle);

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setView(textEntryView);
		alert.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String newTitle = renamed.getText().toString();
				if (newTitle.trim().length() > 0) {
					PerformActions dba = new PerformActions(context);
					boolean present = dba.checkTitle(newTitle, fragmentNumber);

					//Check if the new title is already present, except for the current title
					if (present && !selectedTitle.equalsIgnoreCase(newTitle)) {
						alert(context.getResources().getString(R.string.Rename), "\"" + newTitle + "\" " + context.getResources().getString(R.string.title_already_in_list));
					} else {
						// renameTitle returns a row count. Above 0 the list is rebuilt and the
						// scroll spot restored; 0 or less gives the failure toast.
						int b = dba.renameTitle(id, newTitle, fragmentNumber);
						if (b > 0) {
							getListView(fragmentNumber);
							((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index(fragmentNumber), top(fragmentNumber));
							Toast.makeText(context, context.getResources().getString(R.string.rename_successful), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(context, context.getResources().getString(R.string.rename_failed), Toast.LENGTH_LONG).show();
						}
					}
				} else {
					alert(context.getResources().getString(R.string.Rename), context.getResources().getString(R.string.no_title_for_rename));
				}
			}
		});
		alert.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Checks the network before starting the activity and shows the network alert otherwise. The
	 * intent carries the title as query together with code 1.
	 */
	private void search(String selectedTitle) {
		boolean connected = NetworkConnection.isNetworkConnected(context);
		if (connected) {
			//Search selected title in TMDB.
			Intent i = new Intent(context, SearchActivity.class);
			i.putExtra("query", selectedTitle);
			i.putExtra("code", 1);
			context.startActivity(i);
		} else {
			alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
		}
	}

	/**
	 * Passes only the title to YouTubeActivity, under the same network check as search.
	 */
	private void youtube(String selectedTitle) {
		boolean connected = NetworkConnection.isNetworkConnected(context);
		if (connected) {
			//Search selected title in YouTube.
			Intent i = new Intent(context, YouTubeActivity.class);
			i.putExtra("selectedTitle", selectedTitle);
			context.startActivity(i);
		} else {
			alert(context.getResources().getString(R.string.Network_Error), context.getResources().getString(R.string.check_internet_connection));
		}
	}

	/**
	 * Loads the stored record by id and copies title, year, date, time and list into the details
	 * layout. The dialog's only button, OK, closes it.
	 */
	private void details(String id, int fragmentNumber) {
		PerformActions dba = new PerformActions(context);
		ObjectMovie movie = dba.getDetails(id, fragmentNumber);

		LayoutInflater inflater = LayoutInflater.from(context);
		final View textEntryView = inflater.inflate(R.layout.alert_dialog_details, null);

		TextView titleText = (TextView) textEntryView.findViewById(R.id.title);
		TextView yearText = (TextView) textEntryView.findViewById(R.id.year1);
		TextView dateText = (TextView) textEntryView.findViewById(R.id.date1);
		TextView timeText = (TextView) textEntryView.findViewById(R.id.time1);
		TextView listText = (TextView) textEntryView.findViewById(R.id.list1);

		titleText.setText(movie.getTitle());
		yearText.setText(movie.getYear());
		dateText.setText(movie.getDate());
		timeText.setText(movie.getTime());
		listText.setText(movie.getList());

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setView(textEntryView).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Opens AddMovie for list whichnumber through MainActivity's
	 * activityResultLaunchInterstitialAdd launcher when the list is unlocked or under its limit.
	 * Otherwise it shows alertAdd with the locked title and the reached limit. The per-list names,
	 * limits and product keys match those in moveto.
	 */
	public void add(int whichnumber) {
		String listName = "";
		String buyMessage = "";
		String productName = "";
		int movieLimitInList = 0;
		if (whichnumber == 0) {
			listName = context.getResources().getString(R.string.Watched_List);
			buyMessage = context.getResources().getString(R.string.Buy_Watched_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_watched", 25);
			productName = "product_watched_list";
		} else if (whichnumber == 1) {
			listName = context.getResources().getString(R.string.Watch_List);
			buyMessage = context.getResources().getString(R.string.Buy_Watch_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_watch", 25);
			productName = "product_watch_list";
		} else if (whichnumber == 2) {
			listName = context.getResources().getString(R.string.Ignore_List);
			buyMessage = context.getResources().getString(R.string.Buy_Ignore_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_ignore", 25);
			productName = "product_ignore_list";
		} else if (whichnumber == 3) {
			listName = context.getResources().getString(R.string.Favourites_List);
			buyMessage = context.getResources().getString(R.string.Buy_Favourites_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_favourites", 25);
			productName = "product_favourites_list";
		} else if (whichnumber == 4) {
			listName = context.getResources().getString(R.string.Saved_List);
			buyMessage = context.getResources().getString(R.string.Buy_Saved_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_saved", 25);
			productName = "product_saved_list";
		} else if (whichnumber == 5) {
			listName = context.getResources().getString(R.string.Purchased_List);
			buyMessage = context.getResources().getString(R.string.Buy_Purchased_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_purchased", 25);
			productName = "product_purchased_list";
		} else if (whichnumber == 6) {
			listName = context.getResources().getString(R.string.Purchase_List);
			buyMessage = context.getResources().getString(R.string.Buy_Purchase_List);
			movieLimitInList = context.getSharedPreferences("LIMITS", Context.MODE_PRIVATE).getInt("limit_purchase", 25);
			productName = "product_purchase_list";
		}

		//If purchased remove the limit.
		boolean purchasedFull = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean("product_full", false);
		boolean purchasedList = context.getSharedPreferences("PRODUCTS", Context.MODE_PRIVATE).getBoolean(productName, false);
		//If full or single list purchased then do not check.
		if (purchasedFull || purchasedList) {
			Intent i = new Intent(context, AddMovie.class);
			i.putExtra("fragmentNumber", whichnumber);
			((MainActivity) context).activityResultLaunchInterstitialAdd.launch(i);
		} else {
			//Check if this list is within the limit.
			PerformActions dba = new PerformActions(context);
			long allTitles = dba.countAllTitles(whichnumber);
			// The test is strict as in moveto: with a limit of 25, a list holding 24 titles may
			// still add one, and a list holding 25 may not.
			if (allTitles < movieLimitInList) {
				//If within limit launch AddMovie.
				Intent i = new Intent(context, AddMovie.class);
				i.putExtra("fragmentNumber", whichnumber);
				((MainActivity) context).activityResultLaunchInterstitialAdd.launch(i);
			} else {
				//If titles are more than limit.
				String s1 = listName + " " + context.getResources().getString(R.string.is_locked);
				String s2 = context.getResources().getString(R.string.limit_is_reached) + " : " + movieLimitInList;
				alertAdd(s1, s2, buyMessage, whichnumber);
			}
		}
	}

	/**
	 * Shows the limit dialog with three buttons. OK closes it, the neutral button only carries the
	 * hint to buy in the menu, and the negative button offers a rewarded ad.
	 */
	public void alertAdd(String proprietaryName, String s2, String buyMessage, int whichnumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(proprietaryName);
		builder.setMessage(s2);
		builder.setIcon(R.drawable.ic_lock_black_24dp);

		builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		});

		builder.setNegativeButton(context.getResources().getString(R.string.Watch_ad_to_get_2_free_limits), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				// When MainActivity.get() is true, the list number is saved under fragmentNumber
				// in the REWARD preferences before showRewardedVideoAd runs, so the number is
				// stored before the ad starts. When it is false, an alert reports that the ad is
				// not loaded.
				if (MainActivity.get()) {
					SharedPreferences mSharedPreference = context.getSharedPreferences("REWARD", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = mSharedPreference.edit();
					editor.putInt("fragmentNumber", whichnumber);
					editor.apply();
					((MainActivity) context).showRewardedVideoAd();
				} else {
					alert(context.getResources().getString(R.string.Rewarded_ad_not_loaded), "");
				}
			}
		});

		builder.setNeutralButton(buyMessage + context.getResources().getString(R.string.in_menu), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		});

		AlertDialog AlertDialog = builder.create();
		AlertDialog.show();
	}

	/**
	 * First step of deleting by name. The dialog holds a text box; a non-blank entry goes to
	 * deleteTitle2 under the same heading, and a blank one gets an alert.
	 */
	public void deleteTitle(String primaryTitle, String secondaryTitle, int fragmentNumber) {
		LayoutInflater inflater = LayoutInflater.from(context);
		final View textEntryView = inflater.inflate(R.layout.alert_dialog_delete_movie, null);

		//Show an alert to get the title to be deleted.
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(primaryTitle);
		alert.setMessage(secondaryTitle);
		alert.setView(textEntryView).setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				EditText edittext = (EditText) textEntryView.findViewById(R.id.delete_title);
				String title = edittext.getText().toString();
				if (title.trim().length() > 0) {
					deleteTitle2(primaryTitle, title, fragmentNumber);
				} else {
					String message1 = context.getResources().getString(R.string.Delete) + " " + context.getResources().getString(R.string.Movie);
					String message2 = context.getResources().getString(R.string.no_title_to_delete);
					alert(message1, message2);
				}
			}

		}).setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
	}

	/**
	 * Searches the list for the typed text and offers the matches in a single-choice dialog. The
	 * chosen card's id and title go to the DELETE preferences, and the OK listener reads them to
	 * delete by id. A null or empty result shows a not-found toast.
	 */
	private void deleteTitle2(String primaryTitle, String searchTitle, int fragmentNumber) {
		//Search the title in the given list/category.
		PerformActions dba = new PerformActions(context);
		// Assigned to the field, not a local, because the listeners below index into it by the
		// tapped position when they run.
		arrayList = dba.doSearch(searchTitle, fragmentNumber);

		//If the search string is found in the cardView.
		if (arrayList != null && !arrayList.isEmpty()) {
			String[] titles = null;
			if (arrayList.size() > 0) {
				titles = new String[arrayList.size()];
				for (int i = 0; i < arrayList.size(); i++) {
					titles[i] = arrayList.get(i).getTitle();
				}
			}

			AlertDialog.Builder removeDialog = new AlertDialog.Builder(context);
			removeDialog.setTitle(primaryTitle);
			removeDialog.setSingleChoiceItems(titles, -1, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					SharedPreferences mSharedPreference = context.getSharedPreferences("DELETE", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = mSharedPreference.edit();
					// Id and title are stored together, so the toast after deletion names the card
					// that was removed.
					editor.putString("id", arrayList.get(whichButton).getID());
					editor.putString("title", arrayList.get(whichButton).getTitle());
					editor.commit();
				}
			});

			removeDialog.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					SharedPreferences mSharedPreference = context.getSharedPreferences("DELETE", Context.MODE_PRIVATE);
					String id = mSharedPreference.getString("id", "");
					String title = mSharedPreference.getString("title", "");

					PerformActions dba = new PerformActions(context);
					// A missing id reads as the empty string. Only a count of 1 or more refreshes
					// the list and shows the toast.
					int b = dba.deleteID(id, fragmentNumber);
					if (b >= 1) {
						getListView(fragmentNumber);
						((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(index(fragmentNumber), top(fragmentNumber));
						Toast.makeText(context, "\"" + title + "\" " + context.getResources().getString(R.string.is_deleted), Toast.LENGTH_SHORT).show();
					}
				}
			});
			removeDialog.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {}
			});
			AlertDialog alert2 = removeDialog.create();
			// An id parked by a cancelled pick is dropped, so OK with no pick deletes nothing.
			context.getSharedPreferences("DELETE", Context.MODE_PRIVATE).edit().remove("id").commit();
			alert2.show();
		} else {
			Toast.makeText(context, "\"" + searchTitle + "\" " + context.getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Deletes every title in the list after confirmation. deleteAllTitles returns the number
	 * removed; b is unboxed for the comparison, and 0 gives the no-title toast. Unlike the other
	 * changes, this path reloads the list without restoring a scroll position.
	 */
	public void deleteAllTitles(String primaryTitle, String secondaryTitle, int fragmentNumber) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(primaryTitle);
		builder.setMessage(secondaryTitle);
		builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				PerformActions dba = new PerformActions(context);
				Integer b = dba.deleteAllTitles(fragmentNumber);
				if (b == 0) {
					String message1 = context.getResources().getString(R.string.no_title_deleted);
					Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
				} else {
					getListView(fragmentNumber);
					String message1 = context.getResources().getString(R.string.all_titles_deleted);
					Toast.makeText(context, message1, Toast.LENGTH_SHORT).show();
				}
			}
		});
		builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}

	/**
	 * Maps a list number to the scroll index its fragment keeps in a static field, read whenever a
	 * change restores the position. A number outside 0 to 6 gives -1.
	 */
	private int index(int fragmentNumber) {
		int index = -1;
		if (fragmentNumber == 0) {
			index = Frag_0Watched.watchedIndex;
		} else if (fragmentNumber == 1) {
			index = Frag_1Watch.watchIndex;
		} else if (fragmentNumber == 2) {
			index = Frag_2Ignore.ignoreIndex;
		} else if (fragmentNumber == 3) {
			index = Frag_3Favourites.favouriteIndex;
		} else if (fragmentNumber == 4) {
			index = Frag_4Saved.savedIndex;
		} else if (fragmentNumber == 5) {
			index = Frag_5Purchased.purchasedIndex;
		} else if (fragmentNumber == 6) {
			index = Frag_6Purchase.purchaseIndex;
		}
		return index;
	}

	/**
	 * Gives the offset that goes with index; both are passed together to
	 * scrollToPositionWithOffset. A number outside 0 to 6 gives -1.
	 */
	private int top(int fragmentNumber) {
		int top = -1;
		if (fragmentNumber == 0) {
			top = Frag_0Watched.watchedTop;
		} else if (fragmentNumber == 1) {
			top = Frag_1Watch.watchTop;
		} else if (fragmentNumber == 2) {
			top = Frag_2Ignore.ignoreTop;
		} else if (fragmentNumber == 3) {
			top = Frag_3Favourites.favouriteTop;
		} else if (fragmentNumber == 4) {
			top = Frag_4Saved.savedTop;
		} else if (fragmentNumber == 5) {
			top = Frag_5Purchased.purchasedTop;
		} else if (fragmentNumber == 6) {
			top = Frag_6Purchase.purchaseTop;
		}
		return top;
	}

	/**
	 * One-button message dialog used for network, rename, delete and ad messages. It always shows
	 * the lock icon, and the null listener simply lets OK close the dialog.
	 */
	private void alert(String title, String body) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(body);
		builder.setIcon(R.drawable.ic_lock_black_24dp);
		builder.setPositiveButton(R.string.alert_dialog_ok, null);
		builder.show();
	}
}
