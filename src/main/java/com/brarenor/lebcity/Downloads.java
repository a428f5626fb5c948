/*
 * Lists the PDF files kept in the app's internal files directory, with a search box, a per-row
 * context menu (rename, delete, select, select all, sort) and a bulk delete button shown in
 * selection mode. allFiles is the master list read from disk. filteredFiles is the adapter's
 * backing list, always rebuilt from allFiles by filterFiles. checkedStates holds one flag per
 * filteredFiles index. Every change to allFiles is followed by filterFiles, which also resets all
 * checks. An adaptive AdMob banner sits at the bottom, and its measured height feeds the list's
 * bottom padding and the button's margin. onResume reloads the list from disk each time the screen
 * returns.
 */
package com.brarenor.lebcity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Downloads extends AppCompatActivity {
    private ListView listView;
    private FileAdapter adapter;

    private FloatingActionButton fab;
    private EditText searchField;
    private TextView emptyView;
    // AdMob variables
    private AdView adView;
    private FrameLayout adContainer;
    /**
     * Banner height in pixels. It stays 0 until the post callback in setupAdBanner measures it, so
     * earlier bottom padding leaves no room for the ad.
     */
    private int adHeight = 0;

    // Data
    private List<String> allFiles;
    /**
     * The same list object is handed to the adapter, so it is only ever cleared and refilled,
     * never reassigned.
     */
    private List<String> filteredFiles;
    /**
     * Indexed in step with filteredFiles; an index past its end is treated as unchecked.
     */
    private List<Boolean> checkedStates = new ArrayList<>();
    /**
     * When true, rows show checkboxes, row taps toggle checks instead of opening files, and back
     * leaves this mode before leaving the screen.
     */
    private boolean selectionMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        boolean isDarkMode = isNightMode();
        applyStatusBarStyle(isDarkMode);
        EdgeToEdge.enable(this);
        WindowInsetsControllerCompat windowInsetsController =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());

        windowInsetsController.setAppearanceLightStatusBars(false);
        super.onCreate(savedInstanceState);


        setContentView(R.layout.downloads_list_fragment);

        // Handle insets for edge-to-edge
        setupInsets();

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(getString(R.string.title_activity_shelf) + " - Offline Files");
            }
        }

        // Initialize UI components
        fab = findViewById(R.id.fab);
        // The bulk delete button stays hidden until selection mode starts.
        fab.setVisibility(View.GONE);
        fab.setOnClickListener(v -> showDeleteSelectedDialog());

        listView = findViewById(R.id.listView1);
        searchField = findViewById(R.id.searchField);
        emptyView = findViewById(R.id.empty);
        adContainer = findViewById(R.id.adContainer);

        // Initialize AdView
        adView = new AdView(this);

        allFiles = new ArrayList<>();
        filteredFiles = new ArrayList<>();

        // The lists are filled before the adapter wraps filteredFiles, so the first layout shows
        // the files without a notify call.
        loadFileList();
        adapter = new FileAdapter(this, R.layout.file_list_item, filteredFiles);
        listView.setAdapter(adapter);
        // Long-pressing a row opens file_context_menu; each row's menu button opens the same menu.
        registerForContextMenu(listView);

        setupSearch();

        // Back first leaves selection mode and clears checks; only a second back finishes the
        // activity.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (selectionMode) {
                    exitSelectionMode();
                } else {
                    finish();
                }
            }
        };
        getOnBackPressedDispatcher().addCallback(this, callback);

        // Initialize AdMob and setup banner
        MobileAds.initialize(this, initializationStatus -> {});
        setupAdBanner();
    }

    private void setupInsets() {
        View mainLayout = findViewById(R.id.drawer_layout);
        AppBarLayout appBarLayout = findViewById(R.id.app_bar_layout);

        if (mainLayout == null) return;

        // One listener lays out every edge. Root gets side padding, the app bar gets top padding,
        // the ad container gets side margins plus the keyboard height, and the list and button get
        // bottom space via applyBottomInsets.
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, (view, insets) -> {
            Insets systemBars =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets navigationBars =
                    insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // The ime inset's bottom is the on-screen keyboard height, 0 while it is hidden.
            Insets ime =
                    insets.getInsets(WindowInsetsCompat.Type.ime());

            int leftPadding = Math.max(systemBars.left, navigationBars.left);
            int rightPadding = Math.max(systemBars.right, navigationBars.right);
            int topPadding = Math.max(systemBars.top, navigationBars.top);

            // Apply left/right padding to main layout
            view.setPadding(leftPadding, 0, rightPadding, 0);

            // Apply top padding to AppBarLayout
            if (appBarLayout != null) {
                appBarLayout.setPadding(0, topPadding, 0, 0);
            }

            // Apply left/right margins to ad container
            if (adContainer != null) {
                // The cast assumes the ad container's parent uses margin layout params.
                ViewGroup.MarginLayoutParams params =
                        (ViewGroup.MarginLayoutParams) adContainer.getLayoutParams();
                params.leftMargin = leftPadding;
                params.rightMargin = rightPadding;
                // For example, an 800 px keyboard lifts the ad container 800 px so it sits above
                // the keyboard.
                params.bottomMargin = ime.bottom;
                adContainer.setLayoutParams(params);
            }

            // Apply bottom padding to the list and FAB
            applyBottomInsets(ime.bottom, leftPadding, rightPadding);

            // Consuming the insets keeps child views from padding themselves a second time.
            return WindowInsetsCompat.CONSUMED;
        });

        // Set up scroll listener to bring FAB to front. onCreate calls this before it looks up
        // the list, so it is looked up here.
        listView = findViewById(R.id.listView1);
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {
                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                    // Make sure FAB stays on top of ListView
                    if (fab != null) {
                        // Runs on every scroll callback, so the button is kept above list rows
                        // drawn later.
                        fab.bringToFront();
                    }
                }
            });
        }
    }

    private boolean isNightMode() {
        return (getResources().getConfiguration().uiMode &
                android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                == android.content.res.Configuration.UI_MODE_NIGHT_YES;
    }

    private void applyStatusBarStyle(boolean isDarkMode) {
    }

    private void applyBottomInsets(int keyboardHeight, int leftPadding, int rightPadding) {
        if (listView != null) {
            // Bottom space is ad height plus keyboard height plus 16 raw pixels. For example, a
            // 150 px ad with no keyboard gives 166 px.
            int bottomPadding = adHeight + keyboardHeight + 16;
            listView.setPadding(
                    listView.getPaddingLeft(),
                    listView.getPaddingTop(),
                    listView.getPaddingRight(),
                    bottomPadding
            );
            // Without this the padding would clip rows; with it the last rows can scroll up into
            // the padded area above the ad and button.
            listView.setClipToPadding(false);
        }

        if (fab != null) {
            ViewGroup.MarginLayoutParams fabParams = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
            int fabMargin = 16;

            fabParams.rightMargin = rightPadding + fabMargin;
            // The button rides on the same sum as the list padding, so it stays 16 px above the
            // banner or keyboard.
            fabParams.bottomMargin = adHeight + keyboardHeight + fabMargin;
            fab.setLayoutParams(fabParams);
        }
    }

    private void setupAdBanner() {

        // Set ad unit ID
        adView = new AdView(this);
        // The unit id comes from a string resource; the view is added to the emptied container
        // before sizing.
        adView.setAdUnitId(getString(R.string.admob_banner_id));

        // Prepare ad container
        adContainer.removeAllViews();
        adContainer.addView(adView);

        // Calculate ad size based on available width (considering padding)
        WindowInsetsCompat windowInsets = ViewCompat.getRootWindowInsets(adContainer);
        Insets systemBars =
                windowInsets != null ? windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()) : Insets.NONE;
        Insets navigationBars =
                windowInsets != null ? windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()) : Insets.NONE;

        int leftPadding = Math.max(systemBars.left, navigationBars.left);
        int rightPadding = Math.max(systemBars.right, navigationBars.right);

        // Calculate available width (screen width minus padding)
        int availableWidth = (int)((getResources().getDisplayMetrics().widthPixels
                - leftPadding - rightPadding) /
                getResources().getDisplayMetrics().density);

        // Set proper ad size
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(getApplicationContext(), availableWidth);
        adView.setAdSize(adSize);

        // Load ad
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Read the ad height once the view has been laid out
        adView.post(() -> {
            // Get actual ad height
            adHeight = adView.getAdSize().getHeightInPixels(getApplicationContext());

            // Update ad container layout params
            ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
            // The container is fixed to the banner's height so the space is reserved even before
            // an ad arrives.
            containerParams.height = adHeight;
            adContainer.requestLayout();

            // Re-apply bottom insets now that the ad height is known
            WindowInsetsCompat currentInsets = ViewCompat.getRootWindowInsets(adContainer);
            Insets currentIme =
                    currentInsets != null ? currentInsets.getInsets(WindowInsetsCompat.Type.ime()) : Insets.NONE;
            Insets currentSystemBars =
                    currentInsets != null ? currentInsets.getInsets(WindowInsetsCompat.Type.systemBars()) : Insets.NONE;
            Insets currentNavBars =
                    currentInsets != null ? currentInsets.getInsets(WindowInsetsCompat.Type.navigationBars()) : Insets.NONE;

            int currentLeftPadding = Math.max(currentSystemBars.left, currentNavBars.left);
            int currentRightPadding = Math.max(currentSystemBars.right, currentNavBars.right);

            // Uses the ime bottom inset, as setupInsets does, so both paths give the same list
            // padding and FAB margin.
            applyBottomInsets(currentIme.bottom, currentLeftPadding, currentRightPadding);

            // Ensure FAB stays on top of ad container
            if (fab != null) {
                fab.bringToFront();
            }
        });
    }

    private void setupSearch() {
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke rebuilds the filtered list and drops any checked rows.
                filterFiles(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void filterFiles(String query) {
        // Cleared in place because the adapter holds this exact list.
        filteredFiles.clear();
        checkedStates.clear();

        // An empty query restores every file; otherwise matching is a case-insensitive substring
        // test, so "rep" matches "Report.pdf".
        if (query.isEmpty()) {
            filteredFiles.addAll(allFiles);
        } else {
            for (String fileName : allFiles) {
                if (fileName.toLowerCase().contains(query.toLowerCase())) {
                    filteredFiles.add(fileName);
                }
            }
        }

        // Checks are rebuilt as all false, one per visible row, which keeps the two lists the same
        // length.
        for (int i = 0; i < filteredFiles.size(); i++) {
            checkedStates.add(false);
        }

        adapter.notifyDataSetChanged();
    }

    private void toggleItemChecked(int position) {
        // Positions past the end of checkedStates are ignored rather than throwing.
        if (position < checkedStates.size()) {
            boolean isChecked = checkedStates.get(position);
            checkedStates.set(position, !isChecked);
            adapter.notifyDataSetChanged();
        }
    }

    private void loadFileList() {
        allFiles.clear();
        filteredFiles.clear();
        checkedStates.clear();

        File dir = getFilesDir();
        // listFiles returns null when the directory cannot be read, which leaves both lists empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // The extension test ignores case, so "Scan.PDF" is listed.
                if (file.getName().toLowerCase().endsWith(".pdf")) {
                    allFiles.add(file.getName());
                }
            }
            // String order is case-sensitive, so "B.pdf" comes before "a.pdf".
            Collections.sort(allFiles);
        }

        // The filtered list always becomes the full list here, whatever the search field holds,
        // and no adapter notify is done; callers notify.
        filteredFiles.addAll(allFiles);
        for (int i = 0; i < filteredFiles.size(); i++) {
            checkedStates.add(false);
        }
    }

    private void updateEmptyState() {
        if (emptyView != null) {
            // Only an empty master list hides the search field; a search with no matches keeps it
            // visible.
            if (allFiles.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
                searchField.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.GONE);
                searchField.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showDeleteSelectedDialog() {
        new AlertDialog.Builder(this, R.style.AppTheme)
                .setTitle("Delete Selected Files")
                .setMessage("Are you sure you want to delete the selected files permanently?")
                .setPositiveButton("Delete", (dialog, which) -> {
                    // Names are collected before deleting because each successful delete changes
                    // allFiles and the later filterFiles call rebuilds filteredFiles.
                    List<String> filesToDelete = new ArrayList<>();
                    for (int i = 0; i < checkedStates.size(); i++) {
                        if (checkedStates.get(i)) {
                            filesToDelete.add(filteredFiles.get(i));
                        }
                    }

                    int deletedCount = 0;
                    for (String fileName : filesToDelete) {
                        File file = new File(getFilesDir(), fileName);
                        // Only files that existed and were removed from disk leave the list and
                        // count toward the toast.
                        if (file.exists() && file.delete()) {
                            allFiles.remove(fileName);
                            deletedCount++;
                        }
                    }

                    // Selection mode ends first, then the lists are rebuilt from the smaller
                    // allFiles using the current search text.
                    exitSelectionMode();
                    filterFiles(searchField.getText().toString());
                    updateEmptyState();

                    if (deletedCount > 0) {
                        Toast.makeText(this, "Deleted " + deletedCount + " files", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "No files were deleted", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void enterSelectionMode() {
        selectionMode = true;
        // The adapter refresh redraws every row with a checkbox.
        fab.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    private void exitSelectionMode() {
        selectionMode = false;
        fab.setVisibility(View.GONE);
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, false);
        }
        adapter.notifyDataSetChanged();
    }

    private void showRenameDialog(String oldName, int position) {
        final EditText input = new EditText(this);
        // A trailing ".pdf" is stripped in any case before editing, so "Report.PDF" shows as
        // "Report".
        input.setText(oldName.replaceAll("(?i)\\.pdf$", ""));

        new AlertDialog.Builder(this, R.style.AppTheme)
                .setTitle("Rename PDF")
                .setView(input)
                .setPositiveButton("Rename", (dialog, which) -> {
                    // Input is trimmed and a lowercase ".pdf" is always added: "  Notes " becomes
                    // "Notes.pdf".
                    String newName = input.getText().toString().trim() + ".pdf";
                    File oldFile = new File(getFilesDir(), oldName);
                    File newFile = new File(getFilesDir(), newName);

                    // A name that another file already has is refused, so that file is kept.
                    if ((newName.equals(oldName) || !newFile.exists()) && oldFile.renameTo(newFile)) {
                        int index = allFiles.indexOf(oldName);
                        if (index != -1) {
                            allFiles.set(index, newName);
                            // After a rename the list is re-sorted by name, so an earlier date
                            // order is lost.
                            Collections.sort(allFiles);
                        }
                        filterFiles(searchField.getText().toString());
                        Toast.makeText(this, "Renamed to " + newName, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Failed to rename", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    private void showDeleteDialog(String fileName, int position) {
        new AlertDialog.Builder(this, R.style.AppTheme)
                .setTitle("Delete PDF")
                .setMessage("Delete " + fileName + " permanently?")
                .setNegativeButton("Delete", (dialog, which) -> {
                    File file = new File(getFilesDir(), fileName);
                    if (file.exists() && file.delete()) {
                        allFiles.remove(fileName);
                        filterFiles(searchField.getText().toString());
                        updateEmptyState();
                        Toast.makeText(this, "Deleted: " + fileName, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "Failed to delete file", Toast.LENGTH_SHORT).show();
                    }
                })
                .setPositiveButton("Cancel", null)
                .show();
    }

    private void selectAll() {
        // enterSelectionMode notifies once. The checks are then set and notified again so the
        // boxes redraw as ticked.
        enterSelectionMode();
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.set(i, true);
        }
        adapter.notifyDataSetChanged();
    }

    private void showSortDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Sort By")
                .setItems(new String[]{"Name (A-Z)", "Name (Z-A)", "Date (Newest)", "Date (Oldest)"},
                        (dialog, which) -> {
                            // which is the index into the items array above, so the cases must
                            // follow that array's order.
                            switch (which) {
                                case 0: // Name A-Z
                                    Collections.sort(allFiles);
                                    break;
                                case 1: // Name Z-A
                                    Collections.sort(allFiles, Collections.reverseOrder());
                                    break;
                                case 2: // Date newest
                                    sortByDate(true);
                                    break;
                                case 3: // Date oldest
                                    sortByDate(false);
                                    break;
                            }
                            // Sorting reorders only allFiles; filterFiles copies the new order
                            // into the visible list and clears checks.
                            filterFiles(searchField.getText().toString());
                        })
                .show();
    }

    private void sortByDate(boolean newestFirst) {
        List<File> files = new ArrayList<>();
        for (String fileName : allFiles) {
            files.add(new File(getFilesDir(), fileName));
        }

        Collections.sort(files, (f1, f2) -> {
            if (newestFirst) {
                // lastModified gives 0 for a file that no longer exists, so such a file sorts as
                // the oldest. Files with equal times keep their current order because the sort is
                // stable.
                return Long.compare(f2.lastModified(), f1.lastModified());
            } else {
                return Long.compare(f1.lastModified(), f2.lastModified());
            }
        });

        // The master list is refilled with names only, in the new date order.
        allFiles.clear();
        for (File file : files) {
            allFiles.add(file.getName());
        }
    }

    private void openPdf(String fileName) {
        File file = new File(getFilesDir(), fileName);
        if (file.exists()) {
            Intent intent = new Intent(this, PdfRendererActivity.class);
            // The viewer gets the absolute path under PDF_URL and the plain name under FILE_NAME.
            intent.putExtra("PDF_URL", file.getAbsolutePath());
            intent.putExtra("FILE_NAME", fileName);
            startActivity(intent);
        } else {
            Toast.makeText(this, "File not found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info =
                (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The menu's position is a row of the current filtered list, so it indexes filteredFiles,
        // not allFiles.
        String fileName = filteredFiles.get(info.position);
        int position = info.position;

        switch (item.getItemId()) {
            case R.id.cm_rename:
                showRenameDialog(fileName, position);
                return true;
            case R.id.cm_delete:
                showDeleteDialog(fileName, position);
                return true;
            case R.id.cm_select:
                enterSelectionMode();
                return true;
            case R.id.cm_select_all:
                selectAll();
                return true;
            case R.id.cm_sort:
                showSortDialog();
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.file_context_menu, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The disk is rescanned on each return, so files added or removed elsewhere show up.
        loadFileList();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateEmptyState();

        // Resume AdView
        if (adView != null) {
            // The banner is resumed and paused along with the activity and destroyed with it.
            adView.resume();
        }
    }

    @Override
    public void onPause() {
        // Pause AdView
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Destroy AdView
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    private class FileAdapter extends ArrayAdapter<String> {

        public FileAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            // A fresh row is inflated on every call, so no listener or check state carries over
            // from another row.
            View view = inflater.inflate(R.layout.file_list_item, parent, false);

            TextView txtTitle = view.findViewById(R.id.bTitle);
            CheckBox chkSelect = view.findViewById(R.id.chkSelect);
            ImageButton btnMenu = view.findViewById(R.id.btn_menu);
            txtTitle.setText(filteredFiles.get(position));

            if (selectionMode) {
                chkSelect.setVisibility(View.VISIBLE);
                // The check is set before the listener below exists, so this does not write back
                // into checkedStates.
                chkSelect.setChecked(position < checkedStates.size() &&
                        checkedStates.get(position));
                chkSelect.setOnCheckedChangeListener(null);
                chkSelect.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (position < checkedStates.size()) {
                        // Box taps write the flag straight into checkedStates, guarded against a
                        // list that has since shrunk.
                        checkedStates.set(position, isChecked);
                    }
                });
            } else {
                chkSelect.setVisibility(View.GONE);
            }

            btnMenu.setOnClickListener(v -> {
                // Opens the same context menu as a long-press; the list supplies this row's
                // position in the menu info.
                listView.showContextMenuForChild(view);
            });

            view.setOnClickListener(v -> {
                // In selection mode a tap flips the check and redraws; otherwise it opens the PDF
                // for this row.
                if (selectionMode) {
                    toggleItemChecked(position);
                } else {
                    String fileName = filteredFiles.get(position);
                    openPdf(fileName);
                }
            });

            return view;
        }
    }

}
