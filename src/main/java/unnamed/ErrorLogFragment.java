/*
 * Shows the error log files as a plain ListView. onCreateView builds the list and its adapter, and
 * onResume reloads the file names whenever the screen returns. A tap reads the whole file as UTF-8
 * and opens it in a floating text dialog. Because the adapter field is set in onCreateView,
 * onResume relies on the view having been created first.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

/**
 * The error log screen: the files LoggerFactory wrote to its folder, one row each; a tap shows the
 * file's text.
 */
public class ErrorLogFragment extends Fragment implements Named {

    public FileListAdapter adapter;

    @Override
    public String getName() {
        return getString(R.string.error_log);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = ContextBinding2.create(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> showFile(adapter.getItem(position)));
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume picks up files written while the screen was hidden.
        adapter.reload();
    }

    public void showFile(String name) {
        // The adapter item is only a file name, so it is resolved against the logger's folder.
        MainActivity.instance.showFloatingDialog(TextFragment.newInstance(readFile(new File(LoggerFactory.directory, name))));
    }

    public static String readFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // On a read failure, the dialog shows the exception text in place of the file content.
            return e.toString();
        }
    }
}
