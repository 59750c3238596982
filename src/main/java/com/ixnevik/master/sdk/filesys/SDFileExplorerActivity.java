/*
 * Lets the user browse external storage and pick one file, then reports the choice by local
 * broadcast. onCreate lists the storage root. Tapping a directory descends into it and tapping the
 * parent label climbs back, both through getChildFiles for a sorted listing without hidden entries
 * and inflateListView to redraw. currentParent and currentFiles hold the shown directory and its
 * rows and are replaced together before each redraw, because list positions index currentFiles.
 * Picking a file sends ACTION with the absolute path under KEY_FILE and finishes.
 */
package com.ixnevik.master.sdk.filesys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.ixnevik.library.core.util.Res;
import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.base.activity.BaseActivity;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SDFileExplorerActivity extends BaseActivity {
    ListView listView;
    TextView textView;
    File currentParent;
    List<File> currentFiles;

    /**
     * Receivers register for this action and read the chosen path from the KEY_FILE extra; both
     * fields are public static and not final, so reassigning them changes what later broadcasts
     * carry.
     */
    public static String ACTION = "ndevor.fileselector.action";
    public static String KEY_FILE = "ndevor.fileselector.key";

    public SDFileExplorerActivity() {
    }

    @Override
    protected int getLayoutId() {
        // Returns 0; the layout is applied instead by setContentView in onCreate.
        return 0;
    }

    /**
     * Returns null only for a null parent; an unreadable directory, a plain file or a directory
     * holding only hidden entries all give an empty list, so callers treat empty as nothing to
     * show.
     */
    List<File> getChildFiles(File parent) {
        if (parent == null) {
            return null;
        }
        File[] fs = parent.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File pathname, String filename) {
                // Hides every name starting with a dot, such as .thumbnails.
                return !filename.startsWith(".");
            }
        });
        List<File> ls;
        if (fs != null && fs.length > 0) {
            // Arrays.asList gives a fixed-size list over the array, which Collections.sort can
            // still reorder in place.
            ls = Arrays.asList(fs);
            // "Ndevor" first, then directories before files, each by name ignoring case
            Collections.sort(ls, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    if (o1.getName().equalsIgnoreCase("Ndevor"))
                        return -1;
                    if (o2.getName().equalsIgnoreCase("Ndevor"))
                        return 1;
                    // Directories map to 0 and files to 1, so for a folder docs against a file
                    // a.txt, i - j = -1 and the folder comes first; equal kinds fall through to a
                    // lowercase name comparison.
                    int i = (o1.isDirectory() ? 0 : 1);
                    int j = (o2.isDirectory() ? 0 : 1);
                    if (i != j) {
                        return i - j;
                    } else {
                        return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
                    }
                }
            });
        } else {
            ls = new ArrayList<>(1);
        }
        return ls;
    }

    private void onFileSelected(String filename) {
        Intent intent = new Intent();
        intent.setAction(ACTION);
        intent.putExtra(KEY_FILE, filename);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        finish();
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        this.setContentView(R.layout.file_explorer_act);
        TextView titleTv=findViewById(R.id.title_tv);
        titleTv.setText(Res.getString(R.string.chose_file));
        listView = (ListView) findViewById(R.id.list);
        textView = (TextView) findViewById(R.id.path);
        // If the storage root does not exist, currentParent and currentFiles stay null and the
        // list is left empty.
        File parent = new File(Environment.getExternalStorageDirectory().getPath());
        if (parent.exists()) {
            currentParent = parent;
            currentFiles = getChildFiles(parent);
            inflateListView(currentFiles);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes currentFiles, which matches the rows because inflateListView
                // builds them from that same list in order.
                if (currentFiles.get(position).isFile()) {
                    String str = currentFiles.get(position).getAbsolutePath();
                    onFileSelected(str);
                } else {
                    List<File> childFilelist = getChildFiles(currentFiles.get(position));
                    // A directory with no visible children is not entered, so the user never lands
                    // on an empty page; the toast is shown and the current listing stays.
                    if (childFilelist != null && childFilelist.size() != 0) {
                        currentParent = currentFiles.get(position);
                        currentFiles = childFilelist;
                        inflateListView(currentFiles);
                    } else {
                        ToastUtils.showToast(getBaseContext(), "empty files");
                    }
                }

            }
        });

        TextView parentPath = (TextView) findViewById(R.id.parent);
        parentPath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Climbing stops at the storage root: the canonical path of the shown
                    // directory is compared with the root path, and at the root the tap does
                    // nothing.
                    if (!currentParent.getCanonicalPath().equals(Environment.getExternalStorageDirectory().getPath())) {
                        currentParent = currentParent.getParentFile();
                        currentFiles = getChildFiles(currentParent);
                        inflateListView(currentFiles);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Rebuilds the adapter from files and shows the canonical path of currentParent, so
     * currentParent must already point at the directory being shown.
     */
    private void inflateListView(List<File> files) {
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < files.size(); i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            File file = files.get(i);
            // A directory named Ndevor gets the launcher icon and other directories a folder;
            // files are matched by lowercase extension, so Report.XLSX gets the spreadsheet icon
            // and data.DB3 the database icon.
            if (file.isDirectory()) {
                if (file.getName().equalsIgnoreCase("Ndevor")) {
                    listItem.put("icon", R.mipmap.ic_launcher);
                } else {
                    listItem.put("icon", R.drawable.ic_folder_black_24dp);
                }
            } else if (file.getName().toLowerCase().endsWith(".xls") || file.getName().toLowerCase().endsWith(".xlsx")) {
                listItem.put("icon", R.drawable.ic_filetype_excel_24dp);

            } else if (file.getName().toLowerCase().endsWith(".db") || file.getName().toLowerCase().endsWith(".db3")) {
                listItem.put("icon", R.drawable.ic_filetype_db_24dp);

            } else {
                listItem.put("icon", R.drawable.ic_filetype_24dp);
            }
            listItem.put("fileName", files.get(i).getName());
            listItems.add(listItem);
        }

        // The from and to arrays pair by index: the icon key fills R.id.icon and fileName fills
        // R.id.file_name in each row.
        SimpleAdapter adapter = new SimpleAdapter(this, listItems, R.layout.line,
                new String[]{"icon", "fileName"},
                new int[]{R.id.icon, R.id.file_name}
        );
        listView.setAdapter(adapter);
        try {
            textView.setText("current：" + currentParent.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish(View v) {
        this.finish();
    }
}
