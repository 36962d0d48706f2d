package ru.com.fendania.zulumobile.fragments.map.objectprop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.widget.Button;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;
import androidx.core.util.Pair;

import java.io.File;
import java.io.IOException;

import ru.com.fendania.zulumobile.LegacyCompatFileProvider;
import ru.com.fendania.zulumobile.EditMode;
import ru.com.fendania.zulumobile.MainActivity;
import ru.com.fendania.zulumobile.R;

import unnamed.AppSettings;
import unnamed.BindView;
import unnamed.FormField;
import unnamed.ImageUploadStore;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.MapFieldAdapter;
import unnamed.MapPoint;
import unnamed.OfflineModeHelper;
import unnamed.OfflineSymbol;
import unnamed.OnClick;
import unnamed.ResourceBinding2;
import unnamed.UiThread;
import unnamed.StringUtils;
import unnamed.TaskScheduler2;
import unnamed.UploadImageEntry;
import unnamed.ViewUtils;

/**
 * LinearLayout, отображающий поле со значением-аудио и кнопками действий.
 * <p>
 * Наследуется от AbstractFieldView.
 * <p>
 * NOTE: записанные файлы создаются в каталоге tmp_docs
 */
@ResourceBinding2(resName = "zws_audio_field")
public class AudioFieldView
        extends AbstractFieldView {
    public static final Logger2 LOG = LoggerFactory.getInstance().getLogger(
            "AudioFieldView", true);

    /**
     * Target file of the latest recording, set by startRecording and read by stopRecording and
     * saveRecording.
     */
    public File audioFile;
    /**
     * Set by bind when the cached file is missing or a content URI has no usable MIME_TYPE. It
     * disables delete and lets recording start without confirmation.
     */
    public boolean needsDownload;
    public final File tempDir = new File(AppSettings.getInstance()
            .getStorageDir(), "tmp_docs");
    public MediaRecorder recorder = null;
    public MediaPlayer player = null;

    @OnClick(resName = "deleteAudio")
    public void onDeleteClicked() {
        // deleteFile is passed as the action of the confirmation dialog, so nothing is deleted by
        // this click alone.
        MainActivity.instance.showConfirmRes(R.string.remote_delete_file_title,
                R.string.remote_delete_file_msg, this::deleteFile);

    }

    /**
     * Если файл найден в кэше загрузок, запись о нём удаляется и объект слоя перезагружается.
     * Иначе изменения подтверждаются и вызывается downloadFile
     */
    public final void deleteFile() {
        UploadImageEntry entry = findCachedFile();
        if (entry != null) { // если файл найден в кэше
            ImageUploadStore.instance.removeRecord(entry);
            MainActivity.instance.updateUploadMenuItem();
            item.layer.layer.reloadElement(item.layer.getId(), false);
        } else {
            // The offline layer is marked as modified before the change is confirmed, and the
            // confirmation callback then downloads the file again.
            cancelDownload();
            adapter.confirmChanges((flag, url) -> downloadFile(flag, url));
        }
    }

    @OnClick(resName = "playAudio")
    public void play() {
        String uri = item.getResolvedUrl();
        if (StringUtils.isEmpty(uri)
                || !uri.startsWith("content://")) {
            UploadImageEntry entry = findCachedFile();
            if (entry != null) {
                uri = entry.getShareUri()
                        .toString();
            }
            if (StringUtils.isEmpty(uri)) {
                return;
            }
        }
        if (uri.startsWith("content://")) {
            playUri(Uri.parse(uri));
        } else {
            // pickedUris holds URIs that onFileResolved stored earlier for this position, so
            // playing the same file again skips the fetch.
            Pair<Uri, String> pair = adapter.pickedUris.get(position);
            if (pair != null) {
                playUri(pair.first);
            } else {
                TaskScheduler2.INSTANCE.fetchWithCheck(item, (flag, item1, file, url) -> onFileResolved(
                        flag, item1, file, url));
            }
        }
    }

    @UiThread
    public void playUri(Uri u) {
        // Each call releases any previous player and creates a new one. While it plays, play and record are disabled and pause
        // and stop are enabled.
        if (player != null) {
            player.release();
        }
        player = new MediaPlayer();
        try {
            player.setDataSource(getContext(), u);
            player.prepare();
            player.start();
            player.setOnCompletionListener((
                 MediaPlayer mp) -> onPlaybackComplete(mp));
            ViewUtils.disableView(playButton);
            ViewUtils.disableView(recordButton);
            ViewUtils.enableView(pauseButton);
            ViewUtils.enableView(stopButton);
        } catch (IOException e) {
            // On failure the player is released and cleared, and the buttons keep their previous
            // state.
            LOG.d("prepare() failed", e);
            player.release();
            player = null;
        }
    }

    @OnClick(resName = "pauseAudio")
    public void togglePause() {
        // Without a player this does nothing; otherwise it switches between pause and resume.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    @OnClick(resName = "stopAudio")
    @UiThread
    public void stopPlayback() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        // The buttons are reset even when there is no player, so this also restores the idle
        // state.
        ViewUtils.enableView(playButton);
        ViewUtils.enableView(recordButton);
        ViewUtils.disableView(pauseButton);
        ViewUtils.disableView(stopButton);
    }

    @BindView(resName = "recordAudio")
    public Button recordButton;
    @BindView(resName = "pauseAudio")
    public Button pauseButton;
    @BindView(resName = "stopAudio")
    public Button stopButton;
    /**
     * API 26 is needed because startRecording passes a File to MediaRecorder.setOutputFile.
     */
    @OnClick(resName = "recordAudio")
    @RequiresApi(api = 26)
    public void onRecordClicked() {
        UploadImageEntry entry = findCachedFile();
        if ((StringUtils.isEmpty(item.getResolvedUrl())
                && entry == null) || needsDownload) { // если файла нет, запись начинается без подтверждения
            // Otherwise, replacing an existing file is confirmed first.
            startRecording();
        } else {
            MainActivity.instance.showConfirmRes(R.string.remote_replace_file_title,
                    R.string.remote_replace_file_msg, () -> startRecording());
        }
    }

    @BindView(resName = "deleteAudio")
    public Button deleteButton;

    @BindView(resName = "playAudio")
    public Button playButton;

    public AudioFieldView(Context context) {
        super(context);
        // Creates tmp_docs in advance so the recorder can write its output file there.
        tempDir.mkdirs();
    }

    /**
     * По адресу файла поля находится закэшированная запись загрузки
     * @return - запись кэша или null
     */
    public final UploadImageEntry findCachedFile() {
        return ImageUploadStore.instance.findFirstByUri(item.buildBlobUrl(false,
                null), false);
    }

    @Override
    public void bind(MapFieldAdapter adapter, int position) {
        // super.bind runs first because it sets item, which findCachedFile and the checks below
        // read.
        super.bind(adapter, position);
        ViewUtils.disableView(pauseButton);
        ViewUtils.disableView(stopButton);
        String uri = item.getResolvedUrl();
        // Reset for each bind because the view can be reused for another position.
        needsDownload = false;
        UploadImageEntry entry = findCachedFile();
        if ((StringUtils.isEmpty(uri)
                || !uri.startsWith("content://")) && entry != null) {
            uri = entry.getShareUri()
                    .toString();
            needsDownload = !entry.getFile()
                    .exists();
        }
        // The middle test checks item.getResolvedUrl(), not the local uri, so a field with only a
        // cache entry keeps delete enabled.
        if (item.isReadOnly()
                || !StringUtils.isNotEmpty(item.getResolvedUrl()) && entry == null
                || needsDownload) {
            ViewUtils.disableView(deleteButton);
        } else {
            ViewUtils.enableView(deleteButton);
        }
        // An empty uri disables play and also disables delete, overriding the choice made above.
        if (StringUtils.isEmpty(uri)) {
            ViewUtils.disableView(playButton);
            ViewUtils.disableView(deleteButton);
        } else {
            ViewUtils.enableView(playButton);

        }
        if (StringUtils.isNotEmpty(uri) && uri.startsWith("content://")
                && !needsDownload) {
            String mimeType = Uri.parse(uri)
                    .getQueryParameter("MIME_TYPE");
            if (mimeType == null || "null".equals(mimeType)) {
                needsDownload = true;
            }
        }
    }

    /**
     * Начинает запись звука во временный файл и показывает диалог завершения записи
     */
    @RequiresApi(api = 26)
    public void startRecording() {

        // The file name comes from the current time in milliseconds, so each recording gets a new
        // file.
        String name = "aud_" + System.currentTimeMillis() + ".m4a";
        audioFile = new File(tempDir, name);

        // Создает и подготавливает запись
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(audioFile);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        try {
            recorder.prepare();
        } catch (IOException e) {
            LOG.d("prepare() failed", e);
            recorder.release();
            recorder = null;
            return;
        }

        // Record stays disabled while recording. The dialog cannot be cancelled, so only its
        // button stops the recorder.
        ViewUtils.disableView(recordButton);
        recorder.start();
        AlertDialog.Builder adlg = new AlertDialog.Builder(getContext());
        adlg.setTitle("Запись аудио");
        adlg.setMessage("Производится запись звука. Говорите...");
        adlg.setPositiveButton("Закончить запись", (
             DialogInterface dia, int which) -> stopRecording(
                dia, which));
        adlg.setCancelable(false);
        adlg.show();
    }

    /**
     * Останавливает запись, делает кнопку записи активной и подтверждает изменения с записанным файлом
     */
    public final void stopRecording(DialogInterface dia, int which) {
        // The null check makes a second stop do nothing, because the recorder is cleared here.
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            ViewUtils.enableView(recordButton);
            if (audioFile != null) {
                cancelDownload();
                adapter.confirmChanges((flag, url) -> saveRecording(flag, url));
            }
        }
    }

    /**
     * Передаёт записанный файл главной активности для установки значения поля
     */
    public final void saveRecording(boolean flag, String url) {
        // flag and url are not used; the file recorded last is passed on.
        MainActivity.instance.showFileDialog(item, EditMode.Set, audioFile);
    }

    /**
     * Перезагружает объект по полученному адресу
     */
    public static void onFileReady(
             String url, MapPoint item, String result, int version) {
        // result and version are not used; only the element at url is reloaded.
        item.reloadElement(url, false);
    }

    public final void downloadFile(
             boolean flag, String url) {
        // The fetch uses the layer, its id and the field's set-blob URL. Its callback reloads the
        // element at the url that confirmChanges supplied.
        TaskScheduler2.INSTANCE.fetchByTwoStrings(item.layer.layer, item.layer.getId(), item.getSetBlobUrl(), (MapPoint item, String result, int version) -> onFileReady(
                url, item, result, version));
    }

    /**
     * Помечает офлайн-слой объекта как изменённый
     */
    public final void cancelDownload() {
        // Only an available offline layer is touched. It is looked up by the map point's layer id
        // and the props system name.
        if (OfflineModeHelper.isLayerAvailable(adapter.mapPoint.getLayerId())) {
            OfflineSymbol layer = OfflineModeHelper.findLayer(
                    adapter.mapPoint.getLayerId(), adapter.props.getSysName());
            if (layer != null) {
                layer.markModifiedAndSave();
            }
        }
    }

    public final void onFileResolved(boolean flag,
            FormField iitem, File file, String url) {
        // Nothing plays unless the fetch succeeded and the file exists on disk.
        if (flag && file != null && file.exists()) {
            // The file is wrapped as a content URI through the FileProvider authority. The pair of
            // URI and url is cached by position so that play can reuse it.
            Uri uri = FileProvider.getUriForFile(MainActivity.instance,
                    LegacyCompatFileProvider.AUTHORITY, file);
            adapter.pickedUris.put(position, Pair.create(uri, url));
            playUri(uri);
        }
    }

    public final void onPlaybackComplete(MediaPlayer mp) {
        // Finishing playback resets the buttons the same way a stop click does.
        stopPlayback();
    }
}
