/*
 * Stand-in for Matisse's picker screen (com.zhihu.matisse, not served): lists the device's
 * pictures and videos of the asked types (MediaStore), up to the asked count can be ticked,
 * 使用 hands back their Uris and paths; 拍照 (when capture is on) takes a photo into the cache
 * and hands it back.
 */
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows a plain list of file names in place of Matisse's thumbnail grid, and reads the types, the
 * count and the capture authority from its own intent extras, where Matisse reads its
 * SelectionSpec.
 */
public class MatisseActivity extends Activity {

    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_MIME_TYPES = "extra_mime_types";
    public static final String EXTRA_MAX_SELECTABLE = "extra_max_selectable";
    public static final String EXTRA_CAPTURE_AUTHORITY = "extra_capture_authority";
    private static final int REQUEST_CAPTURE = 24;

    private final List<String> paths = new ArrayList<>();
    private final List<Uri> uris = new ArrayList<>();
    private ListView list;
    private int maxSelectable;
    private File captured;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectable = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_SELECTABLE, 1));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout buttons = new LinearLayout(this);
        String authority = getIntent().getStringExtra(EXTRA_CAPTURE_AUTHORITY);
        if (authority != null) {
            Button capture = new Button(this);
            capture.setText("拍照");
            capture.setOnClickListener(v -> capture(authority));
            buttons.addView(capture);
        }
        Button apply = new Button(this);
        apply.setText("使用");
        apply.setOnClickListener(v -> apply());
        buttons.addView(apply);
        root.addView(buttons);
        setContentView(root);
        load();
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > maxSelectable) {
                list.setItemChecked(position, false);
                Toast.makeText(this, "最多只能选择" + maxSelectable + "个", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void load() {
        List<MimeType> types = new ArrayList<>();
        ArrayList<String> names = getIntent().getStringArrayListExtra(EXTRA_MIME_TYPES);
        if (names != null) {
            for (String name : names) {
                types.add(MimeType.valueOf(name));
            }
        }
        Uri files = MediaStore.Files.getContentUri("external");
        String[] projection = {MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE};
        List<String> labels = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(files, projection, null, null,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(1);
                String mime = cursor.getString(2);
                boolean wanted = types.isEmpty();
                for (MimeType type : types) {
                    wanted |= type.matches(mime, path);
                }
                if (wanted && path != null && new File(path).exists()) {
                    paths.add(path);
                    uris.add(ContentUris.withAppendedId(files, cursor.getLong(0)));
                    labels.add(new File(path).getName());
                }
            }
        } catch (RuntimeException e) {
            // 没有媒体库
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, labels));
    }

    private void apply() {
        ArrayList<Uri> selectedUris = new ArrayList<>();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (list.isItemChecked(i)) {
                selectedUris.add(uris.get(i));
                selectedPaths.add(paths.get(i));
            }
        }
        finishWith(selectedUris, selectedPaths);
    }

    private void capture(String authority) {
        File dir = new File(getCacheDir(), "capture");
        dir.mkdirs();
        captured = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            output = FileProvider.getUriForFile(this, authority, captured);
        } catch (RuntimeException e) {
            output = Uri.fromFile(captured);
        }
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && captured != null && captured.exists()) {
            ArrayList<Uri> selectedUris = new ArrayList<>();
            ArrayList<String> selectedPaths = new ArrayList<>();
            // Hands back a file Uri of the cache photo, where Matisse hands back the FileProvider
            // content Uri it captured to.
            selectedUris.add(Uri.fromFile(captured));
            selectedPaths.add(captured.getAbsolutePath());
            finishWith(selectedUris, selectedPaths);
        }
    }

    private void finishWith(ArrayList<Uri> selectedUris, ArrayList<String> selectedPaths) {
        Intent result = new Intent()
                .putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selectedUris)
                .putStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH, selectedPaths);
        setResult(RESULT_OK, result);
        finish();
    }
}
