/*
 * Lets the user put a movie title into one of seven lists, capped per list unless a purchase is
 * recorded. The two-argument addMovie shows a single-choice dialog, keeps the picked position as
 * the list view's tag, and its Add button passes that position to the three-argument addMovie.
 * That overload cuts the release date down to a year, asks withinLimit, and then hands off to
 * addMovie2, which saves through PerformActions and asks for confirmation when the title is
 * already in that list. Lists are numbered 0 to 6 in the same order in the dialog items,
 * withinLimit and getList; results show as toasts or a lock dialog.
 */
package com.dortelor.mymoviescenter.free;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.dortelor.mymoviescenter.free.Fragments.PerformActions;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Generic procedure to add a movie to each list
 *
 */

public class Add {
	
	/**
	 * Source of every resource string, preference file, dialog, toast and PerformActions instance
	 * in this class.
	 */
	private Context context;
	
	public Add(Context context) {
		this.context = context;
	}
	
	public void addMovie(final String title, final String releaseDate) {
		//Which list to add the title to
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title); // Title
		
		// Position here is the list number used everywhere else, so reordering these entries
		// changes which list a choice saves to unless withinLimit and getList change with it.
		String[] items = {
			context.getResources().getString(R.string.Watched_List),
			context.getResources().getString(R.string.Watch_List),
			context.getResources().getString(R.string.Ignore_List),
			context.getResources().getString(R.string.Favourites_List),
			context.getResources().getString(R.string.Saved_List),
			context.getResources().getString(R.string.Purchased_List),
			context.getResources().getString(R.string.Purchase_List)
		};
		// Checked item -1 starts with nothing selected; the tag carries the latest selection to
		// the Add button's listener.
		builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
			@Override public void onClick(DialogInterface dialog, int id) {
				AlertDialog a = (AlertDialog)dialog;
				a.getListView().setTag(id);
			}
		});
		
		//add button
		builder.setPositiveButton(R.string.Add, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				AlertDialog a = (AlertDialog)dialog;
				// The tag stays null when Add is pressed without picking a list, and the guard
				// below then makes Add do nothing.
				Integer index = (Integer)a.getListView().getTag();
				
				// Every branch passes the index through unchanged, and the dialog offers only
				// seven items, so any value it can produce is covered.
				if (index != null) {
					if (index == 0) {
						addMovie(title, releaseDate, 0);
					}
					else if (index == 1) {
						addMovie(title, releaseDate, 1);
					}
					else if (index == 2) {
						addMovie(title, releaseDate, 2);
					}
					else if (index == 3) {
						addMovie(title, releaseDate, 3);
					}
					else if (index == 4) {
						addMovie(title, releaseDate, 4);
					}
					else if (index == 5) {
						addMovie(title, releaseDate, 5);
					}
					else if (index == 6) {
						addMovie(title, releaseDate, 6);
					}
				}
			}
		});
		
		//cancel button
		builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				//Do nothing
			}
		});
		
		AlertDialog alert = builder.create();
		alert.show();
	}
	
	/**
	 * Parsing with "yyyy" reads only the leading year, so "2014-05-20" gives "2014"; an unparsable
	 * or null date is caught and leaves year empty, and the title is still saved.
	 */
	public void addMovie(final String title, final String releaseDate, final int fragmentNumber) {
		String year = "";
		final SimpleDateFormat formatIn = new SimpleDateFormat("yyyy");
		try {
			year = formatIn.format(formatIn.parse(releaseDate));
		} catch (ParseException PEx) {
			PEx.printStackTrace();
		} catch (Exception Ex) {
			Ex.printStackTrace();
		}

		// withinLimit shows the lock dialog itself when it returns false, so nothing more is
		// needed here on refusal.
		if (withinLimit(fragmentNumber)) {
			addMovie2(title, year, fragmentNumber);
		}
	}

	/**
	 * Whether the list may take one more title; at its limit the lock notice shows instead. AddMovie
	 * asks the same before it saves to the list picked there.
	 */
	public boolean withinLimit(final int fragmentNumber) {
		// list and buylist feed only the lock message; product names the purchase flag read below.
		final String list, buylist;
		int limit = 0;
		String product = "";
			
		// Mode 0 opens both preference files as private to the app.
		SharedPreferences purchaseStatus = context.getSharedPreferences("PRODUCTS", 0);
		SharedPreferences listLimits = context.getSharedPreferences("LIMITS", 0);
		// A recorded full purchase lifts the cap on every list at once.
		boolean fullPurchaseStatus = purchaseStatus.getBoolean("product_full", false);
			
		//The movie limit and purchase key for each list
		if (fragmentNumber == 0) {
			list = context.getResources().getString(R.string.Watched_List);
			buylist = context.getResources().getString(R.string.Buy_Watched_List);
			// Without a stored value each list defaults to a cap of 25 titles.
			limit = listLimits.getInt("limit_watched", 25);
			product = "product_watched_list";
		}
		else if (fragmentNumber == 1) {
			list = context.getResources().getString(R.string.Watch_List);
			buylist = context.getResources().getString(R.string.Buy_Watch_List);
			limit = listLimits.getInt("limit_watch", 25);
			product = "product_watch_list";
		}
		else if (fragmentNumber == 2) {
			list = context.getResources().getString(R.string.Ignore_List);
			buylist = context.getResources().getString(R.string.Buy_Ignore_List);
			limit = listLimits.getInt("limit_ignore", 25);
			product = "product_ignore_list";
		}
		else if (fragmentNumber == 3) {
			list = context.getResources().getString(R.string.Favourites_List);
			buylist = context.getResources().getString(R.string.Buy_Favourites_List);
			limit = listLimits.getInt("limit_favourites", 25);
			product = "product_favourites_list";
		}
		else if (fragmentNumber == 4) {
			list = context.getResources().getString(R.string.Saved_List);
			buylist = context.getResources().getString(R.string.Buy_Saved_List);
			limit = listLimits.getInt("limit_saved", 25);
			product = "product_saved_list";
		}
		else if (fragmentNumber == 5) {
			list = context.getResources().getString(R.string.Purchased_List);
			buylist = context.getResources().getString(R.string.Buy_Purchased_List);
			limit = listLimits.getInt("limit_purchased", 25);
			product = "product_purchased_list";
		}
		else if (fragmentNumber == 6) {
			list = context.getResources().getString(R.string.Purchase_List);
			buylist = context.getResources().getString(R.string.Buy_Purchase_List);
			limit = listLimits.getInt("limit_purchase", 25);
			product = "product_purchase_list";
		}
		else {
			// Any other number gets limit 0 and empty names, so unless a full purchase is recorded
			// the lock dialog shows with blank list text.
			list = "";
			buylist = "";
			limit = 0;
		}
			
		// Per-list purchase flag; either this or the full purchase skips the count entirely.
		boolean purchasedStatus = purchaseStatus.getBoolean(product, false);
		if (fullPurchaseStatus || purchasedStatus) {
			//Enter the movie regardless of how many are in this list
			return true;

		}
		else if (new PerformActions(context).countAllTitles(fragmentNumber) < limit) {
			//If total movies in this list is less than the limit, then put current movie in
			return true;
		}
		else {
			//total movies in the list has reached the allowed limit for a non-premium user
			alert(	list + " " + context.getResources().getString(R.string.is_locked),
				context.getResources().getString(R.string.limit_is_reached) + " : " + limit + " " +
				context.getResources().getString(R.string.Movies) + "\n\n" +
				context.getResources().getString(R.string.buy_to_unlock) + "\n\n" +
				context.getResources().getString(R.string.Goto) + " > " + context.getResources().getString(R.string.Menu) +
				" > " + context.getResources().getString(R.string.Buy_Products)  + " > " + buylist);
			// The message reads like "Watch List is locked", the limit with the word for movies,
			// then a menu path ending in the list's purchase item.
			return false;
		}
	}
	
	private void addMovie2(final String title, final String year, final int fragmentNumber) {
		Calendar today = Calendar.getInstance();
		// Day and month are not zero-padded and the month gets +1 because Calendar months start at
		// 0, so 5 March 2014 at 9:07 gives "5/3/2014" and "9:7".
		final String date = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH)+1) + "/" +
		today.get(Calendar.YEAR);
		final String time = today.get(Calendar.HOUR_OF_DAY) + ":" + today.get(Calendar.MINUTE);
		PerformActions action = new PerformActions(context);
		boolean duplicate = false, added = false;
			
		// A true result means the title already sits in this list, so saving is put to the user
		// instead of done at once.
		duplicate = action.checkTitle(title, fragmentNumber);
		if (duplicate) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(context.getResources().getString(R.string.Add_Movie));
			builder.setMessage("\"" + title + "\" " + context.getResources().getString(R.string.is_already_saved_in) + " " + getList(fragmentNumber));
			
			//add button
			builder.setPositiveButton(R.string.alert_dialog_duplicate, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// The duplicate path takes a fresh timestamp when the user confirms, so the
					// saved date and time are those of the click, not of when this dialog opened.
					boolean added2 = false;
					//Date and time the movie was added
					Calendar today = Calendar.getInstance();
					String date = today.get(Calendar.DAY_OF_MONTH) + "/" + (today.get(Calendar.MONTH)+1) +
					"/" + today.get(Calendar.YEAR);

					String time = today.get(Calendar.HOUR_OF_DAY) + ":" + today.get(Calendar.MINUTE);
				
					// Saves a second copy of the title; the year comes from the enclosing method's
					// argument.
					added2 = new PerformActions(context).addTitle(title, date, time, year, fragmentNumber);
					if (added2) {
						Toast.makeText(context, "\"" + title + "\" " + context.getResources().getString(R.string.is_added_to) +
							" " + getList(fragmentNumber), Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(context, "\"" + title + "\" " + context.getResources().getString(R.string.is_not_added_to) +
							" " + getList(fragmentNumber), Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			//cancel button
			builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					//Do nothing
				}
			});
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		else {
			// The boolean from addTitle alone picks which toast appears.
			added = action.addTitle(title, date, time, year, fragmentNumber);
			if (added) {
				Toast.makeText(context, "\"" + title + "\" " +
					context.getResources().getString(R.string.is_added_to) + " " + getList(fragmentNumber), Toast.LENGTH_SHORT).show();
			}
			else {
				Toast.makeText(context, "\"" + title + "\" " +
					context.getResources().getString(R.string.is_not_added_to) + " " + getList(fragmentNumber), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Maps a list number to its display name in the same order as the dialog items; an unknown
	 * number gives an empty name.
	 */
	private String getList(int fragmentNumber) {
		if (fragmentNumber == 0) {
			return context.getResources().getString(R.string.Watched_List);
		}
		else if (fragmentNumber == 1) {
			return context.getResources().getString(R.string.Watch_List);
		}
		else if (fragmentNumber == 2) {
			return context.getResources().getString(R.string.Ignore_List);
		}
		else if (fragmentNumber == 3) {
			return context.getResources().getString(R.string.Favourites_List);
		}
		else if (fragmentNumber == 4) {
			return context.getResources().getString(R.string.Saved_List);
		}
		else if (fragmentNumber == 5) {
			return context.getResources().getString(R.string.Purchased_List);
		}
		else if (fragmentNumber == 6) {
			return context.getResources().getString(R.string.Purchase_List);
		}
		else {
			return "";
		}
	}
	
	/**
	 * Shows a lock-icon dialog with only an OK button; withinLimit uses it for the limit-reached
	 * notice.
	 */
	private void alert (String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(title); // Title
		builder.setMessage(message); //Message 
		builder.setIcon(R.drawable.ic_lock_black_24dp);
		//ok button
		builder.setPositiveButton(R.string.alert_dialog_ok, null);
		
		AlertDialog alert = builder.create();
		alert.show();
	}
}
