package com.dortelor.mymoviescenter.free.Add_Edit;

import android.content.Intent;
import android.widget.Toast;

import com.dortelor.mymoviescenter.free.Fragments.PerformActions;
import com.dortelor.mymoviescenter.free.R;

/**
 * Edits the title, year, date and time of one row, named by the "id" extra, in the list given by
 * "fragmentNumber" (0 to 6). "selectedTitle" is the title the row had when the screen was opened.
 * The screen, its pickers, checks and banner are AddMovie's; the row stays in its list.
 */
public class EditMovie extends AddMovie {

    private String id;
    private String selectedTitle;
    private String originalTitle;

    @Override
    protected int screenTitle() {
        return R.string.Edit_Movie;
    }

    @Override
    protected int bannerUnit() {
        return R.string.BANNER_ADD_EDIT2;
    }

    /**
     * Loads the row into the fields; without a row there is nothing to edit.
     */
    @Override
    protected boolean load() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        selectedTitle = intent.getStringExtra("selectedTitle");
        if (id == null) {
            return false;
        }

        PerformActions action = new PerformActions(this);
        // Columns: 1 title, 2 date, 3 time, 4 year. A null title means the row is gone.
        String title = action.getTitleWithID(id, fragmentNumber, 1);
        if (title == null) {
            Toast.makeText(this, "\"" + selectedTitle + "\" " + getResources().getString(R.string.is_not_found), Toast.LENGTH_SHORT).show();
            return false;
        }
        originalTitle = title;
        String date = action.getTitleWithID(id, fragmentNumber, 2);
        String time = action.getTitleWithID(id, fragmentNumber, 3);
        String year = action.getTitleWithID(id, fragmentNumber, 4);

        // The radio buttons only show the row's list; editing never moves a title.
        for (int i = 0; i < radioLists.length; i++) {
            radioLists[i].setEnabled(false);
        }

        // Null columns (a row copied without details) show as empty fields.
        editTitle.setText(title);
        editYear.setText(year == null ? "" : year);
        editDate.setText(date == null ? "" : date);
        editTime.setText(time == null ? "" : time);
        return true;
    }

    /**
     * Refuses a title that another row of the list already has (as rename does), and otherwise
     * updates the row and closes the screen.
     */
    @Override
    protected void save(String title, String year, String date, String time) {
        PerformActions action = new PerformActions(this);
        // Keeping the title, or changing only its capitalisation, is not a duplicate.
        if (action.checkTitle(title, fragmentNumber) && !title.equalsIgnoreCase(originalTitle)) {
            alert(getResources().getString(R.string.Edit_Movie), "\"" + title + "\" " + getResources().getString(R.string.title_already_in_list));
            return;
        }

        int rows = action.updateTitle(id, title, date, time, year, fragmentNumber);
        if (rows > 0) {
            Toast.makeText(this, getResources().getString(R.string.edit_successful), Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.edit_failed), Toast.LENGTH_SHORT).show();
        }
    }
}
